package com.pribenia.bpmn2.importation.mappers;

import com.pribenia.bpmn2.importation.ImportUtilities;
import com.pribenia.bpmn2.importation.engine.ImportEngine;
import com.pribenia.bpmn2.importation.engine.ImportMapper;
import com.pribenia.modeling.api.MegaException;

import org.xml.sax.Attributes;

/**
 * Serves both laneSet and childLaneSet. It creates a lane mapper for each lane child and ignores
 * everything else, including documentation.
 */
public class ImportMapperLaneSet implements ImportMapper {

    /**
     * internal references
     */
    boolean m_bReadingDocumentation;
    ImportEngine m_importEngine;
    String m_BpmnId;


    /**
     * constructor
     *
     * @param importEngine the central import engine
     */
    public ImportMapperLaneSet(ImportEngine importEngine) {
        m_importEngine = importEngine;
    }

    /**
     * notification of the start of an element
     *
     * @param uri the namespace URI of the element
     * @param localName the local name of the element
     * @param qName the qualified name of the element, optional
     * @param attributes the attribute list for the element
     * @return a mapper instance for any child element, null if no children
     * need to be handled
     */
    @Override
    public ImportMapper startElement(String uri, String localName, String qName, Attributes a) throws MegaException {
        // Id of the child element being started; it is used only in the reporting message.
        m_BpmnId = a.getValue("id");
        ImportMapperLane mapperLane = null;
        if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("lane")) {
        m_importEngine.setReportingMessage(localName, m_BpmnId);
            // The lane's own id is passed as the owner id, so it becomes PARENTLANEID for lanes
            // nested under it.
            mapperLane = new ImportMapperLane(m_importEngine, a.getValue("id"));
        }
        return mapperLane;
    }

    /**
     * initialize the mapper with the XML element that needs to be mapped
     *
     * @param uri the namespace URI of the element
     * @param localName the local name of the element
     * @param qName (optional) the qualified name
     * @param attributes the list of attributes for the given element
     */
    @Override
    public void initialize(String uri, String localName, String qName, Attributes a) {
        // nothing special here
    }

    /**
     * start of a child element of this mapper
     *
     * @param uri the namespace URI of the element
     * @param localName the local name of the element
     * @param qName the qualified name of the element, optional
     * @param attributes the attribute list for the element
     */
    @Override
    public void startChildElement(String uri, String localName, String qName, Attributes a) {
        // nothing special here
    }

    /**
     * end of the main element
     *
     * @param uri the namespace URI of the element
     * @param localName the local name of the element
     * @param qName the qualified name of the element
     * @return true if the current element is completed
     */
    @Override
    public boolean endElement(String uri, String localName, String qName) {
        boolean bLocalEnd = false;
        // Either tag ends this mapper, which is why one class serves both top-level and nested
        // lane sets. A lane tag never ends it.
        if (ImportUtilities.checkUri("bpmn", uri) && (localName.equals("laneSet") || localName.equals("childLaneSet"))) {
            bLocalEnd = true;
        }
        return bLocalEnd;
    }

    /**
     * parse the tag value for the given tag
     *
     * @param ch the character array
     * @param start the character array to start from
     * @param length the number of characters in the array
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        // nothing to do here
    }
}
