/*
 * Holds shared string constants for a BPMN 2.0 import. First come braced page identifiers and
 * bracket-suffixed identifiers for the wizard collaboration, stored wizard values, the import
 * operator, a data store view, a description field and a flow-parameters field. Then come
 * process-type codes and diagram kind names, and finally the XML vocabulary: prefixes, namespace
 * declarations, tag names, attribute names and attribute values. Nothing here holds state beyond
 * static final fields, and ImportUtilities.checkUri pairs each prefix with its namespace value to
 * accept or reject a URI.
 */
package com.pribenia.bpmn2.importation;

/**
 * Every member is a public static final field read by name, and there are no methods, so nothing
 * here depends on an instance or on call order.
 */
public class ImportConstants {
	//ALL GUID Constants
	public static final String pageChoice = "{46E72033-54DA-6677-FFFF-FFFFFFFFFFFF}";
	/**
	 * The three page identifiers share the braced GUID form and differ only in a few characters
	 * inside the braces, so an edit must keep each one distinct from its siblings.
	 */
	public static final String pageFiles = "{46EF2033-54DA-66A8-FFFF-FFFFFFFFFFFF}";
	public static final String pageSummary = "{47C82033-54DA-6714-FFFF-FFFFFFFFFFFF}";
	
	/**
	 * The bracketed text is part of the string value, not a comment, so changing the readable name
	 * inside the brackets also changes the identifier.
	 */
	public static final String wizardCollaboration = "~lC38LDasKnhM[BPMN2 Import Wizard Collaboration]";
	public static final String cookieProcessType = "~1E38DfasK50Q[BPMN2 Import Process Type]";
	public static final String cookie_BPMN2Import_FileLocation = "~MC38aynsKXUQ[BPMN2 Import File Location]";
	public static final String cookie_BPMN2Import_FileName = "~Q4MWX09tKfIB[BPMN2 Name of the File To Import]";	
	public static final String cookieReportText = "~zF38cPosKHuQ[Import Report Text]";
	public static final String cookieProcessesCollection = "~w)UB063C99h0[BPMN Process]";
	
	public static final String operatorBPMNImport = "~lF381XtsKX4R[BPMN2Import]";

	public static final String DTView_DATASTORE = "~mcp2f5X)CH7D[BPMNxP Data Store]";
	
	// Process types
	public static final String processTypeFP = "FP";
	/**
	 * FP, OP and SP start with the same letters as the Functional, Organizational and System
	 * diagram constants below; the matching is by letter only, and nothing in this class links the
	 * two groups.
	 */
	public static final String processTypeOP = "OP";
	public static final String processTypeSP = "SP";
	
	public static final String MAV_FunctionalProcessDiagram = "BPMNFUNPROC";
	/**
	 * The value does not repeat the wording of the constant's name, unlike the two neighbouring
	 * diagram constants, so searching by value finds this entry while searching by name does not.
	 */
	public static final String MAV_OrganizationalProcessDiagram = "BPMNFLOWCHART";
	public static final String MAV_SystemProcessDiagram = "BPMNSYSPROC";
	
	public static final String MAE_Description = "~HIedE)fyADy0[Description]";
	public static final String DIAGRAMTYPEFIELD_PREDICATE = "~EDY9igIC9Dh0[Flow parameters]";
	
	// Prefixes
	public static final String xmlPrefixBpmn = "bpmn";
	/**
	 * Together with xmlPrefixBpmn, these are the only four prefixes that checkUri accepts; any
	 * other prefix makes it return false whatever the URI.
	 */
	public static final String xmlPrefixBpmnDi = "bpmndi";
	public static final String xmlPrefixDc = "dc";
	public static final String xmlPrefixDi = "di";
	
