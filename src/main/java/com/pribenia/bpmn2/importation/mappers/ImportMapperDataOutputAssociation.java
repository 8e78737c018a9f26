package com.pribenia.bpmn2.importation.mappers;

import com.pribenia.bpmn2.importation.ImportUtilities;
import com.pribenia.bpmn2.importation.engine.ImportEngine;
import com.pribenia.bpmn2.importation.engine.ImportMapper;
import com.pribenia.bpmn2.importation.engine.ImportUnresolvedElement;
import com.pribenia.bpmn2.importation.idabs.DataStore;
import com.pribenia.modeling.api.MegaException;
import com.pribenia.modeling.api.MegaObject;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Mapper bpmn2:dataOutputAssociation.
 * - between the data item of the SourceRef and the DataObject of the TargetRef.
 * - between the data item of the SourceRef and the DataStore of the TargetRef.
 * It is an unresolved element when sourceRef and targetRef
 * are not defined.
 */
public class ImportMapperDataOutputAssociation implements ImportMapper, ImportUnresolvedElement {

	ImportEngine m_importEngine;
	/**
	 * Text of the sourceRef and targetRef child elements, filled by characters().
	 */
	String strSourceRef;
	String strTargetRef;
	String m_strBpmnId; // in importMap
	boolean m_bReadingSourceId;
	boolean m_bReadingTargetId;
	
	
	public ImportMapperDataOutputAssociation(ImportEngine importEngine) {
		super();
		m_importEngine = importEngine;
	}

	@Override
	public ImportMapper startElement(String uri, String localName, String qName,
			Attributes attributes) throws MegaException {
		// not used here
		return null;
	}

	@Override
	public void initialize(String uri, String localName, String qName, Attributes attributes) {
		// attributes  
		m_strBpmnId = attributes.getValue("id");
	} 
	
	@Override
	public void startChildElement(String uri, String localName, String qName, Attributes attributes) {
		// sourceRef, targetRef
		if (ImportUtilities.checkUri("bpmn", uri)) {
			if (localName.equals("sourceRef")) {
				m_bReadingSourceId = true;
				strSourceRef = "";
			}
			// the TARGET id is mapped with bpmn id
			else if (localName.equals("targetRef")) {
				m_bReadingTargetId = true;
				strTargetRef = "";
			}
		}
	}

	@Override
	public boolean endElement(String uri, String localName, String qName) {
		boolean finished = false;
		if (ImportUtilities.checkUri("bpmn", uri)) {
			// element finished
			if (localName.equals("dataOutputAssociation")) { 
				MegaObject mgSource = null;
				MegaObject mgTarget = null;
				Object megaId = null;
				// The source is looked up by data item id, because the dataOutput is mapped
				// through its itemAware. The target is looked up by BPMN id. megaId is reused for
				// both lookups.
				if ( strSourceRef != null && !strSourceRef.isEmpty() ) {
					/*
					 The dataOutput is mapped with the associated itemAware
					 */
					megaId = m_importEngine.getImportMap().getObjectMegaIdFromDataItemId(strSourceRef);
					if (megaId != null) {
						mgSource = m_importEngine.getRoot().getObjectFromID(megaId);
					}
				}
				if ( strTargetRef != null && !strTargetRef.isEmpty() ) {
					megaId = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(strTargetRef);
					if (megaId != null) {
						mgTarget = m_importEngine.getRoot().getObjectFromID(megaId);
					}
				}
				// Either end may be read after this association. The mapper is then kept under its
				// BPMN id, and resolve() retries both lookups later.
				if ( mgSource == null || mgTarget == null ) {
					// Edge case : when one of sourceRef or targetRef is not defined
					// A unresolved mapper will be defined. 
					// For example: <dataOutputAssociation id="dataOutputAssoc_r4jk7w5" ><targetRef>dataStoreReference_r5gwneo</targetRef></dataOutputAssociation>
					//              At this moment, there are no dataOutput and no dataOutputRefs defined, then we do not know what to do.
					m_importEngine.getMapUnresolvedElements().put(m_strBpmnId, this);
				} 
				else {
					// A Data Store target gets a Message Flow from source to target, mapped to the
					// association id. Any other target gets a Producer of Data Object link,
					// recorded as link information between source and target.
					if(mgTarget.getClassObject().sameID(com.pribenia.bpmn2.importation.idabs.DataStore.ID)){
						// dataOutput one to one (DATA OUTPUT) datastore : bpmn2 provide no information. DANGER !!
						MegaObject mgoMessageFlow = mgTarget.getCollection("~jSsP7dcD91B0[Message Flow Element.Received Message Flow]").create();
						mgSource.getCollection("~sSsPXacD9z50[Message Flow Element.Sent Message Flow]").add(mgoMessageFlow);
						m_importEngine.getImportMap().addMappingInformation(m_strBpmnId, mgoMessageFlow.getID());
						mgoMessageFlow.release();
					} else {
						
						// (DATA OUTPUT) dataObject <-(Producer of Data Object)--> 
						mgTarget.getCollection("~hJQqb7kB9TZ0[Data Object.Producer of Data Object]").add(mgSource);
						m_importEngine.getImportMap().addMappingLinkInformation(m_strBpmnId, mgSource.getID(), mgTarget.getID());
					}
				}
				// Both ends are released whichever branch ran, including the deferred one, because
				// resolve() looks them up again from their ids.
				if (mgSource != null) {
					mgSource.release();
				}
				if (mgTarget != null) {
					mgTarget.release();
				}
				finished = true;
			}
			// get source id
			else if (localName.equals("sourceRef")) {
				m_bReadingSourceId = false;
			}
			// get target id
			else if (localName.equals("targetRef")) {
				m_bReadingTargetId = false;
			}
		}
		return finished;
	}

