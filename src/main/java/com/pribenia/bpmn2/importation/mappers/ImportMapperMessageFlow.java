package com.pribenia.bpmn2.importation.mappers;

import com.pribenia.bpmn2.importation.ImportUtilities;
import com.pribenia.bpmn2.importation.engine.ImportContext;
import com.pribenia.bpmn2.importation.engine.ImportEngine;
import com.pribenia.bpmn2.importation.engine.ImportMapper;
import com.pribenia.bpmn2.importation.engine.ImportUnresolvedElement;
import com.pribenia.bpmn2.importation.idabs.MessageFlow;
import com.pribenia.modeling.api.MegaException;
import com.pribenia.modeling.api.MegaObject;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * ImportMapperMessageFlow.
 * SUB Object for SAX EventHandler with ImportEngine
 *
 */
public class ImportMapperMessageFlow implements ImportMapper, ImportUnresolvedElement {
	/**
	 * Created in initialize and released in resolve, so every other callback expects initialize to
	 * have run first.
	 */
	MegaObject m_mgobjMessageFlow;
	boolean m_bReadingDocumentation;
	ImportEngine m_importEngine;
	/**
	 * Kept so resolve can retry the lookup after the whole file has been parsed. initialize sets
	 * it to null when the attribute is absent.
	 */
	String m_strSourceRef = "";
	String m_strTargetRef = "";
    
	/**
	 * Constructor
	 * 
	 * @param importEngine the main import engine
	 */
	public ImportMapperMessageFlow(ImportEngine importEngine) {
		this.m_importEngine = importEngine;
	}

	/**
	 * Call an other Mapper for sub elements of this XML file
	 * 
	 * @param namespaceURI namespace
	 * @param localName parsed TAG
	 * @param qName XML Qualified name of element
	 * @param attributes XML Attributes of element
	 * @throws MegaException
	 * @return the sub mapper
	 */
	public ImportMapper startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws MegaException {
		// A message flow has no sub mapper. Documentation text is captured through
		// startChildElement and characters.
		return null;
	}
	
	/**
	 * Create messageFlow object in the RM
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
		// The parent process has to be in the import map already. If it is not, the flow is
		// created with no owner link.
		Object oMegaProcessId = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(strProcessId); 
		
		// creates a new messageFlow object in database
		m_mgobjMessageFlow = m_importEngine.getRoot().getCollection(MessageFlow.ID).create();
		if (oMegaProcessId != null) {
			m_mgobjMessageFlow.getCollection("~6yUBY83C9fn0[BPMN Owned Element.Owner Element]").add(oMegaProcessId);
		}
    	
		//Fill import map with BPMN Id and MEGA ID
		if(strBPMNId != null && !strBPMNId.equals(""))
		{
			// we store Mega object for messageFlow in Import Map
			m_importEngine.getImportMap().addMappingInformation(strBPMNId, m_mgobjMessageFlow.getID());
		}
		
		//Get sourceRef and targetRef
		m_strSourceRef = attributes.getValue("sourceRef");
		m_strTargetRef = attributes.getValue("targetRef");
		
		// retrieves source and target object MegaID
		Object oMegaSourceId = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(m_strSourceRef); 
		Object oMegaDestinationId = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(m_strTargetRef);

		//Get name
    	String strName = attributes.getValue("name");
    	if(strName != null) m_mgobjMessageFlow.setProp("~Z20000000D60[Short Name]", strName);
    	
    	// we create message flow link in database only if both members are already in the database 
		if ((m_strSourceRef == null) || (m_strTargetRef == null) || (m_strSourceRef.equals("")) || (m_strTargetRef.equals("")))
		{
			// no source or target reference: nothing to link
		}
		else if ((oMegaSourceId == null) || (oMegaDestinationId == null) ) {
			// link to be resolved after end of xml parsing
			m_importEngine.getMapUnresolvedElements().put(m_mgobjMessageFlow.megaUnnamedField(), this);
		}
		else {
			// Reached only when both ends were imported earlier in the file. Otherwise this mapper
			// is queued under megaUnnamedField and resolve makes these links later.
			m_mgobjMessageFlow.getCollection("~rSsPXacD9v50[Source Element]").add(oMegaSourceId); // source element
			m_mgobjMessageFlow.getCollection("~kSsP7dcD95B0[Target Element]").add(oMegaDestinationId); // Hyperlink on target element
		}
	}

	/**
	 * Do action at end of the XML element reading
	 * 
	 * @param namespaceURI namespace
	 * @param localName parsed TAG
	 * @param qName XML Qualified name of element
	 * @return true if reach endElement of current XML Element
	 */	
	public boolean endElement(String namespaceURI, String localName, String qName) {
		boolean bEnd = false;
		
		// Only the closing messageFlow tag ends this mapper. A closing documentation tag only
		// stops text capture.
		if (ImportUtilities.checkUri("bpmn", namespaceURI) && localName.equals("messageFlow"))
			bEnd = true;
		else if (ImportUtilities.checkUri("bpmn", namespaceURI) && localName.equals("documentation"))
			m_bReadingDocumentation = false;
		// A flow that waits for resolve is released there.
		if (bEnd && !m_importEngine.getMapUnresolvedElements().containsValue(this))
			m_mgobjMessageFlow.release();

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
		if (ImportUtilities.checkUri("bpmn", namespaceURI) && localName.equals("documentation"))
			m_bReadingDocumentation = true;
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
		// SAX can deliver one text node in several chunks, so each chunk is appended to the
		// property instead of replacing it.
		if(m_bReadingDocumentation == true){
			String strDescription = "";
			//add MegaProperty
			//start concatenate string name 
			strDescription = m_mgobjMessageFlow.getProp("~f10000000b20[X]") + new String(ch, start, length);
			m_mgobjMessageFlow.setProp("~f10000000b20[X]", strDescription);
		}
	}
	
    /**
     * Resolve the links related to the mapper. The source and target objects should be in the ImportMap.
     * 
     * @param hmUnresolvedElements : HashMap with mapper to resolve
     */
	public boolean resolve(HashMap<String, ImportUnresolvedElement> hmUnresolvedElements) {

		// retrieves source and target object MegaID
		Object oMegaSourceId = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(m_strSourceRef); 
		Object oMegaDestinationId = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(m_strTargetRef);
    	
		// If either end is still unknown after parsing, the flow keeps no source or target link
		// but is still released below.
		if ((oMegaSourceId != null) && (oMegaDestinationId != null)) {
			// we create Message Flow link in database only if both members are already in the database 
			m_mgobjMessageFlow.getCollection("~rSsPXacD9v50[Message Flow.Source Element]").add(m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(m_strSourceRef)); // source element
			m_mgobjMessageFlow.getCollection("~kSsP7dcD95B0[Message Flow.Target Element]").add(m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(m_strTargetRef)); // Hyperlink on the target element
		}

		// Released whatever the outcome, so the object must not be used after resolve.
		m_mgobjMessageFlow.release();

		// Always reports success, even when no link was made.
		return true;
	}
}
