/*
 * Holds the string constants of a BPMN 2.0 XML export: keys for wizard pages, cookies and dialog
 * text, process type codes, the namespace declarations and schema location of the root element,
 * and the element, attribute and value names of the BPMN model and diagram-interchange
 * vocabularies. Every member is a public static final String set from a literal, so each is a
 * compile-time constant that Java copies into every class reading it. After changing a value,
 * recompile each class that uses it, not only this one. Nothing here holds state or needs any
 * order of calls.
 */
package com.pribenia.bpmn2.export;

/**
 * Declares only static fields, so no code depends on creating an instance.
 */
public class ExportConstants {	

	// GUI related
	// Wizard reference 
	public static final String wizardCollaboration = "~(JcUWotZIn)9[BPMN2 Export Wizard Collaboration]";
	
	// Page references
	public static final String pageChoice = "{806A7A64-528F-2833-FFFF-FFFFFFFFFFFF}";
	/**
	 * Like pageChoice, these page keys are braced hexadecimal literals that this class never
	 * parses or checks, so each must be kept exactly, character for character.
	 */
	public static final String pageProcesses = "{2545248D-5293-6642-FFFF-FFFFFFFFFFFF}";
	public static final String pageSummary = "{811E7A64-528F-2855-FFFF-FFFFFFFFFFFF}";
	
	// Cookie references
	public static final String cookieProcessType = "~kGcU(XuZIzZA[BPMN2 Export Process Type]";
	/**
	 * Each cookie key is a single literal with a leading tilde token and a bracketed label, the
	 * same layout as the wizard, regulation and message keys.
	 */
	public static final String cookieExportFolder = "~Nq89yFpaIfEQ[BPMN2 Export Export Folder]";
	public static final String cookieCheckRules = "~Wr89GPoaIvkP[BPMN2 Export Check Rules]"; 
	public static final String cookieZipExportFiles = "~Os89nPoaIHmP[BPMN2 Export Zip Export Files]";
	public static final String cookieZipFile = "~)m7Jw65eIP1P[BPMN2 Export Zip File]";
	public static final String cookieReportText = "~(p7Jl85eIz5P[BPMN2 Export Report Text]";
	public static final String cookieSubProcessAsCalledProcess = "~nlfdLmQeIXBJ[BPMN2 Export Sub Processes as Called Process]";
	/**
	 * Unlike the other cookie labels, this one has no BPMN2 Export prefix in its brackets.
	 */
	public static final String cookieProcessesCollection = "~w)UB063C99h0[BPMN Process]";
	
	// ProcessType
	public static final String processTypeBP="BP";
	/**
	 * The four process type codes are distinct two-letter literals, so plain string equality tells
	 * them apart.
	 */
	public static final String processTypeFP="FP";
	public static final String processTypeOP="OP";
	public static final String processTypeSP="SP";
	
	// BPMNRegulation
	public static final String bpmnRegulation="~IdCWh3eh9T20[BPMN regulation]";
	
	// Confirm message box
	public static final String ctMessageNotConformBegin="~ESe5ZZHcF5O3[The list of object(s) below, don't conform to BPMN Regulation]";
	/**
	 * The not-conform message is split into a begin and an end part, so the list of objects that
	 * the begin text refers to can be placed between them.
	 */
	public static final String ctMessageNotConformEnd="~SVe53cHcFvQ3[Do you want to continue ?]";
	public static final String ctConfirmMessage="~ZrV7suHcFrDC[Confirm message]";
	
	// OMG XMI related
	// XML Root namespace and prefixes
	public static final String xmlPrefixBpmn = "bpmn";
	/**
	 * Each prefix must match the part after the colon in its xmlns declaration name below; for
	 * example xmlPrefixDc is dc and xmlNamespaceDc is xmlns:dc, so renaming one without the other
	 * leaves the prefix with no declared namespace.
	 */
	public static final String xmlPrefixBpmnDi = "bpmndi";
	public static final String xmlPrefixDc = "dc";
	public static final String xmlPrefixDi = "di"; 
	/**
	 * Each declaration name keeps its xmlns: part and is followed by a Value constant holding the
	 * namespace URI it binds; XML compares namespace names character for character, so the URIs
	 * must match the standard's text exactly.
	 */
	public static final String xmlNamespaceXsi = "xmlns:xsi";
	public static final String xmlNamespaceXsiValue = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String xmlNamespaceDc = "xmlns:dc";
	public static final String xmlNamespaceDcValue = "http://www.omg.org/spec/DD/20100524/DC";
	public static final String xmlNamespaceDi = "xmlns:di";
	public static final String xmlNamespaceDiValue = "http://www.omg.org/spec/DD/20100524/DI";
	public static final String xmlNamespaceBpmnDi = "xmlns:bpmndi";
	public static final String xmlNamespaceBpmnDiValue = "http://www.omg.org/spec/BPMN/20100524/DI";
	public static final String xmlNamespaceModel = "xmlns:bpmn";
	public static final String xmlNamespaceModelValue = "http://www.omg.org/spec/BPMN/20100524/MODEL";
	/**
	 * Under the XML Schema instance rules, schemaLocation holds whitespace-separated pairs of
	 * namespace URI and schema location; the single pair here is the model namespace, equal to
	 * xmlNamespaceModelValue, and a relative path that a validator resolves against the exported
	 * document's location.
	 */
	public static final String xmlSchemaLocation = "xsi:schemaLocation";
	public static final String xmlSchemaLocationValue = "http://www.omg.org/spec/BPMN/20100524/MODEL schemas/BPMN20.xsd";
	/**
	 * targetNamespace, exporter and exporterVersion are plain attribute names with no prefix,
	 * unlike the xmlns declaration names above.
	 */
	public static final String xmlTargetNamespace = "targetNamespace";
	public static final String xmlTargetNamespaceValue = "http://www.vendor.example/bpmn20";
	public static final String xmlExporter = "exporter";
	public static final String xmlExporterValue = "Vendor";
	public static final String xmlExporterVersion = "exporterVersion";

