package com.pribenia.bpmn2.importation.mappers;

import com.pribenia.bpmn2.importation.ImportConstants;
import com.pribenia.bpmn2.importation.ImportUtilities;
import com.pribenia.bpmn2.importation.engine.ImportContext;
import com.pribenia.bpmn2.importation.engine.ImportEngine;
import com.pribenia.bpmn2.importation.engine.ImportMapper;
import com.pribenia.bpmn2.importation.idabs.FunctionalProcess;
import com.pribenia.bpmn2.importation.idabs.OrganizationalProcess;
import com.pribenia.bpmn2.importation.idabs.SystemProcess;
import com.pribenia.modeling.api.MegaObject;

import java.util.Arrays;

import org.xml.sax.Attributes;

/**
 * ImportMapperProcess.
 * SUB Object for SAX EventHandler with ImportEngine
 *
 */
public class ImportMapperProcess implements ImportMapper {
	MegaObject m_mgobjProcess;
	boolean m_bReadingDocumentation;
	ImportEngine m_importEngine;
	/**
	 * For a top-level process this is the id passed in by the caller. For a sub process it is the
	 * sub process's own id, given at creation.
	 */
	String m_strOwnerProcessId;
	boolean m_bReadingLoopCondition;
    boolean m_bIsSubProcess;
    /**
     * Id of the child element being started. It is used only in the import report.
     */
    String m_BpmnId;
    
	/**
	 * Constructor
	 * 
	 * @param importEngine the main import engine
	 * @param strProcessId the BPMN id of the owner process
	 * @param isSubProcess true if the mapped element is a sub process
	 */
	public ImportMapperProcess(ImportEngine importEngine, String strProcessId, boolean isSubProcess) {
		this.m_importEngine = importEngine;
		this.m_strOwnerProcessId = strProcessId;
		this.m_bIsSubProcess = isSubProcess;
	}
	
