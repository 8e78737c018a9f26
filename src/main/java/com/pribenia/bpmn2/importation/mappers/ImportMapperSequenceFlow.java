package com.pribenia.bpmn2.importation.mappers;

import com.pribenia.bpmn2.importation.ImportUtilities;
import com.pribenia.bpmn2.importation.engine.ImportContext;
import com.pribenia.bpmn2.importation.engine.ImportEngine;
import com.pribenia.bpmn2.importation.engine.ImportMapper;
import com.pribenia.bpmn2.importation.engine.ImportUnresolvedElement;
import com.pribenia.bpmn2.importation.idabs.SequenceFlow;
import com.pribenia.modeling.api.MegaException;
import com.pribenia.modeling.api.MegaObject;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * [BPMN] Relying on BPMN tags, this class aims at creating a Sequence Flow and
 * all of its sub resources.
 */
public class ImportMapperSequenceFlow implements ImportMapper, ImportUnresolvedElement {
	/**
	 * Sequence flow object.
	 */
	MegaObject m_mgobjSequenceFlow;

	/**
	 * true while reading a documentation line.
	 */
	boolean m_bReadingDocumentation;

	/**
	 * True while parsing the condition expression.
	 */
	boolean m_bConditionExpression;

	/**
	 * Instance of the import engine linked to the mapper.
	 */
	ImportEngine m_importEngine;
	/**
	 * Start empty but initialize() replaces them with the raw attribute values, which may be null.
	 * They are kept so that resolve() can look up both ends again.
	 */
	String m_strSourceRef = "";
	String m_strTargetRef = "";
	/**
	 * Held until endElement(). It is written only if the condition expression has not already
	 * filled the same property.
	 */
	String m_strSequenceFlowName;

	public ImportMapperSequenceFlow(ImportEngine importEngine) {
		m_importEngine = importEngine;
	}

	/*
	 * (non-Javadoc)
	 * @see com.pribenia.bpmn2.importation.engine.ImportMapper#startElement(java.lang.
	 * String, java.lang.String, java.lang.String,
	 * org.xml.sax.Attributes)
	 */
	public ImportMapper startElement(String uri, String localName, String tagName, Attributes atts)
			throws MegaException {
		// Returns no sub-mapper. Documentation and conditionExpression children are handled
		// through startChildElement() and characters().
		return null;
	}

	/**
	 * Initialize the Bpmn sequence flow element.
	 */
	public void initialize(String uri, String localName, String tagName, Attributes atts) {
		String bpmnId = atts.getValue("id");
		// ---------------- NAME ----------------//
		// The Name will be fetched later, even if incorrect, we still create
		// it.
		String ownerProcessId = m_importEngine.getImportContext().getProperty(ImportContext.PropertyId.PROCESSID);
		Object megaOwnerProcessId = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(ownerProcessId);

		// The flow is created before its references are checked, so it exists even when its name,
		// id or ends are missing.
		m_mgobjSequenceFlow = m_importEngine.getRoot().getCollection(SequenceFlow.ID, new Object[0])
				.create();
		// Do the link to the process.
		if (megaOwnerProcessId != null) {
			m_mgobjSequenceFlow.getCollection("~6yUBY83C9fn0[BPMN Owned Element.Owner Element]", new Object[0])
					.add(megaOwnerProcessId);
		}

		// Add the information to the importMap
		if (bpmnId != null && !bpmnId.equals("")) {
			// Only a non-empty id is mapped. A flow without an id cannot be found by other
			// elements.
			m_importEngine.getImportMap().addMappingInformation(bpmnId, m_mgobjSequenceFlow.getID());
		}

		// Attributes sourceRef and targetRef
		m_strSourceRef = atts.getValue("sourceRef");
		m_strTargetRef = atts.getValue("targetRef");

		// Look up the already imported source and target
		Object megaIdTarget = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(m_strTargetRef);
		Object megaIdSource = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(m_strSourceRef);

		m_strSequenceFlowName = atts.getValue("name");

		// If there is a link 
		if (m_strSourceRef != null && m_strTargetRef != null && m_strSourceRef.equals("") == false
				&& m_strTargetRef.equals("") == false) {
			// If both ends are already imported, they are linked at once. Otherwise the flow is
			// queued for resolve(). A missing or empty sourceRef or targetRef gives neither a link
			// nor a queue entry.
			if (megaIdSource != null && megaIdTarget != null) {
				m_mgobjSequenceFlow.getCollection("~2sV6luHL79O0[Sequence Flow.Predecessor]", new Object[0])
						.add(megaIdSource);
				m_mgobjSequenceFlow.getCollection("~jqV6ztHL71M0[Sequence Flow.Successor]", new Object[0])
						.add(megaIdTarget);
			}
			// If source and target are not created yet => create them later
			// with the resolve() function.
			else {
				// Registered under the flow object's key, so the engine can call resolve() on this
				// mapper later.
				m_importEngine.getMapUnresolvedElements().put(m_mgobjSequenceFlow.megaUnnamedField(), this);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.pribenia.bpmn2.importation.engine.ImportMapper#endElement(java.lang.
	 * String, java.lang.String, java.lang.String)
	 */
	public boolean endElement(String uri, String localName, String tagName) {
		boolean bEndCurrentElement = false;

		// are we at the end of 'sequenceFlow'
		if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("sequenceFlow")) {
			// Set the name if not set later
			if (m_mgobjSequenceFlow.getProp("~IqUiE9B5iCJ0[X]").isEmpty()) {
				if (m_strSequenceFlowName != null) {
					m_mgobjSequenceFlow.setProp("~IqUiE9B5iCJ0[X]", m_strSequenceFlowName);
				}
			}
			// A flow that waits for resolve() is released there.
			if (!m_importEngine.getMapUnresolvedElements().containsValue(this)) {
				m_mgobjSequenceFlow.release();
			}
			bEndCurrentElement = true;
		}
		// Are we at the end of 'documentation'.
		else if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("documentation")) {
			m_bReadingDocumentation = false;
		}

		// Are we at the end of 'conditionExpression'.
		else if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("conditionExpression")) {
			m_bConditionExpression = false;
		}

