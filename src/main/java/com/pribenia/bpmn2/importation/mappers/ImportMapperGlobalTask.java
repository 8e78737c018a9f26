package com.pribenia.bpmn2.importation.mappers;

import com.pribenia.bpmn2.importation.ImportConstants;
import com.pribenia.bpmn2.importation.ImportUtilities;
import com.pribenia.bpmn2.importation.engine.ImportEngine;
import com.pribenia.bpmn2.importation.engine.ImportMapper;
import com.pribenia.bpmn2.importation.engine.ImportUnresolvedElement;
import com.pribenia.modeling.api.MegaException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Handles a global task tag without creating any object. It only registers itself so that call
 * activities get resolved at the end.
 */
public class ImportMapperGlobalTask implements ImportMapper,ImportUnresolvedElement{

    /**
     * internal references
     */
    ImportEngine m_importEngine;
    String m_strBpmnTaskId;
    String m_TagName;


    /**
     * constructor
     *
     * @param importEngine the central import engine
     */
    public ImportMapperGlobalTask(ImportEngine importEngine) {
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
        return null;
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
        m_strBpmnTaskId = a.getValue("id");
        m_TagName = localName;
        // The key is the BPMN task id, whereas other mappers use a Mega field value. A task
        // without an id is not registered and so triggers no resolution.
        if (m_strBpmnTaskId != null && !m_strBpmnTaskId.isEmpty()) {
            // register the task so that call activities get resolved at the end
            m_importEngine.getMapUnresolvedElements().put(m_strBpmnTaskId, this);
        }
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
        // Any tag in arrayTagsGlobalTasks closes this mapper. Child elements and text are ignored.
        if ((ImportUtilities.checkUri("bpmn", uri))
                && (Arrays.asList(ImportConstants.arrayTagsGlobalTasks).contains(localName))) {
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
    }

    /**
     * resolve any remaining items (if required)
     */
    @Override
    public boolean resolve(HashMap<String, ImportUnresolvedElement> map) {
        // resolve all call activities now ...
        for (Map.Entry<String, ImportUnresolvedElement> entry : m_importEngine.getMapUnresolvedElements().entrySet()) {
           // Every call activity in the engine's map is resolved, not only those that reference
           // this task. The map passed in is forwarded unchanged.
           if (entry.getValue() instanceof ImportMapperCallActivity){
               entry.getValue().resolve(map);
           }

        }
        return true;
    }
}
