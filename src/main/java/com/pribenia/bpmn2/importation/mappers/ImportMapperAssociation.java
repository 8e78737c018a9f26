/*
 * Imports a BPMN association. initialize reads the id, sourceRef and targetRef attributes and
 * looks both references up in the engine's import map. When both repository objects exist, it
 * links a Note end to the other end and records the link mapping. When either end is not yet
 * mapped, the mapper registers itself in the engine's unresolved-elements map under the
 * association id, and resolve later repeats the same lookup. Child elements play no part here, and
 * only the closing association tag ends this mapper.
 */
package com.pribenia.bpmn2.importation.mappers;

import com.pribenia.bpmn2.importation.ImportUtilities;
import com.pribenia.bpmn2.importation.engine.ImportEngine;
import com.pribenia.bpmn2.importation.engine.ImportMapper;
import com.pribenia.bpmn2.importation.engine.ImportUnresolvedElement;
import com.pribenia.bpmn2.importation.idabs.Note;
import com.pribenia.modeling.api.MegaException;
import com.pribenia.modeling.api.MegaObject;

import java.util.HashMap;

import org.xml.sax.Attributes;

public class ImportMapperAssociation implements ImportMapper, ImportUnresolvedElement {

	ImportEngine m_importEngine;
	/**
	 * The references are kept in fields because resolve runs after this element's attributes are
	 * gone and needs them to retry.
	 */
	String strSourceRef;
	String strTargetRef;
	String m_strBpmnId;

	public ImportMapperAssociation(ImportEngine i_importEngine) {
		m_importEngine = i_importEngine;
	}

	@Override
	public ImportMapper startElement(String strUri, String strLocalName, String strName, Attributes i_attributes) throws MegaException {
		// Returning null means no child element of an association gets a mapper of its own.
		return null;
	}

	@Override
	public void initialize(String strUri, String strLocalName, String strName, Attributes i_attributes) {
		MegaObject mgoSourceObject = null;
		MegaObject mgoTargetObject = null;
		Object strSourceId = null;
		m_strBpmnId = i_attributes.getValue("id");
		strSourceRef = i_attributes.getValue("sourceRef");
		strTargetRef = i_attributes.getValue("targetRef");
		if (strSourceRef != null && strSourceRef.isEmpty() == false) {
			// strSourceId is reused for the target lookup below, so each branch reads it right
			// after assigning it.
			strSourceId = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(strSourceRef);
			if (strSourceId != null)
				mgoSourceObject = m_importEngine.getRoot().getObjectFromID(strSourceId);
		}
		if (strTargetRef != null && strTargetRef.isEmpty() == false) {
			strSourceId = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(strTargetRef);
			if (strSourceId != null)
				mgoTargetObject = m_importEngine.getRoot().getObjectFromID(strSourceId);
		}

		// If either end is missing, nothing is linked now and the mapping is not recorded; resolve
		// retries both.
		if (mgoSourceObject == null || mgoTargetObject == null)
			m_importEngine.getMapUnresolvedElements().put(m_strBpmnId, this);
		else {
			// Only a Note end receives the other end in its collection. If neither end is a Note,
			// no repository link is made, but the link mapping below is still recorded.
			if (mgoSourceObject.getClassObject().sameID(Note.ID))
				mgoSourceObject.getCollection("~zVq4OhHF9fI0[Note.Element with Note]", new Object[] {}).add(mgoTargetObject);
			else if (mgoTargetObject.getClassObject().sameID(Note.ID))
				mgoTargetObject.getCollection("~zVq4OhHF9fI0[Note.Element with Note]", new Object[] {}).add(mgoSourceObject);

			m_importEngine.getImportMap().addMappingLinkInformation(m_strBpmnId, mgoSourceObject.getID(), mgoTargetObject.getID());
		}

		// Each non-null object came from getObjectFromID and is held here, so it is released
		// whether or not linking happened.
		if (mgoSourceObject != null)
			mgoSourceObject.release();
		if (mgoTargetObject != null)
			mgoTargetObject.release();
	}

	@Override
	public void startChildElement(String strUri, String strLocalName, String strName, Attributes i_attributes) {
	}

	@Override
	public boolean endElement(String strUri, String strLocalName, String strName) {
		boolean bEndElement = false;
		// Only the closing bpmn association tag ends this mapper.
		if ((ImportUtilities.checkUri("bpmn", strUri)) && strLocalName.equals("association")) {
			bEndElement = true;
		}
		return bEndElement;
	}

	@Override
	public void characters(char a_ch[], int start, int length) {
	}

	/**
	 * Repeats initialize's lookup and linking with the stored references. Unlike initialize, a
	 * still-missing end is not registered again, and the method returns true in every case.
	 */
	public boolean resolve(HashMap<String, ImportUnresolvedElement> i_mapUnresolved) {
		MegaObject mgoSourceObject = null;
		MegaObject mgoTargetObject = null;
		Object strSourceId = null;

		if (strSourceRef != null && strSourceRef.isEmpty() == false) {
			strSourceId = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(strSourceRef);
			if (strSourceId != null)
				mgoSourceObject = m_importEngine.getRoot().getObjectFromID(strSourceId);
		}
		if (strTargetRef != null && strTargetRef.isEmpty() == false) {
			strSourceId = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(strTargetRef);
			if (strSourceId != null)
				mgoTargetObject = m_importEngine.getRoot().getObjectFromID(strSourceId);
		}

		if (mgoSourceObject != null && mgoTargetObject != null) {
			if (mgoSourceObject.getClassObject().sameID(Note.ID))
				mgoSourceObject.getCollection("~zVq4OhHF9fI0[Note.Element with Note]", new Object[] {}).add(mgoTargetObject);
			else if (mgoTargetObject.getClassObject().sameID(Note.ID))
				mgoTargetObject.getCollection("~zVq4OhHF9fI0[Note.Element with Note]", new Object[] {}).add(mgoSourceObject);

			m_importEngine.getImportMap().addMappingLinkInformation(m_strBpmnId, mgoSourceObject.getID(), mgoTargetObject.getID());
		}

		if (mgoSourceObject != null)
			mgoSourceObject.release();
		if (mgoTargetObject != null)
			mgoTargetObject.release();
		return true;

	}

}