		return bEndCurrentElement;
	}

	/*
	 * (non-Javadoc)
	 * @see com.pribenia.bpmn2.importation.engine.ImportMapper#startChildElement(java.
	 * lang.String, java.lang.String, java.lang.String,
	 * org.xml.sax.Attributes)
	 */
	public void startChildElement(String uri, String localName, String tagName, Attributes atts) {
		if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("documentation")) {
			m_bReadingDocumentation = true;
		}

		else if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("conditionExpression")) {
			m_bConditionExpression = true;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.pribenia.bpmn2.importation.engine.ImportMapper#characters(char[],
	 * int, int)
	 */
	public void characters(char[] buf, int offset, int len) {
		// Check if we are reading the documentation
		if (m_bReadingDocumentation) {
			// Character data can arrive in several chunks, so each chunk is appended to the
			// current value instead of replacing it.
			String strDescription = m_mgobjSequenceFlow.getProp("~f10000000b20[X]") + new String(buf, offset, len);
			m_mgobjSequenceFlow.setProp("~f10000000b20[X]", strDescription);
		}
		// Are we in a ConditionExpression
		else if (m_bConditionExpression) {
			// Written to the same property as the name (see endElement).
			String strConditionExpression = m_mgobjSequenceFlow.getProp("~IqUiE9B5iCJ0[X]") + new String(buf, offset, len);
			m_mgobjSequenceFlow.setProp("~IqUiE9B5iCJ0[X]", strConditionExpression);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.pribenia.bpmn2.importation.engine.ImportUnresolvedElement#resolve(java.
	 * util.HashMap)
	 */
	public boolean resolve(HashMap<String, ImportUnresolvedElement> unresolvedElements) {
		// If there is a link
		if (m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(m_strSourceRef) != null
				&& m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(m_strTargetRef) != null) {
			m_mgobjSequenceFlow.getCollection("~2sV6luHL79O0[Sequence Flow.Predecessor]", new Object[0]).add(
					m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(m_strSourceRef));
			m_mgobjSequenceFlow.getCollection("~jqV6ztHL71M0[Sequence Flow.Successor]", new Object[0])
					.add(m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(m_strTargetRef));
		}
		// A queued flow is released here rather than in endElement() because the flow object is
		// still needed after its element has closed.
		m_mgobjSequenceFlow.release();

		// Always reports success, even when an end still cannot be found. In that case the link is
		// simply not created.
		return true;
	}

}
