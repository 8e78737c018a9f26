package com.pribenia.bpmn2.importation.mappers;

import com.pribenia.bpmn2.importation.ImportConstants;
import com.pribenia.bpmn2.importation.ImportUtilities;
import com.pribenia.bpmn2.importation.engine.ImportContext;
import com.pribenia.bpmn2.importation.engine.ImportEngine;
import com.pribenia.bpmn2.importation.engine.ImportMapper;
import com.pribenia.bpmn2.importation.idabs.Gateway;
import com.pribenia.modeling.api.MegaException;
import com.pribenia.modeling.api.MegaObject;

import java.util.Arrays;

import org.xml.sax.Attributes;

/**
 * Maps a BPMN gateway element to a new Gateway object. The gateway kind goes into one coded
 * property chosen from the tag name and, for event-based gateways, from its attributes.
 */
public class ImportMapperGateway implements ImportMapper {

    /**
     * internal references
     */
    MegaObject m_mgobjGateway;
    boolean m_bReadingDocumentation;
    ImportEngine m_importEngine;

    /**
     * constructor
     *
     * @param importEngine the central import engine
     */
    public ImportMapperGateway(ImportEngine importEngine) {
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
        String strName = a.getValue("name");
        String strEventGatewayType = a.getValue("eventGatewayType");
        String strInstantiate = a.getValue("instantiate");
        String strBpmnId = a.getValue("id");
        String strProcessBpmnId = m_importEngine.getImportContext()
                .getProperty(ImportContext.PropertyId.PROCESSID);
        Object objProcessMegaId = m_importEngine.getImportMap()
                .getObjectMegaIdFromBpmnId(strProcessBpmnId);
        m_mgobjGateway = m_importEngine.getRoot().getCollection(Gateway.ID)
                .create();
        // A tag name not matched below leaves the coded property unset.
        if (localName.equals("inclusiveGateway")) {
            m_mgobjGateway.setProp("~UzUBNZ3C9PB1[X]", "INCDM");
        } else if (localName.equals("exclusiveGateway")) {
            m_mgobjGateway.setProp("~UzUBNZ3C9PB1[X]", "XORDB");
        } else if (localName.equals("parallelGateway")) {
            m_mgobjGateway.setProp("~UzUBNZ3C9PB1[X]", "PARAL");
        } else if (localName.equals("eventBasedGateway")) {
            // For event-based gateways, instantiate="true" gives "PARIN" when eventGatewayType is
            // "Parallel", and "XOTIN" when it is "Exclusive" or absent. Otherwise the value is
            // "XOREV". Any other eventGatewayType value leaves the property unset. Example:
            // eventGatewayType="Parallel" with no instantiate gives "XOREV".
            if (strEventGatewayType != null) {
                if (strEventGatewayType.equals("Parallel")) {
                    if (strInstantiate != null && strInstantiate.equals("true")) {
                        m_mgobjGateway.setProp("~UzUBNZ3C9PB1[X]", "PARIN");
                    } else {
                        m_mgobjGateway.setProp("~UzUBNZ3C9PB1[X]", "XOREV");
                    }
                } else if (strEventGatewayType.equals("Exclusive")) {
                    if (strInstantiate != null && strInstantiate.equals("true")) {
                        m_mgobjGateway.setProp("~UzUBNZ3C9PB1[X]", "XOTIN");
                    } else {
                        m_mgobjGateway.setProp("~UzUBNZ3C9PB1[X]", "XOREV");
                    }
                }
            } else {
                if (strInstantiate != null && strInstantiate.equals("true")) {
                    m_mgobjGateway.setProp("~UzUBNZ3C9PB1[X]", "XOTIN");
                } else {
                    m_mgobjGateway.setProp("~UzUBNZ3C9PB1[X]", "XOREV");
                }
            }
        } else if (localName.equals("complexGateway")) {
            m_mgobjGateway.setProp("~UzUBNZ3C9PB1[X]", "CMPLX");
        }
        // Unlike the id, an empty name is still written.
        if (strName != null) {
            m_mgobjGateway.setProp("~Z20000000D60[Short Name]", strName);
        }
        // The id mapping lets lanes and other elements look this gateway up by its BPMN id.
        if ((strBpmnId != null) && !strBpmnId.equals("")) {
            m_importEngine.getImportMap().addMappingInformation(strBpmnId,
                    m_mgobjGateway.getID());
        }
        // No owner is added if the process id in the context has no mapping.
        if (objProcessMegaId != null) {
            m_mgobjGateway
                    .getCollection("~6yUBY83C9fn0[BPMN Owned Element.Owner Element]")
                    .add(objProcessMegaId);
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
        // documentation
        if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("documentation")) {
            m_bReadingDocumentation = true;
        }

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
        // Closing any tag in arrayTagsGateways ends this mapper and releases the gateway.
        // m_mgobjGateway must not be used after this point.
        if ((ImportUtilities.checkUri("bpmn", uri))
                && (Arrays.asList(ImportConstants.arrayTagsGateways).contains(localName))) {
            m_mgobjGateway.release();
            bLocalEnd = true;
        } else if (ImportUtilities.checkUri("bpmn", uri)
                && localName.equals("documentation")) {
            m_bReadingDocumentation = false;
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
        if (m_bReadingDocumentation) {
            // Text may arrive in several SAX calls, so the chunks are appended to the stored
            // documentation.
            String strDocumentation = m_mgobjGateway
                    .getProp("~f10000000b20[X]") + new String(ch, start, length);
            m_mgobjGateway.setProp("~f10000000b20[X]", strDocumentation);
        }
    }
}