	// Namespaces
	public static final String xmlNamespaceXsi = "xmlns:xsi";
		/**
		 * Each declaration name is followed by an indented ...Value constant holding its URI.
		 * checkUri compares a URI to these values with equals, so case and every character must
		 * match, and an empty URI is accepted for each of the four known prefixes.
		 */
		public static final String xmlNamespaceXsiValue = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String xmlNamespaceDc = "xmlns:dc";
		/**
		 * Example: checkUri("dc", xmlNamespaceDcValue) and checkUri("dc", "") both return true,
		 * while checkUri("dc", xmlNamespaceDiValue) returns false because the two URIs differ.
		 */
		public static final String xmlNamespaceDcValue = "http://www.omg.org/spec/DD/20100524/DC";
	public static final String xmlNamespaceDi = "xmlns:di";
		public static final String xmlNamespaceDiValue = "http://www.omg.org/spec/DD/20100524/DI";
	public static final String xmlNamespaceBpmnDi = "xmlns:bpmndi";
		/**
		 * This value is checked only for the bpmndi prefix. It is a different string from
		 * xmlNamespaceDiValue, so swapping the di and bpmndi prefixes makes checkUri return false.
		 */
		public static final String xmlNamespaceBpmnDiValue = "http://www.omg.org/spec/BPMN/20100524/DI";
	public static final String xmlNamespaceModel = "xmlns:bpmn";
		/**
		 * The name says Model while the declared prefix is bpmn; checkUri pairs xmlPrefixBpmn with
		 * this value.
		 */
		public static final String xmlNamespaceModelValue = "http://www.omg.org/spec/BPMN/20100524/MODEL";
		
	// Schema location
	public static final String xmlSchemaLocation = "xsi:schemaLocation";
		/**
		 * Holds two space-separated tokens, a namespace URI and then a relative schema path, as
		 * xsi:schemaLocation requires. The first token equals xmlNamespaceModelValue, so the two
		 * must change together.
		 */
		public static final String xmlSchemaLocationValue = "http://www.omg.org/spec/BPMN/20100524/MODEL schemas/BPMN20.xsd";
		
	// TargetNamespace
	public static final String xmlTargetNamespace = "targetNamespace";
		/**
		 * xmlTargetNamespace and xmlExporter each pair an attribute name with a fixed value, while
		 * xmlExporterVersion has only a name and no value constant.
		 */
		public static final String xmlTargetNamespaceValue = "http://www.vendor.example/bpmn20";
		
	// Exporter
	public static final String xmlExporter = "exporter";
		public static final String xmlExporterValue = "ExampleVendor";
		
	// ExporterVersion
	public static final String xmlExporterVersion = "exporterVersion";

	// Tag for elements
	public static final String xmlTagDocumentation = "documentation";
	/**
	 * Tag names are unprefixed local names, and prefixes are kept in the separate xmlPrefix
	 * constants. A qualified name such as bpmn:task is therefore xmlPrefixBpmn, a colon and
	 * xmlTagTask.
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
	public static final String xmlTagIntermediateThrowEvent = "intermediateThrowEvent";
	public static final String xmlTagBoundaryEvent = "boundaryEvent";
	/**
	 * In BPMN 2.0, condition is the child element of conditionalEventDefinition, and it is
	 * distinct from conditionExpression, which belongs to sequence flows.
	 */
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
	public static final String xmlTagDataObject = "dataObject";
	public static final String xmlTagDataObjectReference = "dataObjectReference";
	public static final String xmlTagDataState = "dataState";
	public static final String xmlTagDataInputAssociation = "dataInputAssociation";
	public static final String xmlTagDataOutputAssociation = "dataOutputAssociation";
	/**
	 * The same sourceRef and targetRef strings also appear as xmlAttributeSourceRef and
	 * xmlAttributeTargetRef. In BPMN they are child elements of data associations but attributes
	 * of flows, so the constant chosen only shows which use is meant.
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
	public static final String xmlTagLaneSet = "laneSet";
	public static final String xmlTagChildLaneSet = "childLaneSet";
	public static final String xmlTagLane = "lane";
	public static final String xmlTagAssociation = "association";
	public static final String xmlTagMessageFlow = "messageFlow";
		
	// Tags for Diagram elements
	public static final String xmlTagBPMNPlane = "BPMNPlane";
	public static final String xmlTagBPMNShape = "BPMNShape";
	public static final String xmlTagBPMNEdge = "BPMNEdge";
	public static final String xmlTagBPMNLabel = "BPMNLabel";
	public static final String xmlTagBounds = "Bounds";
	public static final String xmlTagWaypoint = "waypoint";
	public static final String xmlTagFlowNodeRef = "flowNodeRef";
	
	// Datastore
	public static final String xmlTagDataStore = "dataStore";
	public static final String xmlTagDataStoreReference = "dataStoreReference";
	/**
	 * dataStoreRef is an attribute of dataStoreReference that points to a dataStore id, which is
	 * why it sits with the data store tags.
	 */
	public static final String xmlAttributeDataStoreRef = "dataStoreRef";
	
