/*
 * Imports a BPMN collaboration by handing its messageFlow, participant, textAnnotation and
 * association children to dedicated mappers, and decides which process the import describes. Each
 * participant carrying a processRef increments a counter, and the first such ref is remembered. On
 * the closing collaboration tag, more than one referencing participant makes endElement create a
 * new process whose class matches the engine's process type and set its id as the described
 * process. Exactly one referencing participant sets that participant's processRef instead, and
 * none leaves the described process unchanged.
 */
package com.pribenia.bpmn2.importation.mappers;

import com.pribenia.bpmn2.importation.ImportUtilities;
import com.pribenia.bpmn2.importation.engine.ImportEngine;
import com.pribenia.bpmn2.importation.engine.ImportMapper;
import com.pribenia.bpmn2.importation.idabs.FunctionalProcess;
import com.pribenia.bpmn2.importation.idabs.OrganizationalProcess;
import com.pribenia.bpmn2.importation.idabs.SystemProcess;
import com.pribenia.modeling.api.MegaObject;

import org.xml.sax.Attributes;

public class ImportMapperCollaboration implements ImportMapper {
	ImportEngine m_importEngine;
	/**
	 * Only whether this count is 0, 1 or more matters in endElement.
	 */
	int m_nbParticipantRefProc;
	String m_ParticipantProcessRef;
	String m_BpmnId;

	public ImportMapperCollaboration(ImportEngine importEngine) {
		m_importEngine = importEngine;
	}

	public ImportMapper startElement(String p_strUri, String p_strLocalName, String p_strName, Attributes i_attributes) {
		ImportMapper importMapper = null;

		// The id of the current child element, used only for the reporting message.
		m_BpmnId = i_attributes.getValue("id");
		if ((ImportUtilities.checkUri("bpmn", p_strUri)) && (p_strLocalName.equals("messageFlow"))) {
			m_importEngine.setReportingMessage(p_strLocalName, m_BpmnId);
			importMapper = new ImportMapperMessageFlow(m_importEngine);
		} else if ((ImportUtilities.checkUri("bpmn", p_strUri)) && (p_strLocalName.equals("participant"))) {
			m_importEngine.setReportingMessage(p_strLocalName, m_BpmnId);
			importMapper = new ImportMapperParticipant(m_importEngine);
			if (i_attributes.getValue("processRef") != null) {
				m_nbParticipantRefProc++;
				// Only the first processRef is kept; later ones just raise the count above 1.
				if (m_nbParticipantRefProc == 1)
					m_ParticipantProcessRef = i_attributes.getValue("processRef");
			}
			
		} else if ((ImportUtilities.checkUri("bpmn", p_strUri)) && (p_strLocalName.equals("textAnnotation"))) {
			m_importEngine.setReportingMessage(p_strLocalName, m_BpmnId);
			importMapper = new ImportMapperTextAnnotation(m_importEngine);
		} else if ((ImportUtilities.checkUri("bpmn", p_strUri)) && (p_strLocalName.equals("association"))) {
			m_importEngine.setReportingMessage(p_strLocalName, m_BpmnId);
			importMapper = new ImportMapperAssociation(m_importEngine);
		}
		return importMapper;
	}

	public void initialize(String strUri, String strLocalName, String strName, Attributes i_attributes) {
	}

	public boolean endElement(String strUri, String strLocalName, String strName) {
		boolean bEndElement = false;
		if ((ImportUtilities.checkUri("bpmn", strUri)) && strLocalName.equals("collaboration")) {
			MegaObject mgoProc = null;
			// several participants referencing a process: a new enclosing process is described
			if (m_nbParticipantRefProc > 1) {
				if (m_importEngine.getProcessType().equals("FP"))
					mgoProc = m_importEngine.getRoot().getCollection(FunctionalProcess.ID,new Object[] {}).create();
				else if (m_importEngine.getProcessType().equals("OP"))
					mgoProc = m_importEngine.getRoot().getCollection(OrganizationalProcess.ID, new Object[] {}).create();
				else
					mgoProc = m_importEngine.getRoot().getCollection(SystemProcess.ID, new Object[] {}).create();

				// Only the new process's megaField value is needed as the described id, so the
				// handle is released right after. For example, with two referencing participants
				// and type "OP", a fresh organizational process becomes the described one.
				m_importEngine.setDescribedProcessId(mgoProc.megaField());
				mgoProc.release();
			} else if (m_nbParticipantRefProc == 1) {
				m_importEngine.setDescribedProcessId(m_ParticipantProcessRef);
			}

			bEndElement = true;
		} 
	
		return bEndElement;
	}

	public void startChildElement(String strUri, String strLocalName, String strName, Attributes i_attributes) {
	}

	public void characters(char a_ch[], int start, int length) {
	}

}