	/**
	 * Text is routed by which child element is open, and its chunks are appended. Text outside
	 * sourceRef and targetRef is ignored.
	 */
	public void characters(char[] ch, int start, int length) {
		// find source or target Ref
		String strId = new String(ch, start, length);
		if (m_bReadingSourceId) {
			strSourceRef += strId;
		} else if (m_bReadingTargetId) {
			strTargetRef += strId;
		}
	}

	@Override
	public boolean resolve(HashMap<String, ImportUnresolvedElement> map) {
		MegaObject mgSource = null;
		MegaObject mgTarget = null;
		Object megaId = null;
		if ( strSourceRef != null && !strSourceRef.isEmpty() ) {
			/*
			 The source is mapped with the associated itemAware
			 */
			megaId = m_importEngine.getImportMap().getObjectMegaIdFromDataItemId(strSourceRef);
			if (megaId != null) {
				mgSource = m_importEngine.getRoot().getObjectFromID(megaId);
			}
		}
		if ( strTargetRef != null && !strTargetRef.isEmpty() ) {
			megaId = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(strTargetRef);
			if (megaId != null) {
				mgTarget = m_importEngine.getRoot().getObjectFromID(megaId);
			}
		}
		// Returning false keeps the association unresolved. Whichever end was found is released
		// first.
		if ( mgSource == null || mgTarget == null ) {
			// RESOLUTION fails
			if (mgSource != null) {
				mgSource.release();
			}
			if (mgTarget != null) {
				mgTarget.release();
			}
			return false;
		}
		else {
			// Same two cases as in endElement(): a Data Store target gives a Message Flow, and any
			// other target gives a Producer of Data Object link.
			if(mgTarget.getClassObject().sameID(com.pribenia.bpmn2.importation.idabs.DataStore.ID)){
				// dataObject one to one (DATA OUTPUT) datastore : bpmn2 provide no information. DANGER !!
				MegaObject mgoMessageFlow = mgTarget.getCollection("~jSsP7dcD91B0[Message Flow Element.Received Message Flow]").create();
				mgSource.getCollection("~sSsPXacD9z50[Message Flow Element.Sent Message Flow]").add(mgoMessageFlow);
				m_importEngine.getImportMap().addMappingInformation(m_strBpmnId, mgoMessageFlow.getID());
				mgoMessageFlow.release();
			} else {
				mgTarget.getCollection("~hJQqb7kB9TZ0[Data Object.Producer of Data Object]").add(mgSource);
				m_importEngine.getImportMap().addMappingLinkInformation(m_strBpmnId, mgSource.getID(), mgTarget.getID());
			}
			mgSource.release();
			mgTarget.release();
			return true;
		}
	}
}