	/**
	 * Call an other Mapper for sub elements of this XML file
	 * 
	 * @param namespaceURI namespace
	 * @param localName parsed TAG
	 * @param qName XML Qualified name of element
	 * @param attributes XML Attributes of element
	 * @return the sub mapper
	 */
	public ImportMapper startElement(String namespaceURI, String localName, String qName, Attributes attributes) {
		ImportMapper imChildMapper = null;

    	//Get id
    	m_BpmnId = attributes.getValue("id");
    	
		//Makes the owner process id available to the child mappers
    	m_importEngine.getImportContext().setProperty(ImportContext.PropertyId.PROCESSID, m_strOwnerProcessId);
		
		//treats task XML Element
		if (ImportUtilities.checkUri("bpmn", namespaceURI) && Arrays.asList(ImportConstants.arrayTagsTasks).contains(localName)) {
			//Report importation
			m_importEngine.setReportingMessage(localName, m_BpmnId);
			imChildMapper = new ImportMapperTask(m_importEngine);
		}
		//treats events XML Element
		else if (ImportUtilities.checkUri("bpmn",namespaceURI) && Arrays.asList(ImportConstants.arrayTagsEvents).contains(localName)) {
			//Report importation
			m_importEngine.setReportingMessage(localName, m_BpmnId);
			imChildMapper = new ImportMapperEvent(m_importEngine);
		}
		//treats sequenceFlow XML Element
		else if (ImportUtilities.checkUri("bpmn",namespaceURI) && localName.equals("sequenceFlow")) {
			//Report importation
			m_importEngine.setReportingMessage(localName, m_BpmnId);
			imChildMapper = new ImportMapperSequenceFlow(m_importEngine);
		}
		//treats gateways XML Element
		else if (ImportUtilities.checkUri("bpmn",namespaceURI) && Arrays.asList(ImportConstants.arrayTagsGateways).contains(localName)) {
			//Report importation
			m_importEngine.setReportingMessage(localName, m_BpmnId);
			imChildMapper = new ImportMapperGateway(m_importEngine);
		}
		else if (ImportUtilities.checkUri("bpmn", namespaceURI) && localName.equals("textAnnotation")) {
			//Report importation
			m_importEngine.setReportingMessage(localName, m_BpmnId);
			imChildMapper = new ImportMapperTextAnnotation(m_importEngine);
		}
		else if (ImportUtilities.checkUri("bpmn", namespaceURI) && localName.equals("laneSet")) {
			//Report importation
			m_importEngine.setReportingMessage(localName, m_BpmnId);
			imChildMapper = new ImportMapperLaneSet(m_importEngine);
		}
		//treats data object XML Element
		else if (ImportUtilities.checkUri("bpmn", namespaceURI) && localName.equals("dataObject")) {
			//Report importation
			m_importEngine.setReportingMessage(localName, m_BpmnId);
			imChildMapper = new ImportMapperDataObject(m_importEngine);
		}
		//treats dataObjectReference XML Element
		else if(ImportUtilities.checkUri("bpmn", namespaceURI) && localName.equals("dataObjectReference")) {
			//Report importation
			m_importEngine.setReportingMessage(localName, m_BpmnId);
			imChildMapper = new ImportMapperDataObjectReference(m_importEngine);
		}
    	//treats callActivity XML Element
    	else if(ImportUtilities.checkUri("bpmn", namespaceURI) && localName.equals("callActivity")) {
			//Report importation
			m_importEngine.setReportingMessage(localName, m_BpmnId);
    		imChildMapper = new ImportMapperCallActivity(m_importEngine);
    	}
    	//treats dataStoreReference XML Element
    	else if (ImportUtilities.checkUri("bpmn", namespaceURI) && localName.equals("dataStoreReference")) {
    		//Report importation
    		m_importEngine.setReportingMessage(localName, m_BpmnId);
    		imChildMapper = new ImportMapperDataStoreReference(m_importEngine);
    	}
    	// treats subProcess XML Elements of a process
    	else if (ImportUtilities.checkUri("bpmn", namespaceURI) && (localName.equals("subProcess") || localName.equals("adHocSubProcess") || localName.equals("transaction"))) {
    		//Report importation
    		m_importEngine.setReportingMessage(localName, m_BpmnId);
    		// The sub process gets its own id as owner id, so its children attach to it. Its own
    		// initialize still reads the outer id set just above.
    		imChildMapper = new ImportMapperProcess(m_importEngine, attributes.getValue("id"), true);
    	}
    	//treats association XML Element
    	else if (ImportUtilities.checkUri("bpmn", namespaceURI) && localName.equals("association")) { 
    		//Report importation
    		m_importEngine.setReportingMessage(localName, m_BpmnId);
			imChildMapper = new ImportMapperAssociation(m_importEngine);
		}
		// treats dataInput and dataOutput XML Elements
		else if (ImportUtilities.checkUri("bpmn", namespaceURI) && (localName.equals("dataInput") || localName.equals("dataOutput"))) { 
    		//Report importation
			m_importEngine.setReportingMessage(localName, m_BpmnId);
			// Inside a sub process, no object is created for these tags. Their ids are mapped as
			// data items to the sub process itself, which needs initialize to have run already.
			if (m_bIsSubProcess){
				//Import the BPMN2 data input id and the Mega Id into the DataObject Import Map
				String strId = attributes.getValue("id");
				m_importEngine.getImportMap().addMappingDataItemInformation(strId, m_mgobjProcess.getID());
			}
			else {
				imChildMapper = new ImportMapperDataObject(m_importEngine);
			}
		}
		// treats dataInputAssociation XML Elements
		else if (ImportUtilities.checkUri("bpmn", namespaceURI) && (localName.equals("dataInputAssociation"))) {
    		//Report importation
			m_importEngine.setReportingMessage(localName, m_BpmnId);
			imChildMapper = new ImportMapperDataInputAssociation(m_importEngine);
		}
		// treats dataOutputAssociation XML Elements
		else if (ImportUtilities.checkUri("bpmn", namespaceURI) && (localName.equals("dataOutputAssociation"))) {
    		//Report importation
			m_importEngine.setReportingMessage(localName, m_BpmnId);
			imChildMapper = new ImportMapperDataOutputAssociation(m_importEngine);
		}
		// Null when the tag matches none of the branches, and also for dataInput or dataOutput
		// inside a sub process.
		return imChildMapper;
	}
	
