package com.pribenia.bpmn2.importation.mappers;

import com.pribenia.bpmn2.importation.ImportUtilities;
import com.pribenia.bpmn2.importation.engine.ImportContext;
import com.pribenia.bpmn2.importation.engine.ImportEngine;
import com.pribenia.bpmn2.importation.engine.ImportMap;
import com.pribenia.bpmn2.importation.engine.ImportMapper;
import com.pribenia.modeling.api.MegaException;
import com.pribenia.modeling.api.MegaRoot;

import org.xml.sax.Attributes;

/**
 * [BPMN] Top-level ImportMapper that handles the root of the BPMN document. Its
 * role is to dispatch the rest of the parsing to relevant classes depending on
 * the top-level tags found in the BPMN file.
 */
public class ImportMapperXMLDocument implements ImportMapper {
	String m_processType;
	ImportEngine m_importEngine;
	ImportContext m_ImportContext;
	ImportMap m_ImportMap;
	MegaRoot m_mgRoot;

	public ImportMapperXMLDocument(ImportEngine importEngine) {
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
		// Only a BPMN definitions element is accepted as the document root. Any other root aborts
		// the import with a SYSTEM-mode exception.
		ImportMapper subMapper = null;

		// are we at the beginning of 'definitions'
		if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("definitions")) {
			// All further parsing is delegated to the definitions mapper.
			subMapper = new ImportMapperDefinitions(m_importEngine);
		} else
			// It is not a valid BPMN 2.0 file.
			throw new MegaException(
					"The document imported is not a BPMN document : no <definitions> tag at the document root.",
					MegaException.Mode.SYSTEM);
		return subMapper;
	}

	/*
	 * (non-Javadoc)
	 * @see com.pribenia.bpmn2.importation.engine.ImportMapper#initialize(java.lang
	 * .String, java.lang.String, java.lang.String,
	 * org.xml.sax.Attributes)
	 */
	public void initialize(String uri, String localName, String tagName, Attributes atts) {
		// Nothing to do
	}

	/*
	 * (non-Javadoc)
	 * @see com.pribenia.bpmn2.importation.engine.ImportMapper#endElement(java.lang.
	 * String, java.lang.String, java.lang.String)
	 */
	public boolean endElement(String uri, String localName, String tagName) {
		// Never signals the end of its own element, so this mapper stays at the bottom for the
		// whole document.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.pribenia.bpmn2.importation.engine.ImportMapper#startChildElement(java.
	 * lang.String, java.lang.String, java.lang.String,
	 * org.xml.sax.Attributes)
	 */
	public void startChildElement(String uri, String localName, String tagName, Attributes atts) {
		// Nothing to do
	}

	/*
	 * (non-Javadoc)
	 * @see com.pribenia.bpmn2.importation.engine.ImportMapper#characters(char[],
	 * int, int)
	 */
	public void characters(char[] buf, int offset, int len) {
		// Nothing to do
	}

}
