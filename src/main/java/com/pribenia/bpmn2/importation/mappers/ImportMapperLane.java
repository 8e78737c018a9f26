package com.pribenia.bpmn2.importation.mappers;

import com.pribenia.bpmn2.importation.ImportUtilities;
import com.pribenia.bpmn2.importation.engine.ImportContext;
import com.pribenia.bpmn2.importation.engine.ImportEngine;
import com.pribenia.bpmn2.importation.engine.ImportMapper;
import com.pribenia.bpmn2.importation.engine.ImportUnresolvedElement;
import com.pribenia.bpmn2.importation.idabs.Participant;
import com.pribenia.modeling.api.MegaException;
import com.pribenia.modeling.api.MegaObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Maps a BPMN lane to a Participant and links it to its parent lane, its owning process and the
 * flow nodes named in flowNodeRef. Flow nodes that are not mapped yet are kept and linked in
 * resolve.
 */
public class ImportMapperLane implements ImportMapper, ImportUnresolvedElement {

    /**
     * internal references
     */
    MegaObject m_mgobjLane;
    boolean m_bReadingDocumentation;
    boolean m_bReadingFlowNodeRef;
    ImportEngine m_importEngine;
    /**
     * The BPMN id of this lane itself, as passed by the lane set. It becomes the parent lane id
     * for lanes nested under this one.
     */
    String m_strOwnerLaneId;
    String m_strParentLaneId;
    ArrayList<String> m_UnresolvedFlowNodes;
    String m_strFlowNodeRef;
    String m_BpmnId;