	// Subprocess
	public static final String xmlTagSubProcess = "subProcess";
	/**
	 * transaction and adHocSubProcess are BPMN specializations of subProcess, and none of the
	 * three appears in arrayTagsTasks.
	 */
	public static final String xmlTagTransaction = "transaction";
	public static final String xmlTagAdHocSubProcess = "adHocSubProcess";
	
	// GlobalTasks
	public static final String xmlTagGlobalTask = "globalTask";
	public static final String xmlTagGlobalUserTask = "globalUserTask";
	public static final String xmlTagGlobalManualTask = "globalManualTask";
	public static final String xmlTagGlobalScriptTask = "globalScriptTask";
	public static final String xmlTagGlobalBusinessRuleTask = "globalBusinessRuleTask";	
	
	// Attributes
	public static final String xmlAttributeId = "id";
	public static final String xmlAttributeName = "name";
	
	public static final String xmlAttributeIsForCompensation = "isForCompensation";
	public static final String xmlAttributeTriggeredByEvent = "triggeredByEvent";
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
	/**
	 * In BPMN 2.0, default is set on gateways and activities and names the id of their default
	 * outgoing sequence flow.
	 */
	public static final String xmlAttributeDefault = "default";
	public static final String xmlAttributeAssociationDirection = "associationDirection";
	public static final String xmlAttributeCalledElement = "calledElement";
	public static final String xmlAttributeBpmnElement = "bpmnElement";
	public static final String xmlAttributeIsExpanded = "isExpanded";
	public static final String xmlAttributeIsHorizontal = "isHorizontal";
	public static final String xmlAttributeSourceElement = "sourceElement";
	public static final String xmlAttributeTargetElement = "targetElement";
	
	/**
	 * These four names are the dc:Bounds attributes, and waypoint reuses only x and y.
	 */
	public static final String xmlAttributeHeight = "height";
	public static final String xmlAttributeWidth = "width";
	public static final String xmlAttributeX = "x";
	public static final String xmlAttributeY = "y";
	
	// Serialized values used in attributes
	public static final String xmlValueTrue = "true";
	public static final String xmlValueFalse = "false";
	/**
	 * These are case-sensitive enum literals from the schema. Unspecified is a gatewayDirection
	 * value, Exclusive and Parallel are eventGatewayType values, and None is an
	 * associationDirection value; the other literals of those enums have no constant here.
	 */
	public static final String xmlValueUnspecified = "Unspecified";
	public static final String xmlValueExclusive = "Exclusive";
	public static final String xmlValueParallel = "Parallel";
	public static final String xmlValueNone = "None";
	
	/**
	 * Each array is built from the tag constants above, so it holds the same strings.
	 * arrayTagsGlobalTasks has five entries and arrayTagsTasks eight, in an order that differs
	 * from the declarations, with task fifth.
	 */
	public static final String[] arrayTagsGlobalTasks = new String[] {xmlTagGlobalTask, xmlTagGlobalManualTask, xmlTagGlobalScriptTask, xmlTagGlobalUserTask, xmlTagGlobalBusinessRuleTask};
	/**
	 * callActivity, subProcess, transaction and adHocSubProcess are not listed, so a lookup in
	 * this array does not match them.
	 */
	public static final String[] arrayTagsTasks = new String[] {xmlTagManualTask, xmlTagUserTask, xmlTagScriptTask, xmlTagBusinessRuleTask, xmlTagTask, xmlTagReceiveTask, xmlTagSendTask, xmlTagServiceTask};
	/**
	 * Event definition child tags such as timerEventDefinition are not included; the array holds
	 * only the five event element tags.
	 */
	public static final String[] arrayTagsEvents = new String[] {xmlTagStartEvent, xmlTagEndEvent, xmlTagIntermediateCatchEvent, xmlTagIntermediateThrowEvent, xmlTagBoundaryEvent};
	
	/**
	 * Holds all five gateway tags declared above.
	 */
	public static final String[] arrayTagsGateways = new String[] {xmlTagParallelGateway, xmlTagInclusiveGateway, xmlTagExclusiveGateway, xmlTagComplexGateway, xmlTagEventBasedGateway};
	
}
