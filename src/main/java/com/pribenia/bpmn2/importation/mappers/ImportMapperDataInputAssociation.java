/*
 * Imports a BPMN dataInputAssociation, whose source and target references arrive as text of
 * sourceRef and targetRef child elements rather than as attributes. startChildElement resets a
 * reference and raises its flag, characters appends text while a flag is up, and the closing
 * dataInputAssociation tag performs the link. The source is looked up by BPMN id and the target by
 * data-item id, which call activities map to themselves. A DataStore source gets a new
 * message-flow object sent by it and received by the target, and any other source is linked to the
 * target directly. If either end is unknown, the mapper registers itself as unresolved and resolve
 * retries.
 */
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

public class ImportMapperDataInputAssociation implements ImportMapper, ImportUnresolvedElement {

	ImportEngine m_importEngine;
	/**
	 * Null until the matching child tag opens, where it is set to "" so that += in characters does
	 * not prepend the text "null".
	 */
	String strSourceRef;
	String strTargetRef;
	String m_strBpmnId;
	boolean m_bReadingSourceId;
	boolean m_bReadingTargetId;

	public ImportMapperDataInputAssociation(ImportEngine i_importEngine) {
		m_importEngine = i_importEngine;
	}

	@Override
	public ImportMapper startElement(String strUri, String strLocalName, String strName, Attributes i_attributes) throws MegaException {
		return null;
	}

	@Override
	public void initialize(String strUri, String strLocalName, String strName, Attributes i_attributes) {
		// Only the id is read here; both references come from child elements.
		m_strBpmnId = i_attributes.getValue("id");

	}

	@Override
	public void startChildElement(String strUri, String strLocalName, String strName, Attributes i_attributes) {
		if (ImportUtilities.checkUri("bpmn", strUri) && strLocalName.equals("sourceRef")) {
			m_bReadingSourceId = true;
			// Resetting to "" means a second sourceRef tag replaces the first value instead of
			// extending it.
			strSourceRef = "";
		} else if (ImportUtilities.checkUri("bpmn", strUri) && strLocalName.equals("targetRef")) {
			m_bReadingTargetId = true;
			strTargetRef = "";
		}

	}

	@Override
	public boolean endElement(String strUri, String strLocalName, String strName) {
		boolean bEndElement = false;
		if ((ImportUtilities.checkUri("bpmn", strUri)) && strLocalName.equals("dataInputAssociation")) {
			MegaObject mgoSourceObject = null;
			MegaObject mgoTargetObject = null;
			Object strSourceId = null;
			// An empty reference is treated like a missing one.
			if (strSourceRef != null && strSourceRef.isEmpty() == false) {
				strSourceId = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(strSourceRef);
				if (strSourceId != null)
					mgoSourceObject = m_importEngine.getRoot().getObjectFromID(strSourceId);
			}
			if (strTargetRef != null && strTargetRef.isEmpty() == false) {
				// The target is looked up in the data-item mapping, not the BPMN-id mapping used
				// for the source.
				strSourceId = m_importEngine.getImportMap().getObjectMegaIdFromDataItemId(strTargetRef);
				if (strSourceId != null)
					mgoTargetObject = m_importEngine.getRoot().getObjectFromID(strSourceId);
			}

			// Either end missing defers all linking to resolve, with the mapper keyed by the
			// association id.
			if (mgoSourceObject == null || mgoTargetObject == null)
				m_importEngine.getMapUnresolvedElements().put(m_strBpmnId, this);
			else {
				if (mgoSourceObject.getClassObject().sameID(DataStore.ID) )
				{
					// The flow is created from the source's collection and then added to the
					// target's, so it ends up with both ends. Its id is mapped under the
					// association id through addMappingInformation, unlike the link mapping in the
					// other branch.
					MegaObject mgoMsgFlow= mgoSourceObject.getCollection("~sSsPXacD9z50[Message Flow Element.Sent Message Flow]",new Object[]{}).create();
					mgoTargetObject.getCollection("~jSsP7dcD91B0[Message Flow Element.Received Message Flow]",new Object[]{}).add(mgoMsgFlow);
					m_importEngine.getImportMap().addMappingInformation(m_strBpmnId,mgoMsgFlow.getID());
					mgoMsgFlow.release();
				}
				else
					{
					mgoSourceObject.getCollection("~HIQqS9kB9Lc0[Data Object.User of Data Object]", new Object[]{}).add(mgoTargetObject);
					m_importEngine.getImportMap().addMappingLinkInformation(m_strBpmnId, mgoSourceObject.getID(), mgoTargetObject.getID());
					}
			}

			// Released whether or not linking happened, because each non-null object was obtained
			// here.
			if (mgoSourceObject != null)
				mgoSourceObject.release();
			if (mgoTargetObject != null)
				mgoTargetObject.release();

			// The mapper ends here even when linking was deferred.
			bEndElement = true;
		} else if ((ImportUtilities.checkUri("bpmn", strUri)) && strLocalName.equals("sourceRef")) {
			m_bReadingSourceId = false;
		} else if ((ImportUtilities.checkUri("bpmn", strUri)) && strLocalName.equals("targetRef")) {
			m_bReadingTargetId = false;
		}
		return bEndElement;
	}

	@Override
	public void characters(char a_ch[], int start, int length) {
		// SAX may split one reference across several calls, so the chunks are appended.
		String str = new String(a_ch, start, length);
		if (m_bReadingSourceId) {
			strSourceRef += str;
		} else if (m_bReadingTargetId) {
			strTargetRef += str;
		}
	}

	/**
	 * Repeats the end-of-element lookup and linking with the stored references, and returns false
	 * while either end is still missing.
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
			strSourceId = m_importEngine.getImportMap().getObjectMegaIdFromDataItemId(strTargetRef);
			if (strSourceId != null)
				mgoTargetObject = m_importEngine.getRoot().getObjectFromID(strSourceId);
		}

		if (mgoSourceObject != null && mgoTargetObject != null) {
			if (mgoSourceObject.getClassObject().sameID(DataStore.ID) )
			{
				MegaObject mgoMsgFlow= mgoSourceObject.getCollection("~sSsPXacD9z50[Message Flow Element.Sent Message Flow]",new Object[]{}).create();
				mgoTargetObject.getCollection("~jSsP7dcD91B0[Message Flow Element.Received Message Flow]",new Object[]{}).add(mgoMsgFlow);
				m_importEngine.getImportMap().addMappingInformation(m_strBpmnId,mgoMsgFlow.getID());
				mgoMsgFlow.release();
			}
			else
				{
				mgoSourceObject.getCollection("~HIQqS9kB9Lc0[Data Object.User of Data Object]", new Object[]{}).add(mgoTargetObject);
				m_importEngine.getImportMap().addMappingLinkInformation(m_strBpmnId, mgoSourceObject.getID(), mgoTargetObject.getID());
				}

		}

		if (mgoSourceObject != null)
			mgoSourceObject.release();
		if (mgoTargetObject != null)
			mgoTargetObject.release();

		// The local references are still non-null after release, so this test reports whether both
		// ends were found.
		if (mgoSourceObject == null || mgoTargetObject == null)
			return false;
		return true;

	}
}