	/**
	 * Create process object in the RM and its mapping if process is a subProcess and set its main attributes
	 * 
	 * @param namespaceURI namespace
	 * @param localName parsed TAG
	 * @param qName XML Qualified name of element
	 * @param attributes XML Attributes of element
	 */
	public void initialize(String namespaceURI, String localName, String qName, Attributes attributes) {
		//Get id
    	String strBPMNId = attributes.getValue("id");
    	
		// retrieves parent process MegaID
		String strProcessId = m_importEngine.getImportContext().getProperty (ImportContext.PropertyId.PROCESSID);
		// Null when no outer process is known, and the process is then created with no owner link.
		Object oMegaProcessId = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(strProcessId); 

    	// The engine's process type picks both the class created and the owner link used. Any
    	// value other than FP or OP gives a system process.
    	if (m_importEngine.getProcessType().equals("FP")){
    		m_mgobjProcess = m_importEngine.getRoot().getCollection(FunctionalProcess.ID).create();
    		if (oMegaProcessId != null) {
    			m_mgobjProcess.getCollection("~qzUBEN3C9bz0[Functional Process.Owner Functional Process]").add(oMegaProcessId);
    		}
    	}
    	else if (m_importEngine.getProcessType().equals("OP")){
    		m_mgobjProcess = m_importEngine.getRoot().getCollection(OrganizationalProcess.ID).create();
    		// creates links with the process if the process is imported by or within another process
    		if (oMegaProcessId != null) {
    			m_mgobjProcess.getCollection("~PzUBSC3C99t0[Organizational Process.Is owned by]").add(oMegaProcessId);
    		}
    	}
		else { // default system process
	    	m_mgobjProcess = m_importEngine.getRoot().getCollection(SystemProcess.ID).create();
    		// creates links with the process if the process is imported by or within another process
    		if (oMegaProcessId != null) {
    			m_mgobjProcess.getCollection("~CyIHNMaPza10[System Process.Owner System Process]").add(oMegaProcessId);
    		}
		}
		
    	//Fill import map with ProcessId
    	m_importEngine.getImportMap().addMappingInformation(strBPMNId, m_mgobjProcess.getID());
    	
    	//Get name
    	String strName = attributes.getValue("name");
    	if(strName != null) m_mgobjProcess.setProp("~Z20000000D60[Short Name]", strName);
    	
		// Set only for the matching tag. The flag is never written as N.
		if (ImportUtilities.checkUri("bpmn", namespaceURI) && localName.equals("adHocSubProcess")) {
			m_mgobjProcess.setProp("~dCaH7QKC9T50[X]", "Y");
		}
		else if (ImportUtilities.checkUri("bpmn", namespaceURI) && localName.equals("transaction")) {
			m_mgobjProcess.setProp("~sTrCjdJE9H40[X]", "Y");
		}
		
		// normalize the get value result depends on the value of the element, and put the corresponding value in the attribute 
		// if the value in boolean attribute is "true" it is assigned Y, otherwise N
		if (ImportUtilities.checkUri("bpmn", namespaceURI) && (localName.equals("subProcess") || localName.equals("adHocSubProcess") || localName.equals("transaction")) ) {
	    	// Only the exact string "true" gives Y. Any other value present, such as "TRUE" or
	    	// "1", gives N, and an absent attribute leaves the property untouched.
	    	String strIsForCompensation = attributes.getValue("isForCompensation");
	    	if (strIsForCompensation != null){
	    		if(strIsForCompensation.equals("true")) m_mgobjProcess.setProp("~TDaHNQKC9r70[X]", "Y");
	    		else m_mgobjProcess.setProp("~TDaHNQKC9r70[X]", "N");
	    	}
	    	String strTriggeredByEvent = attributes.getValue("triggeredByEvent");
	    	if (strTriggeredByEvent != null){
	    		// Unlike the Y/N pair above, this property takes 1 or 0.
	    		if(strTriggeredByEvent.equals("true")) m_mgobjProcess.setProp("~HGv0Nom7IHlS[X]", "1");
	    		else m_mgobjProcess.setProp("~HGv0Nom7IHlS[X]", "0");
	    	}
		}
	}
	
