package com.pribenia.bpmn2.importation.mappers;

import com.pribenia.bpmn2.importation.ImportConstants;
import com.pribenia.bpmn2.importation.ImportUtilities;
import com.pribenia.bpmn2.importation.engine.ImportContext;
import com.pribenia.bpmn2.importation.engine.ImportEngine;
import com.pribenia.bpmn2.importation.engine.ImportMapper;
import com.pribenia.bpmn2.importation.engine.ImportUnresolvedElement;
import com.pribenia.bpmn2.importation.idabs.Event;
import com.pribenia.modeling.api.MegaException;
import com.pribenia.modeling.api.MegaObject;

import java.util.Arrays;
import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Maps one BPMN event element (start, end, intermediate throw or catch, boundary) to a new Event
 * object. It is also an unresolved element, so a boundary event whose attachedToRef target is not
 * mapped yet can be linked later in resolve.
 */
public class ImportMapperEvent implements ImportMapper, ImportUnresolvedElement {

    /**
     * internal references
     */
    MegaObject m_mgobjEvent;
    boolean m_bReadingDocumentation;
    ImportEngine m_importEngine;
    /**
     * Kept after initialize because resolve needs it for a second lookup of the bounded activity.
     */
    String m_strAttachedToRef;

    /**
     * constructor
     *
     * @param importEngine the central import engine
     */
    public ImportMapperEvent(ImportEngine importEngine) {
        m_importEngine = importEngine;
    }