	// XML Tags
	public static final String xmlTagDocumentation = "documentation";
	/**
	 * Tag names are stored without any prefix, as local names only.
	 */
	public static final String xmlTagDefinitions = "definitions";
	public static final String xmlTagCollaboration = "collaboration";
	public static final String xmlTagProcess = "process";
	public static final String xmlTagBPMNDiagram = "BPMNDiagram";
	public static final String xmlTagTask = "task";
	public static final String xmlTagServiceTask = "serviceTask";
	public static final String xmlTagUserTask = "userTask";
	public static final String xmlTagScriptTask = "scriptTask";
	public static final String xmlTagReceiveTask = "receiveTask";
	public static final String xmlTagSendTask = "sendTask";
	public static final String xmlTagManualTask = "manualTask";
	public static final String xmlTagBusinessRuleTask = "businessRuleTask";
	public static final String xmlTagCallActivity = "callActivity";
	public static final String xmlTagSequenceFlow = "sequenceFlow";
	public static final String xmlTagParallelGateway = "parallelGateway";
	public static final String xmlTagInclusiveGateway = "inclusiveGateway";
	public static final String xmlTagExclusiveGateway = "exclusiveGateway";
	public static final String xmlTagComplexGateway = "complexGateway";
	public static final String xmlTagEventBasedGateway = "eventBasedGateway";
	public static final String xmlTagStartEvent = "startEvent";
	public static final String xmlTagEndEvent = "endEvent";
	public static final String xmlTagIntermediateCatchEvent = "intermediateCatchEvent";
	public static final String xmlTagIntermediateThrowEvent= "intermediateThrowEvent";
	public static final String xmlTagBoundaryEvent = "boundaryEvent";
	public static final String xmlTagConditionalEventDefinition = "conditionalEventDefinition";
	public static final String xmlTagCondition = "condition";	
	public static final String xmlTagMessageEventDefinition = "messageEventDefinition";
	public static final String xmlTagSignalEventDefinition = "signalEventDefinition";
	public static final String xmlTagTimerEventDefinition = "timerEventDefinition";
	public static final String xmlTagCancelEventDefinition = "cancelEventDefinition";
	public static final String xmlTagCompensateEventDefinition = "compensateEventDefinition";
	public static final String xmlTagErrorEventDefinition = "errorEventDefinition";
	public static final String xmlTagTerminateEventDefinition = "terminateEventDefinition";
	public static final String xmlTagEscalationEventDefinition = "escalationEventDefinition";
	public static final String xmlTagLinkEventDefinition = "linkEventDefinition";	
	public static final String xmlTagStandardLoopCharacteristics = "standardLoopCharacteristics";
	public static final String xmlTagMultiInstanceLoopCharacteristics = "multiInstanceLoopCharacteristics";
	public static final String xmlTagLoopCondition = "loopCondition";
	/**
	 * dataObject, dataObjectReference, textAnnotation, association and BPMNEdge also appear as
	 * separate literals in the bottom list of DefaultNodeNameComparator, which does not read these
	 * constants, so renaming one of these tags here leaves the sibling order unchanged.
	 */
	public static final String xmlTagDataObject = "dataObject";
	public static final String xmlTagDataObjectReference = "dataObjectReference";
	public static final String xmlTagDataState = "dataState";
	public static final String xmlTagDataInputAssociation = "dataInputAssociation";
	public static final String xmlTagDataOutputAssociation = "dataOutputAssociation";
	/**
	 * sourceRef and targetRef are also declared below as attributes with the same text; in BPMN
	 * they are child elements of data associations and attributes of sequence and message flows.
	 */
	public static final String xmlTagSourceRef = "sourceRef";
	public static final String xmlTagTargetRef = "targetRef";
	public static final String xmlTagIoSpecification = "ioSpecification";
	public static final String xmlTagDataOutput = "dataOutput";
	public static final String xmlTagDataInput = "dataInput";
	public static final String xmlTagInputSet = "inputSet";
	public static final String xmlTagOutputSet = "outputSet";
	public static final String xmlTagDataOutputRefs = "dataOutputRefs";
	public static final String xmlTagConditionExpression = "conditionExpression";
	public static final String xmlTagParticipant = "participant";
	public static final String xmlTagParticipantMultiplicity = "participantMultiplicity";
	public static final String xmlTagTextAnnotation = "textAnnotation";	
	public static final String xmlTagText = "text";
	/**
	 * laneSet, BPMNShape, participant, ioSpecification and the two data association tags are the
	 * names that DefaultNodeNameComparator puts first, by its own literal list and not by these
	 * constants.
	 */
	public static final String xmlTagLaneSet = "laneSet";	
	public static final String xmlTagLane = "lane";	
	public static final String xmlTagAssociation = "association";	
	public static final String xmlTagMessageFlow = "messageFlow";	
	public static final String xmlTagBPMNPlane = "BPMNPlane";	
	public static final String xmlTagBPMNShape = "BPMNShape";	
	public static final String xmlTagBPMNEdge = "BPMNEdge";	
	/**
	 * Bounds begins with a capital letter and waypoint does not; XML names are case-sensitive, and
	 * these match the diagram-interchange elements dc:Bounds and di:waypoint.
	 */
	public static final String xmlTagBounds = "Bounds";	
	public static final String xmlTagWaypoint = "waypoint";	
	public static final String xmlTagFlowNodeRef = "flowNodeRef";	
	public static final String xmlTagDataStore = "dataStore";	
	public static final String xmlTagDataStoreReference = "dataStoreReference";	
	/**
	 * transaction and adHocSubProcess are specialized sub-processes in BPMN 2.0 but are written
	 * under their own element names, not as subProcess.
	 */
	public static final String xmlTagSubProcess = "subProcess";
	public static final String xmlTagTransaction = "transaction";
	public static final String xmlTagAdHocSubProcess = "adHocSubProcess";


