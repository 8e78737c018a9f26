package com.pribenia.bpmn2.importation.mappers;

import com.pribenia.bpmn2.importation.ImportUtilities;
import com.pribenia.bpmn2.importation.engine.ImportEngine;
import com.pribenia.bpmn2.importation.engine.ImportMapper;
import com.pribenia.bpmn2.importation.idabs.Note;
import com.pribenia.modeling.api.MegaException;
import com.pribenia.modeling.api.MegaObject;

import org.xml.sax.Attributes;

/**
 * [BPMN] Relying on BPMN tags, this class aims at creating a TextAnnotation and
 * all of its sub resources.
 */
public class ImportMapperTextAnnotation implements ImportMapper {
	/**
	 * TextAnnotation object.
	 */
	MegaObject m_mgobjNote;

	/**
	 * Note type for text annotation resources.
	 */
	private static final String NOTE_TYPE_REMARK = "~25cMxlruom10[Remark]";

	/**
	 * true while reading a documentation line.
	 */
	boolean m_bReadingDocumentation;

	/**
	 * true while reading a text line.
	 */
	boolean m_bReadingText;

	/**
	 * Instance of the import engine linked to the mapper.
	 */
	ImportEngine m_importEngine;

	/**
	 * TRUE once some text has been read.
	 */
	boolean m_bTextFull;

	public ImportMapperTextAnnotation(ImportEngine importEngine) {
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
		return null;
	}

	/**
	 * Initialize the Bpmn TextAnnotation element with the correct identifier.
	 */
	public void initialize(String uri, String localName, String tagName, Attributes atts) {
		// Get the BPMN ID
		String bpmnId = atts.getValue("id");

		// Every textAnnotation becomes a Note whose type is set to the remark type right after
		// creation.
		m_mgobjNote = m_importEngine.getRoot().getCollection(Note.ID, new Object[0]).create();
		// We are importing a remark
		m_mgobjNote.getCollection("~aQbgcsxto030[Note.Type]", new Object[0]).add(NOTE_TYPE_REMARK);

		// Add the information to the importMap
		if (bpmnId != null && bpmnId.equals("") == false) {
			// Only a non-empty id is mapped. Without one the note cannot be referenced by
			// associations.
			m_importEngine.getImportMap().addMappingInformation(bpmnId, m_mgobjNote.getID());
		}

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

		else if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("text")) {
			m_bReadingText = true;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.pribenia.bpmn2.importation.engine.ImportMapper#endElement(java.lang.
	 * String, java.lang.String, java.lang.String)
	 */
	public boolean endElement(String uri, String localName, String tagName) {
		boolean bEndCurrentElement = false;

		// are we at the end of 'textAnnotation'
		if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("textAnnotation")) {
			// Released when the annotation closes, after all of its child text has been written.
			m_mgobjNote.release();
			bEndCurrentElement = true;
		}
		// Are we at the end of 'documentation'.
		else if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("documentation")) {
			m_bReadingDocumentation = false;
		}

		else if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("text")) {
			m_bReadingText = false;
		}

		return bEndCurrentElement;
	}

	/*
	 * (non-Javadoc)
	 * @see com.pribenia.bpmn2.importation.engine.ImportMapper#characters(char[],
	 * int, int)
	 */
	public void characters(char[] buf, int offset, int len) {
		// Check if we are reading the documentation. The inner condition is
		// here to avoid retrieving doubles.
		if (m_bReadingDocumentation) {
			// Once text has been stored, later documentation is ignored so it does not duplicate
			// the description. Documentation read before the text stays, and the text is appended
			// after it.
			if (!m_bTextFull) {
				String strDescription = m_mgobjNote.getProp("~f10000000b20[X]") + new String(buf, offset, len);
				m_mgobjNote.setProp("~f10000000b20[X]", strDescription);
			}
		}

		else if (m_bReadingText) {
			String strDescription = m_mgobjNote.getProp("~f10000000b20[X]") + new String(buf, offset, len);
			// Text is full if we fetched something
			if (!strDescription.isEmpty()) {
				m_bTextFull = true;
				m_mgobjNote.setProp("~f10000000b20[X]", strDescription);
			}
		}

	}

}