    /**
     * constructor
     *
     * @param importEngine the central import engine
     * @param strOwnerLaneBPMNId the lane id (parent lane) to process
     */
    public ImportMapperLane(ImportEngine importEngine, String strOwnerLaneBPMNId) {
        m_importEngine = importEngine;
        m_strOwnerLaneId = strOwnerLaneBPMNId;
        m_UnresolvedFlowNodes = new ArrayList<String>();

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

        // Taken from the attributes of the child element being started, so the reporting message
        // names that child.
        m_BpmnId = a.getValue("id");

        // this lane is the owner (parent) of the next level
        m_importEngine.getImportContext()
        .setProperty(ImportContext.PropertyId.PARENTLANEID,
                m_strOwnerLaneId);
        // PARENTLANEID is set to this lane before a nested lane set mapper exists, so nested lanes
        // take this lane as their Containing Participant. It is set on every child start, not only
        // for childLaneSet.
        ImportMapperLaneSet mapperChildLane = null;
        if (ImportUtilities.checkUri("bpmn", uri)
                && (localName.equals("childLaneSet"))) {
            m_importEngine.setReportingMessage(localName, m_BpmnId);
            mapperChildLane = new ImportMapperLaneSet(m_importEngine);
        }
        return mapperChildLane;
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
        String strProcessBpmnId = m_importEngine.getImportContext()
                .getProperty(ImportContext.PropertyId.PROCESSID);
        Object objProcessMegaId = m_importEngine.getImportMap()
                .getObjectMegaIdFromBpmnId(strProcessBpmnId);
        // If this id is unset or has no mapping, no Containing Participant is added.
        String strParentBpmnId = m_importEngine.getImportContext().
                getProperty(ImportContext.PropertyId.PARENTLANEID);
        m_strParentLaneId = strParentBpmnId;
        Object objParentMegaId = m_importEngine.getImportMap().
                getObjectMegaIdFromBpmnId(strParentBpmnId);
        // create entry for the new lane
        m_mgobjLane = m_importEngine.getRoot().getCollection(Participant.ID).create();
        if (objParentMegaId != null) {
            m_mgobjLane.getCollection("~L)UB3w2C9z80[Participant.Containing Participant]").add(objParentMegaId);
        }
        // add the bpmn attributes
        String strName = a.getValue("name");
        String strBpmnId = a.getValue("id");
        if (strName != null) {
            m_mgobjLane.setProp("~Z20000000D60[Short Name]", strName);
        }
        if (objProcessMegaId != null) {
            // add the owner process
            m_mgobjLane.getCollection("~6yUBY83C9fn0[BPMN Owned Element.Owner Element]").add(objProcessMegaId);
        }
        // Both links use the same process, so a lane without a mapped process gets neither.
        if (objProcessMegaId != null) {
            // add the expected link to the process
            m_mgobjLane.getCollection("~X(UBHA3C9Pq0[Participant.Is Internal to]").add(objProcessMegaId);
        }
        // Registered so that nested lanes can find this lane as their parent through PARENTLANEID.
        if ((strBpmnId != null) && !strBpmnId.equals("")) {
            m_importEngine.getImportMap().addMappingInformation(strBpmnId, m_mgobjLane.getID());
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
        } else //flowNodeRef
        {
            if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("flowNodeRef")) {
                m_bReadingFlowNodeRef = true;
                m_strFlowNodeRef = "";
            }
        }
    }

    /**
     * end of the main element
     *
     * @param uri the namespace URI of the element
     * @param localName the local name of the element
     * @param qName the qualified name of the element, optional
     * @return true if the current element is completed
     */
    @Override
    public boolean endElement(String uri, String localName, String qName) {
        boolean bLocalEnd = false;

        // Ending a lane sets PARENTLANEID back to this lane's own parent, so lanes started
        // afterwards no longer see this lane as their parent, and its siblings get that parent.
        if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("lane")) {
            // we are done with this lane
            m_importEngine.getImportContext().setProperty(ImportContext.PropertyId.PARENTLANEID, m_strParentLaneId);
            // A lane that waits for resolve is released there.
            if (!m_importEngine.getMapUnresolvedElements().containsValue(this)) {
                m_mgobjLane.release();
            }
            bLocalEnd = true;
        }
        else {
            if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("documentation")) {
                m_bReadingDocumentation = false;
            } else {
                if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("flowNodeRef")) {
                    m_bReadingFlowNodeRef = false;
                    // The whole flow node id has been read. Known flow nodes are linked now. The
                    // rest are stored, and the lane registers itself under its own field value.
                    // Registering again under the same key only replaces the entry with this
                    // same mapper.
                    String strFlowNodeBpmnId = m_strFlowNodeRef;
                    Object objFlowNodeMegaId = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(strFlowNodeBpmnId);

                    if (objFlowNodeMegaId != null) {
                        m_mgobjLane.getCollection("~vzUBMz2C9vL0[Participant.BPMN Element]").add(objFlowNodeMegaId);
                    } else {
                        // once loaded the flow node will be translated
                        m_UnresolvedFlowNodes.add(strFlowNodeBpmnId);
                        // register current id for the end of all jobs
                        m_importEngine.getMapUnresolvedElements().put(m_mgobjLane.megaUnnamedField(), this);
                    }
                }
            }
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
    public void characters(char[] ch, int start, int length
    ) {
        // documentation indication
        if (m_bReadingDocumentation) {
            // Documentation text may come in several SAX calls, so the chunks are appended.
            String strDocumentation = m_mgobjLane.getProp("~f10000000b20[X]") + new String(ch, start, length);
            m_mgobjLane.setProp("~f10000000b20[X]", strDocumentation);
        } else {
            // SAX may split one flow node id across several calls, so the chunks are appended and
            // the whole id is looked up when the flowNodeRef ends.
            if (m_bReadingFlowNodeRef) {
                // handle reference to flow node
                m_strFlowNodeRef += new String(ch, start, length);
            }
        }
    }

    /**
     * resolve any remaining items (if required)
     */
    @Override
    public boolean resolve(HashMap<String, ImportUnresolvedElement> map) {
        // resolve all flow nodes references now ...
        for (String strFlowNodeId : m_UnresolvedFlowNodes) {
            // Ids that are still unmapped at this point are skipped without notice.
            Object objFlowNodeMegaId = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(strFlowNodeId);

            if (objFlowNodeMegaId != null) {
                m_mgobjLane.getCollection("~vzUBMz2C9vL0[Participant.BPMN Element]").add(objFlowNodeMegaId);
            }

        }
        // A queued lane is released here, after the deferred links.
        m_mgobjLane.release();
        return true;
    }
}
