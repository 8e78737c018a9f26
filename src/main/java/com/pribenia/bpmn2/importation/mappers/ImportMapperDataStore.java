package com.pribenia.bpmn2.importation.mappers;

import com.pribenia.bpmn2.importation.ImportUtilities;
import com.pribenia.bpmn2.importation.engine.ImportEngine;
import com.pribenia.bpmn2.importation.engine.ImportMapper;
import com.pribenia.bpmn2.importation.engine.ImportUnresolvedElement;
import com.pribenia.modeling.api.MegaException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * MAPPER for bpmn2:dataStore it represents a DataStore. Its name is given
 * to the "Data Store" MEGA objects of the dataStoreReferences pointing to it.
 * 
 * example : <bpmn2:dataStore drools:dtype="Object" itemSubjectRef="_ItemDefinition_3"
 *                            name="Send Answer" id="datastore">
 *              <bpmn2:documentation>datastore4Document</bpmn2:documentation>
 *           </bpmn2:dataStore>
 */
public class ImportMapperDataStore implements ImportMapper, ImportUnresolvedElement {

	ImportEngine m_importEngine;
	/**
	 * Name read from the dataStore element. ImportMapperDataStoreReference copies it onto the Data
	 * Store objects it creates.
	 */
	String m_strBpmnDataStoreName;
	
	
	public ImportMapperDataStore(ImportEngine importEngine) {
		super();
		m_importEngine = importEngine;
	} 

	@Override
	public ImportMapper startElement(String uri, String localName, String qName, Attributes attributes)
		throws MegaException {
		// not called here
		return null;
	}

	@Override
	public void initialize(String uri, String localName, String qName, Attributes attributes) {
		String strId = attributes.getValue("id");
		m_strBpmnDataStoreName = attributes.getValue("name");
		if (strId != null && !strId.isEmpty()) {
			// Registered under its BPMN id so references can find it through dataStoreRef. With no
			// id, no reference can reach it.
			m_importEngine.getMapUnresolvedElements().put(strId, this);
		}
	}

	@Override
	public void startChildElement(String uri, String localName, String qName, Attributes attributes) {
	}

	@Override
	public boolean endElement(String uri, String localName, String qName) {
		boolean bDone = false;
		
		if (ImportUtilities.checkUri("bpmn", uri)) {
			/*the element is entirely defined*/
			if (localName.equals("dataStore")) {
				bDone = true;
			}
		}
		return bDone;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
	}

	@Override
	public boolean resolve(HashMap<String, ImportUnresolvedElement> map) {
		// set name of dataStore
		Iterator<?> iterUnresolved = m_importEngine.getMapUnresolvedElements().entrySet().iterator();
		while ( iterUnresolved.hasNext() ) {
			Map.Entry entry = (Map.Entry) iterUnresolved.next();
			if ( entry.getValue() instanceof ImportMapperDataStoreReference) {
				// the references take over the data store name
				((ImportUnresolvedElement)entry.getValue()).resolve(map);
			}
		}
		return true;
	}
}