	// XML Attributes
	public static final String xmlAttributeId = "id";
	public static final String xmlAttributeName = "name";
	public static final String xmlAttributeIsForCompensation = "isForCompensation";
	public static final String xmlAttributeSourceRef = "sourceRef";
	public static final String xmlAttributeTargetRef = "targetRef";
	public static final String xmlAttributeGatewayDirection = "gatewayDirection";
	public static final String xmlAttributeIsInterrupting = "isInterrupting";
	public static final String xmlAttributeWaitForCompletion = "waitForCompletion";
	public static final String xmlAttributeTestBefore = "testBefore";
	public static final String xmlAttributeIsSequential = "isSequential";
	public static final String xmlAttributeEventGatewayType = "eventGatewayType";
	public static final String xmlAttributeInstantiate = "instantiate";
	public static final String xmlAttributeAttachedToRef = "attachedToRef";
	public static final String xmlAttributeCancelActivity = "cancelActivity";
	public static final String xmlAttributeIsCollection = "isCollection";
	public static final String xmlAttributeDataObjectRef = "dataObjectRef";
	public static final String xmlAttributeParallelMultiple = "parallelMultiple";
	public static final String xmlAttributeProcessRef = "processRef";	
	public static final String xmlAttributeMaximum = "maximum";	
	public static final String xmlAttributeMinimum = "minimum";	
	public static final String xmlAttributeDefault = "default";	
	public static final String xmlAttributeAssociationDirection = "associationDirection";	
	public static final String xmlAttributeCalledElement = "calledElement";	
	/**
	 * bpmnElement ties a BPMNShape or BPMNEdge to the id of the model element it draws.
	 */
	public static final String xmlAttributeBpmnElement = "bpmnElement";
	public static final String xmlAttributeIsExpanded = "isExpanded";	
	public static final String xmlAttributeIsHorizontal = "isHorizontal";	
	public static final String xmlAttributeSourceElement = "sourceElement";	
	public static final String xmlAttributeTargetElement = "targetElement";
	/**
	 * height, width, x and y are the attributes of Bounds; x and y are also the attributes of each
	 * waypoint.
	 */
	public static final String xmlAttributeHeight = "height";	
	public static final String xmlAttributeWidth = "width";	
	public static final String xmlAttributeX = "x";
	public static final String xmlAttributeY = "y";
	public static final String xmlAttributeDataStoreRef = "dataStoreRef";	

	// XML Values
	public static final String xmlValueTrue = "true";
	public static final String xmlValueFalse = "false";
	/**
	 * Unspecified is a gatewayDirection value, Exclusive and Parallel are eventGatewayType values,
	 * and None is an associationDirection value in the BPMN 2.0 schema.
	 */
	public static final String xmlValueUnspecified = "Unspecified";
	public static final String xmlValueExclusive = "Exclusive";
	public static final String xmlValueParallel = "Parallel";
	public static final String xmlValueNone = "None";
	
	
	// Other specific constants
	public static final String xmlPrefixId = "VendorId-";
	public static final String xmlSeparatorId = "-";
	
	
}
