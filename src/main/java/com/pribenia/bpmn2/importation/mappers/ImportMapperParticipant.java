package com.pribenia.bpmn2.importation.mappers;

import com.pribenia.bpmn2.importation.ImportUtilities;
import com.pribenia.bpmn2.importation.engine.ImportEngine;
import com.pribenia.bpmn2.importation.engine.ImportMapper;
import com.pribenia.bpmn2.importation.engine.ImportUnresolvedElement;
import com.pribenia.bpmn2.importation.idabs.Participant;
import com.pribenia.modeling.api.MegaException;
import com.pribenia.modeling.api.MegaObject;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * ImportMapperParticipant.
 * Sub Object for SAX EventHandler with ImportEngine
 *
 */
public class ImportMapperParticipant implements ImportMapper, ImportUnresolvedElement {

	MegaObject m_mgobjParticipant;
	boolean m_bReadingDocumentation;
	ImportEngine m_importEngine;	
	/**
	 * The processRef is kept until resolve because the process it names may be declared later in
	 * the file than the participant.
	 */
	String m_strBpmnProcessRef;
	
	/**
	 * Constructor
	 * 
	 * @param importEngine the main import engine
	 */
	public ImportMapperParticipant(ImportEngine importEngine) {
		this.m_importEngine = importEngine;
	}
	
	/**
	 * Call an other Mapper for sub elements of this XML file
	 * 
	 * @param namespaceURI namespace
	 * @param localName parsed TAG
	 * @param qName XML Qualified name of element
	 * @param attributes XML Attributes of element
	 * 
	 * @throws MegaException
	 * @return the sub mapper
	 */
	public ImportMapper startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws MegaException {
		return null;
	}
	
	/**
	 * Create Participant object in RM
	 * 
	 * @param namespaceURI namespace
	 * @param localName parsed TAG
	 * @param qName XML Qualified name of element
	 * @param attributes XML Attributes of element
	 */
	public void initialize(String namespaceURI, String localName, String qName, Attributes attributes) {
		
		//creates a participant
		m_mgobjParticipant = m_importEngine.getRoot().getCollection(Participant.ID).create();
		
		//Get name
		String strName = attributes.getValue("name");
		
		//Get id
		String strId = attributes.getValue("id");
		
		//Get processRef (used to link participant and process)
		m_strBpmnProcessRef = attributes.getValue("processRef");
		
		//add name of MegaProperty
		if(strName != null) m_mgobjParticipant.setProp("~Z20000000D60[Short Name]", strName);
		   		
		//add process reference of the participant in the link map
		//since the related process may not exist at this moment
		if ((m_strBpmnProcessRef == null) || (m_strBpmnProcessRef.isEmpty()) || (strId == null) || (strId.isEmpty()) )
		{
		}
		else {
			//Inserts in the unresolved elements map to resolve links between participant and process
			m_importEngine.getMapUnresolvedElements().put(m_mgobjParticipant.megaUnnamedField(), this);
		}
   		
   		// Mapping is independent of the queuing above. A participant with an id but no processRef
   		// is mapped but never queued, so resolve never runs for it.
   		if(strId != null && !strId.equals("")) {
   			//Import the BPMN2 id and the Mega Id into the Import Map
   			m_importEngine.getImportMap().addMappingInformation(strId, m_mgobjParticipant.getID());
   		}
	}

	/**
	 * Called when a child start and the subMapper itself is initializing
	 * 
	 * @param namespaceURI namespace
	 * @param localName parsed TAG
	 * @param qName XML Qualified name of element
	 * @param attributes XML Attributes of element
	 */
	public void startChildElement (String namespaceURI, String localName, String qName, Attributes attributes)
	{
		if (ImportUtilities.checkUri("bpmn", namespaceURI) && localName.equals("documentation"))
			m_bReadingDocumentation = true;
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
		// Only the closing participant tag ends this mapper. A closing documentation tag only
		// stops text capture.
		if (ImportUtilities.checkUri("bpmn", namespaceURI) && localName.equals("participant")) 
			bEnd = true;
		else if (ImportUtilities.checkUri("bpmn", namespaceURI) && localName.equals("documentation"))
			m_bReadingDocumentation = false;
		// A participant that waits for resolve is released there.
		if (bEnd && !m_importEngine.getMapUnresolvedElements().containsValue(this))
			m_mgobjParticipant.release();
		return bEnd;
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
		// Text can arrive in several chunks, so each chunk is appended to what is already stored.
		if(m_bReadingDocumentation == true){
			String strDescription = "";
			//add MegaProperty
			//start concatenate string name 
			strDescription = m_mgobjParticipant.getProp("~f10000000b20[X]") + new String(ch, start, length);
			m_mgobjParticipant.setProp("~f10000000b20[X]", strDescription);
		}
	}
	
    /**
     * Resolve the links related to the mapper. The process of the participant should be in the ImportMap.
     * 
     * @param hmUnresolvedElements : HashMap with mapper to resolve
     */
	public boolean resolve(HashMap<String, ImportUnresolvedElement> hmUnresolvedElements) {
		// Looked up only when resolve runs, so a process declared after the participant is still
		// found.
		Object oProcess = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(m_strBpmnProcessRef);
		if ((oProcess != null) ) {
			// With no matching process, the participant is left without an assignment.
			m_mgobjParticipant.getCollection("~)4ORSxcC9fe0[Participant.Assignment]").add(oProcess);
		}

		//free memory of the participant
		m_mgobjParticipant.release();
		// Always reports success, even when no process was linked.
		return true;
	}
}
