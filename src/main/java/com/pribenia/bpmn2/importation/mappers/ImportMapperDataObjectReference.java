package com.pribenia.bpmn2.importation.mappers;

import com.pribenia.bpmn2.importation.ImportUtilities;
import com.pribenia.bpmn2.importation.engine.ImportContext;
import com.pribenia.bpmn2.importation.engine.ImportEngine;
import com.pribenia.bpmn2.importation.engine.ImportMapper;
import com.pribenia.bpmn2.importation.engine.ImportUnresolvedElement;
import com.pribenia.bpmn2.importation.idabs.DataObject;
import com.pribenia.modeling.api.MegaCollection;
import com.pribenia.modeling.api.MegaException;
import com.pribenia.modeling.api.MegaObject;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * MAPPER for bpmn2:dataObjectReference it represents a DataObjectReference. It will match with a
 * "Data Object" MEGA object.
 */
public class ImportMapperDataObjectReference implements ImportMapper, ImportUnresolvedElement {

	/**
	 * Data Object created for this reference. It is released at the end of resolve(), or at the
	 * end of the element when the reference is not pending.
	 */
	MegaObject m_mgobjDataObject;
	boolean m_bReadingDocumentation;
	ImportEngine m_importEngine;
	String m_strDataObjectRef;
	
	
	public ImportMapperDataObjectReference(ImportEngine importEngine) {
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
		// attributes
		String strId = attributes.getValue("id");

		// owning process
		String strProcessLocalsId = m_importEngine.getImportContext().getProperty(ImportContext.PropertyId.PROCESSID); 
		Object processsLocalId = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(strProcessLocalsId);
		
		// create a Data Object
		m_strDataObjectRef = attributes.getValue("dataObjectRef");
		MegaCollection collDataObject = m_importEngine.getRoot().getCollection(DataObject.ID);
		// Each reference creates its own Data Object, so several references to one dataObject give
		// several Data Objects sharing one Content.
		m_mgobjDataObject = collDataObject.create();
		if (processsLocalId != null) {
			m_mgobjDataObject.getCollection("~6yUBY83C9fn0[BPMN Owned Element.Owner Element]").add(processsLocalId);
		}
		if (strId != null && !strId.isEmpty()){
			m_importEngine.getImportMap().addMappingInformation(strId,m_mgobjDataObject.getID());
		} 
		if ( m_strDataObjectRef != null && !m_strDataObjectRef.isEmpty() ) {
			// The entry stored under dataObjectRef must be an ImportMapperDataObject, or this cast
			// fails. It is found here only when the dataObject element was read earlier.
			ImportMapperDataObject mapperDataObject = (ImportMapperDataObject) m_importEngine.getMapUnresolvedElements().get(m_strDataObjectRef);
			if ( mapperDataObject != null ) {
				// connect to content
				MegaCollection colContents = m_mgobjDataObject.getCollection("~J90kGezH9bX1[Data Object.Content]");
				colContents.add(mapperDataObject.m_mgobjContent.getID());
				// attribute collection
				if (mapperDataObject.m_strIsCollection != null && mapperDataObject.m_strIsCollection.equals("true")) {
					// Same rule as ImportMapperDataObject: only the exact value "true" gives Y,
					// anything else gives N.
					m_mgobjDataObject.setProp("~wPAYaj81EfQO[X]", "Y");
				}
				else{
					m_mgobjDataObject.setProp("~wPAYaj81EfQO[X]", "N");	
				}
				// attribute data Objectname
				if ( mapperDataObject.m_strDataObjectName != null && !mapperDataObject.m_strDataObjectName.isEmpty() )
					m_mgobjDataObject.setProp("~Z20000000D60[Short Name]", mapperDataObject.m_strDataObjectName);
			}
			else {
				// The dataObject has not been read yet. This reference waits in the unresolved map
				// under its megaUnnamedField() value until resolve() links it.
				m_importEngine.getMapUnresolvedElements().put(m_mgobjDataObject.megaUnnamedField(), this);
			}
		}
	}

	public void startChildElement(String uri, String localName, String qName, Attributes attributes) {
		// documentation
		if (ImportUtilities.checkUri("bpmn", uri)) {
			if (localName.equals("documentation")) {
				m_bReadingDocumentation = true;
			}
			else if (localName.equals("dataState")) {
				String dataState = attributes.getValue("name");
				if ( dataState != null && !dataState.isEmpty() ) {
					// Only a non-empty dataState name is stored. An empty or absent one leaves the
					// property unchanged.
					m_mgobjDataObject.setProp("~h25DSlas7zD0[X]", dataState);		
				}
			}
		}
	}

	public boolean endElement(String uri, String localName, String qName) {
		boolean finished = false;
		if (ImportUtilities.checkUri("bpmn", uri)) {
			if (localName.equals("dataObjectReference")) {
				if (!m_importEngine.getMapUnresolvedElements().containsValue(this))
					m_mgobjDataObject.release();
				finished = true;
			}
			else if (localName.equals("documentation")) {
				// element
				m_bReadingDocumentation = false;
			}
		}
		return finished;
	}

	public void characters(char[] ch, int start, int length) {
		// documentation
		if (m_bReadingDocumentation) {
			String strContent = m_mgobjDataObject.getProp("~f10000000b20[X]");
			strContent += new String(ch, start, length);
			m_mgobjDataObject.setProp("~f10000000b20[X]", strContent);
		}
	}

	@Override
	public boolean resolve(HashMap<String, ImportUnresolvedElement> map) {
		// ImportMapperDataObject.resolve() calls this for each pending reference to it, and a later
		// call does nothing. If dataObjectRef names no entry, the Data Object stays without
		// Content, and true is still returned.
		if ( m_mgobjDataObject == null )
			return true;
		ImportMapperDataObject mapperDataObject = (ImportMapperDataObject) map.get(m_strDataObjectRef);
		if ( mapperDataObject != null ) {
			// connect to content
			MegaCollection colContents = m_mgobjDataObject.getCollection("~J90kGezH9bX1[Data Object.Content]");
			colContents.add(mapperDataObject.m_mgobjContent.getID());
			// attribute data Objectname
			if ( mapperDataObject.m_strDataObjectName != null && !mapperDataObject.m_strDataObjectName.isEmpty() )
				m_mgobjDataObject.setProp("~Z20000000D60[Short Name]", mapperDataObject.m_strDataObjectName);
			// the dataObject is a collection
			if (mapperDataObject.m_strIsCollection != null && mapperDataObject.m_strIsCollection.equals("true")){
				m_mgobjDataObject.setProp("~wPAYaj81EfQO[X]", "Y");
			}
			// the dataObject is not a collection
			else{
				m_mgobjDataObject.setProp("~wPAYaj81EfQO[X]", "N");	
			}
		}
		m_mgobjDataObject.release();
		m_mgobjDataObject = null;
		return true;
	}
	
}
