package com.pribenia.bpmn2.importation.mappers;

import com.pribenia.bpmn2.importation.ImportUtilities;
import com.pribenia.bpmn2.importation.engine.ImportContext;
import com.pribenia.bpmn2.importation.engine.ImportEngine;
import com.pribenia.bpmn2.importation.engine.ImportMapper;
import com.pribenia.bpmn2.importation.engine.ImportUnresolvedElement;
import com.pribenia.bpmn2.importation.idabs.Content;
import com.pribenia.modeling.api.MegaCollection;
import com.pribenia.modeling.api.MegaException;
import com.pribenia.modeling.api.MegaObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * MAPPER for bpmn2:dataObject it represents a DataObject. It will match with a
 * "Data Object" MEGA object.
 */
public class ImportMapperDataObject implements ImportMapper, ImportUnresolvedElement {

	/**
	 * Content object created in initialize(). ImportMapperDataObjectReference reads this field,
	 * m_strIsCollection and m_strDataObjectName directly from this mapper.
	 */
	MegaObject m_mgobjContent;
	boolean m_bReadingDocumentation;
	ImportEngine m_importEngine;
	String m_strIsCollection;
	String m_strBpmnDataObjectId;
	String m_strDataObjectName;
	Object m_mgProcessId;
	
	
	public ImportMapperDataObject(ImportEngine importEngine) {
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
		m_strDataObjectName = attributes.getValue("name");
		m_strIsCollection = attributes.getValue("isCollection");
		m_strBpmnDataObjectId = attributes.getValue("id");
		
		// The owning process comes from the import context when this element is read. It stays
		// null when the process id has no MEGA mapping, and then resolve() sets no owner.
		String processLocalsId = m_importEngine.getImportContext().getProperty(ImportContext.PropertyId.PROCESSID);
		m_mgProcessId = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(processLocalsId);
		
		// dataObject create a content object which represent the resource behind
		MegaCollection collContent = m_importEngine.getRoot().getCollection(Content.ID);
		m_mgobjContent = collContent.create();
		collContent.release();

		// register so that data object references can find it
		if (m_strBpmnDataObjectId != null && !m_strBpmnDataObjectId.isEmpty()) {
			// Keyed by the BPMN id so that a dataObjectReference naming it in dataObjectRef can
			// link to this Content, whether the reference is read before or after this element.
			// With no id, nothing can reach it.
			m_importEngine.getMapUnresolvedElements().put(m_strBpmnDataObjectId, this);
		}
 
		// set Content name
		if (m_strDataObjectName != null) {
			m_mgobjContent.setProp("~Z20000000D60[Short Name]", m_strDataObjectName);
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
			if (localName.equals("dataObject") ||
				localName.equals("dataInput") ||
				localName.equals("dataOutput")){
				bDone = true;
			}
			// element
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
			String strContent = m_mgobjContent.getProp("~f10000000b20[X]");
			// SAX may split one text node across several characters() calls, so each chunk is
			// appended instead of replacing the property.
			strContent += new String(ch, start, length);
			m_mgobjContent.setProp("~f10000000b20[X]", strContent);
		}
	}

	@Override
	public boolean resolve(HashMap<String, ImportUnresolvedElement> map) {
		// Pending references to this dataObject are resolved before the Data Object count is
		// checked. Otherwise a default Data Object would be created even though references are
		// about to link to this Content.
		Iterator<?> iterUnresolved = map.entrySet().iterator();
		while ( iterUnresolved.hasNext() ) {
			Map.Entry entry = (Map.Entry) iterUnresolved.next();
			if ( entry.getValue() instanceof ImportMapperDataObjectReference && m_strBpmnDataObjectId.equals(((ImportMapperDataObjectReference) entry.getValue()).m_strDataObjectRef)) {
				// resolve pending data object references first
				((ImportUnresolvedElement)entry.getValue()).resolve(map);
			}
		}
		MegaCollection colDataObjects = m_mgobjContent.getCollection("~K90kGezH9fX1[Content.Data Object]");
		// A default Data Object is created only when no reference linked one to this Content. The
		// dataObject then still gets a MEGA counterpart, mapped to its BPMN id.
		if ( colDataObjects.size() == 0 ) {
			// no Data Object referenced
			// create one for dataObject
			MegaObject mgobjDataObject = colDataObjects.create();
			// the dataObject is a collection
			if (m_strIsCollection != null && m_strIsCollection.equals("true")){
				// Only the exact value "true" gives Y. An absent attribute or any other spelling
				// gives N.
				mgobjDataObject.setProp("~wPAYaj81EfQO[X]", "Y");
			}
			// the dataObject is not a collection
			else{
				mgobjDataObject.setProp("~wPAYaj81EfQO[X]", "N");	
			}
			// set name of Resource
			if (m_strDataObjectName != null && !m_strDataObjectName.isEmpty())
				mgobjDataObject.setProp("~Z20000000D60[Short Name]", m_strDataObjectName);
			m_importEngine.getImportMap().addMappingInformation(m_strBpmnDataObjectId, mgobjDataObject.getID());
			
			// set owner
			if (mgobjDataObject.getCollection("~6yUBY83C9fn0[BPMN Owned Element.Owner Element]").size() == 0 && m_mgProcessId != null) {
				mgobjDataObject.getCollection("~6yUBY83C9fn0[BPMN Owned Element.Owner Element]").add(m_mgProcessId);
			}
			mgobjDataObject.release();
		}
		colDataObjects.release();
		m_mgobjContent.release();
		return true;
	}
}