    /**
     * notification of the start of an element
     *
     * @param uri the namespace URI of the element
     * @param localName the local name of the element
     * @param qName the qualified name of the element, optional
     * @param attributes the attribute list for the element
     * @return a mapper instance for any child element, null if no children need to be handled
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
        m_strAttachedToRef = a.getValue("attachedToRef");

        String strName = a.getValue("name");
        String strParallelMultiple = a.getValue("parallelMultiple");
        String strIsInterrupting = a.getValue("isInterrupting");
        String strCancelActivity = a.getValue("cancelActivity");
        String strBpmnId = a.getValue("id");

        // The owner process is found through the process id held in the import context. If that id
        // is unset or has no mapping, the event gets no owner.
        String strProcessBpmnId = m_importEngine.getImportContext().getProperty(ImportContext.PropertyId.PROCESSID);
        Object objProcessMegaId = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(strProcessBpmnId);

        m_mgobjEvent = m_importEngine.getRoot().getCollection(Event.ID).create();
        /**
         * Manage the owner
         */
        if (objProcessMegaId != null) {
            // add the owner element
            m_mgobjEvent.getCollection("~6yUBY83C9fn0[BPMN Owned Element.Owner Element]").add(objProcessMegaId);
        }
        // Only the tag names below set an Event Nature. Any other local name creates an event with
        // none.
        if (localName.equals("startEvent")) {
            m_mgobjEvent.getCollection("~mEKVK9fC9re0[Event.Event Nature]").add("~CxqaPEfC9H40[Start]");

            // Only the exact value "true" counts, so an absent attribute or "TRUE" adds no
            // Parallel Multiple type.
            if (strParallelMultiple != null && strParallelMultiple.equals("true")) {
                m_mgobjEvent.getCollection("~GZ4r9ljG7Le0[Event.Event Type]").add("~u9gMJds)DTPN[Parallel Multiple]");
            }

            // "N" only when isInterrupting is exactly "false"; a missing attribute gives "Y".
            // Boundary events set the same property from cancelActivity instead.
            if (strIsInterrupting != null && strIsInterrupting.equals("false")) {
                m_mgobjEvent.setProp("~7pit3zD(DLNG[X]", "N");
            } else {
                m_mgobjEvent.setProp("~7pit3zD(DLNG[X]", "Y");
            }
        } else if (localName.equals("endEvent")) {
            m_mgobjEvent.getCollection("~mEKVK9fC9re0[Event.Event Nature]").add("~SxqaUEfC9z40[End]");
        } else if (localName.equals("intermediateThrowEvent")) {
            m_mgobjEvent.getCollection("~mEKVK9fC9re0[Event.Event Nature]").add("~vwqaHEfC9b30[Throw]");
        } else if (localName.equals("intermediateCatchEvent")) {
            m_mgobjEvent.getCollection("~mEKVK9fC9re0[Event.Event Nature]").add("~Ywqa9EfC9f20[Catch]");
            if (strParallelMultiple != null && strParallelMultiple.equals("true")) {
                m_mgobjEvent.getCollection("~GZ4r9ljG7Le0[Event.Event Type]").add("~u9gMJds)DTPN[Parallel Multiple]");
            }
        } else if (localName.equals("boundaryEvent")) {
            // 'bounded activity' is managed outside in order to manage the unresolved case.
            if (m_strAttachedToRef != null && !m_strAttachedToRef.isEmpty()) {
                // An immediate link needs the target activity to be mapped already. If it appears
                // later in the file, the event registers itself under its own field value and is
                // linked in resolve. Without attachedToRef the event is not registered at all.
                Object oBoundedActivity = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(m_strAttachedToRef);
                if (oBoundedActivity != null) {
                    m_mgobjEvent.getCollection("~mU)OYZcJ9L70[Event.Bounded Activity]").add(oBoundedActivity);
                } else {
                    m_importEngine.getMapUnresolvedElements().put(m_mgobjEvent.megaUnnamedField(), this);
                }
            }
            m_mgobjEvent.getCollection("~mEKVK9fC9re0[Event.Event Nature]").add("~Ywqa9EfC9f20[Catch]");
            if (strParallelMultiple != null && strParallelMultiple.equals("true")) {
                m_mgobjEvent.getCollection("~GZ4r9ljG7Le0[Event.Event Type]").add("~u9gMJds)DTPN[Parallel Multiple]");
            }
            // Same property as isInterrupting on start events: "N" only for
            // cancelActivity="false", otherwise "Y".
            if (strCancelActivity != null && strCancelActivity.equals("false")) {
                m_mgobjEvent.setProp("~7pit3zD(DLNG[X]", "N");
            } else {
                m_mgobjEvent.setProp("~7pit3zD(DLNG[X]", "Y");
            }
        }
        // An empty name is skipped, so no short name is written.
        if ((strName != null) && !strName.isEmpty()) {
            m_mgobjEvent.setProp("~Z20000000D60[Short Name]", strName);
        }
        // Registering the BPMN id lets flowNodeRef entries in lanes, and other lookups by id, find
        // this event.
        if ((strBpmnId != null) && !strBpmnId.isEmpty()) {
            m_importEngine.getImportMap().addMappingInformation(strBpmnId, m_mgobjEvent.getID());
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
        // Each event definition child adds one type to Event Type, so an event with several
        // definitions collects several types. Unlisted definitions and other namespaces are
        // ignored.
        if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("documentation")) {
            m_bReadingDocumentation = true;
        } else if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("timerEventDefinition")) {
            m_mgobjEvent.getCollection("~GZ4r9ljG7Le0[Event.Event Type]").add("~i0cpp1jC9X32[Timer]");
        } else if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("conditionalEventDefinition")) {
            m_mgobjEvent.getCollection("~GZ4r9ljG7Le0[Event.Event Type]").add("~82cpF2jC9X72[Conditional]");
        } else if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("signalEventDefinition")) {
            m_mgobjEvent.getCollection("~GZ4r9ljG7Le0[Event.Event Type]").add("~q2cpR2jC9X92[Signal]");
        } else if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("messageEventDefinition")) {
            m_mgobjEvent.getCollection("~GZ4r9ljG7Le0[Event.Event Type]").add("~M0cpj1jC9X22[Message]");
        } else if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("escalationEventDefinition")) {
            m_mgobjEvent.getCollection("~GZ4r9ljG7Le0[Event.Event Type]").add("~F)V3zvWt9510[Escalation]");
        } else if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("compensateEventDefinition")) {
            m_mgobjEvent.getCollection("~GZ4r9ljG7Le0[Event.Event Type]").add("~m1cp72jC9X62[Compensation]");
        } else if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("linkEventDefinition")) {
            m_mgobjEvent.getCollection("~GZ4r9ljG7Le0[Event.Event Type]").add("~V2cpM2jC9X82[Link]");
        }else if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("errorEventDefinition")) {
            m_mgobjEvent.getCollection("~GZ4r9ljG7Le0[Event.Event Type]").add("~21cpv1jC9X42[Error]");
        }else if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("terminateEventDefinition")) {
            m_mgobjEvent.getCollection("~GZ4r9ljG7Le0[Event.Event Type]").add("~A3cpX2jC9XA2[Terminate]");
        }else if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("cancelEventDefinition")) {
            m_mgobjEvent.getCollection("~GZ4r9ljG7Le0[Event.Event Type]").add("~O1cp)1jC9X52[Cancel]");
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
        // Any tag in arrayTagsEvents closes this mapper. The event object is released here, or in
        // resolve when it waits there for its bounded activity.
        if (ImportUtilities.checkUri("bpmn", uri) && Arrays.asList(ImportConstants.arrayTagsEvents).contains(localName)) {
            if (!m_importEngine.getMapUnresolvedElements().containsValue(this)) {
                m_mgobjEvent.release();
            }
            bLocalEnd = true;
        } else if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("documentation")) {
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
        // documentation indication
        if (m_bReadingDocumentation) {
            // SAX may split one text node across several calls, so each chunk is appended to the
            // stored text instead of replacing it.
            String strDocumentation = m_mgobjEvent.getProp("~f10000000b20[X]") + new String(ch, start, length);
            m_mgobjEvent.setProp("~f10000000b20[X]", strDocumentation);
        }
    }

    /**
     * resolve any remaining items (if required)
     */
    @Override
    public boolean resolve(HashMap<String, ImportUnresolvedElement> map) {

        // The target is looked up again here. If it still has no mapping, no link is made and
        // nothing reports it.
        if (m_strAttachedToRef != null) {
            Object oBoundedActivity = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(m_strAttachedToRef);
            if (oBoundedActivity != null) {
                m_mgobjEvent.getCollection("~mU)OYZcJ9L70[Event.Bounded Activity]").add(oBoundedActivity);
            }
        }
        // A queued event is released here, after the deferred link.
        m_mgobjEvent.release();
        return true;
    }
}