	/**
	 * Do action at end of the XML element reading
	 * 
	 * @param namespaceURI namespace
	 * @param localName parsed TAG
	 * @param qName XML Qualified name of element
	 * 
	 * @return true if reach endElement of current XML Element
	 */	
	public boolean endElement(String namespaceURI, String localName, String qName) {
		boolean bEnd = false;
		
    	// Every closing process or sub process tag releases the object and clears PROCESSID.
    	// Elements read afterwards are then not attached to this process.
    	if (ImportUtilities.checkUri("bpmn", namespaceURI) && localName.equals("process")) {
    		// we only save the first process Id if no Id is already set in the import engine  
    		if(m_importEngine.getDescribedProcessId() == null) {
    			// Only a closing process tag records the described process. Only the first one
    			// counts, and later processes leave it unchanged.
    			m_importEngine.setDescribedProcessId(m_strOwnerProcessId);
			}
    		m_mgobjProcess.release();
			bEnd = true;
			// removes process id in the context parameters
    		m_importEngine.getImportContext().removeProperty(ImportContext.PropertyId.PROCESSID);
		}
    	else if (ImportUtilities.checkUri("bpmn", namespaceURI) && localName.equals("subProcess")) {
    		m_mgobjProcess.release();
			bEnd = true;
			// removes process id in the context parameters
    		m_importEngine.getImportContext().removeProperty(ImportContext.PropertyId.PROCESSID);
		}
    	else if (ImportUtilities.checkUri("bpmn", namespaceURI) && localName.equals("adHocSubProcess")) {
    		m_mgobjProcess.release();
			bEnd = true;
			// removes process id in the context parameters
    		m_importEngine.getImportContext().removeProperty(ImportContext.PropertyId.PROCESSID);
		}
    	else if (ImportUtilities.checkUri("bpmn", namespaceURI) && localName.equals("transaction")) {
    		m_mgobjProcess.release();
			bEnd = true;
			// removes process id in the context parameters
    		m_importEngine.getImportContext().removeProperty(ImportContext.PropertyId.PROCESSID);
		}
		else if (ImportUtilities.checkUri("bpmn", namespaceURI) && localName.equals("documentation"))
			m_bReadingDocumentation = false;
		else if (ImportUtilities.checkUri("bpmn", namespaceURI) && localName.equals("loopCondition"))
			m_bReadingLoopCondition = false;

		// True only on a closing process, subProcess, adHocSubProcess or transaction tag.
		return bEnd;
	}
	
	/**
	 * Called when a child start and the subMapper itself is initializing
	 * 
	 * @param namespaceURI namespace
	 * @param localName parsed TAG
	 * @param qName XML Qualified name of element
	 * @param attributes XML Attributes of element
	 */
	public void startChildElement (String namespaceURI, String localName, String qName, Attributes attributes) {
		// These tags match no branch in startElement, so their data is stored on this process
		// object.
		if (ImportUtilities.checkUri("bpmn", namespaceURI) && localName.equals("documentation"))
			m_bReadingDocumentation = true;
		else if (ImportUtilities.checkUri("bpmn", namespaceURI) && localName.equals("standardLoopCharacteristics")){
			// true gives DW and false gives WD. Any other or absent value leaves the property
			// unset.
			String strTestBefore = attributes.getValue("testBefore");
			if ((strTestBefore != null) && (strTestBefore.equals("true"))) {
				m_mgobjProcess.setProp("~9CaH)PKC9540[X]", "DW");
			}
			else if ((strTestBefore != null) && (strTestBefore.equals("false"))) {
				m_mgobjProcess.setProp("~9CaH)PKC9540[X]", "WD");
			}
		}
		else if (ImportUtilities.checkUri("bpmn", namespaceURI) && localName.equals("loopCondition"))
			m_bReadingLoopCondition = true;
		else if (ImportUtilities.checkUri("bpmn", namespaceURI) && localName.equals("multiInstanceLoopCharacteristics")){
			// true gives S and false gives Y. Any other or absent value leaves the property unset.
			String strIsSequential = attributes.getValue("isSequential");
			if ((strIsSequential != null) && (strIsSequential.equals("true"))) {
				m_mgobjProcess.setProp("~2DaHFQKC9f60[X]", "S");
			}
			else if ((strIsSequential != null) && (strIsSequential.equals("false"))) {
				m_mgobjProcess.setProp("~2DaHFQKC9f60[X]", "Y");
			}
		}
	}
	
	/**
	 * Read characters
	 * 
	 * @param ch buffer containing all characters
	 * @param start  index of the first character interested
	 * @param length number of characters interested
	 */
	public void characters(char ch[], int start, int length)
	{
		// Documentation is checked first, so text goes to the loop condition only outside
		// documentation. Chunks are appended because SAX may split one text node.
		if(m_bReadingDocumentation == true)	{
			String strDescription = "";
			//start concatenate string name 
			strDescription = m_mgobjProcess.getProp("~f10000000b20[X]") + new String(ch, start, length);
			m_mgobjProcess.setProp("~f10000000b20[X]", strDescription);
		}
		else if(m_bReadingLoopCondition == true)	{
			String strFormalExpression = "";
			//start concatenate string name 
			strFormalExpression = m_mgobjProcess.getProp("~M8MN1tbZB160[X]") + new String(ch, start, length);
			m_mgobjProcess.setProp("~M8MN1tbZB160[X]", strFormalExpression);
		}
	}
}
