/*
 * Maps a dataStoreReference element to a newly created Data Store object whose name is only filled
 * in later. initialize() creates the object, maps the BPMN id to it and files this mapper among
 * the unresolved elements. startChildElement() and endElement() toggle the documentation flag that
 * characters() reads. resolve(), which ImportMapperDataStore.resolve() calls for every pending
 * reference, copies the name of the dataStore that dataStoreRef points to.
 */
package com.pribenia.bpmn2.importation.mappers;

import com.pribenia.bpmn2.importation.ImportUtilities;
import com.pribenia.bpmn2.importation.engine.ImportEngine;
import com.pribenia.bpmn2.importation.engine.ImportMapper;
import com.pribenia.bpmn2.importation.engine.ImportUnresolvedElement;
import com.pribenia.bpmn2.importation.idabs.DataStore;
import com.pribenia.modeling.api.MegaCollection;
import com.pribenia.modeling.api.MegaException;
import com.pribenia.modeling.api.MegaObject;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * MAPPER for bpmn2:dataStoreReference it represents a DataStoreReference. It will match with a
 * "Data Store" MEGA object, named after the referenced dataStore.
 * 
 * example : <bpmn2:dataStoreReference id="dataStoreReference_DT" dataStoreRef="dataStore"/>
 */
public class ImportMapperDataStoreReference implements ImportMapper, ImportUnresolvedElement {

	ImportEngine m_importEngine;
	String m_strDataStoreRef;
	/**
	 * Created in initialize() and then used by characters() and resolve() for the rest of the
	 * import.
	 */
	MegaObject m_mgobjDataStore;
	boolean m_bReadingDocumentation;
	
	
	public ImportMapperDataStoreReference(ImportEngine importEngine) {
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
		m_strDataStoreRef = attributes.getValue("dataStoreRef");
		MegaCollection collDataStore = m_importEngine.getRoot().getCollection(DataStore.ID);
		m_mgobjDataStore = collDataStore.create();
		// Registered even without a dataStoreRef, and keyed by the new object's megaUnnamedField()
		// value rather than the BPMN id, so the resolve pass always reaches this mapper.
		m_importEngine.getMapUnresolvedElements().put(m_mgobjDataStore.megaUnnamedField(), this);
		if (strId != null && !strId.equals("")) {
			m_importEngine.getImportMap().addMappingInformation(strId, m_mgobjDataStore.getID());
		}
	}

	@Override
	public void startChildElement(String uri, String localName, String qName, Attributes attributes) {
		// documentation
		if (ImportUtilities.checkUri("bpmn", uri)) {
			if (localName.equals("documentation")) {
				m_bReadingDocumentation = true;
			}
		}
	}

	@Override
	public boolean endElement(String uri, String localName, String qName) {
		boolean bDone = false;
		if (ImportUtilities.checkUri("bpmn", uri)) {
			/*the element is entirely defined*/
			if (localName.equals("dataStoreReference")) {
				bDone = true;
			}
			// documentation
			else if (localName.equals("documentation")) {
				m_bReadingDocumentation = false;
			}
		}
		return bDone;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// documentation
		if (m_bReadingDocumentation) {
			String strContent = m_mgobjDataStore.getProp("~f10000000b20[X]");
			// SAX may deliver one text node in several chunks, so each chunk is appended to the
			// stored text instead of replacing it.
			strContent += new String(ch, start, length);
			m_mgobjDataStore.setProp("~f10000000b20[X]", strContent);
		}
	}

	@Override
	public boolean resolve(HashMap<String, ImportUnresolvedElement> map) {
		// set name of dataStore
		if ( m_strDataStoreRef != null ) {
			// The key is the dataStore's BPMN id, under which ImportMapperDataStore.initialize()
			// registered itself; a repeated call only sets the same name again.
			ImportMapperDataStore mapperDataStore = (ImportMapperDataStore) map.get(m_strDataStoreRef);
			if ( mapperDataStore != null && mapperDataStore.m_strBpmnDataStoreName != null && !mapperDataStore.m_strBpmnDataStoreName.isEmpty() ) {
				m_mgobjDataStore.setProp("~Z20000000D60[Short Name]", mapperDataStore.m_strBpmnDataStoreName);
			}
		}
		// Returns true even when no dataStore or name was found, which leaves the Data Store
		// unnamed.
		return true;
	}
}
