package com.pribenia.bpmn2.importation.mappers;

import com.pribenia.bpmn2.importation.ImportConstants;
import com.pribenia.bpmn2.importation.ImportUtilities;
import com.pribenia.bpmn2.importation.engine.ImportContext;
import com.pribenia.bpmn2.importation.engine.ImportEngine;
import com.pribenia.bpmn2.importation.engine.ImportMapper;
import com.pribenia.bpmn2.importation.idabs.FunctionalActivity;
import com.pribenia.bpmn2.importation.idabs.Operation;
import com.pribenia.bpmn2.importation.idabs.Task;
import com.pribenia.modeling.api.MegaException;
import com.pribenia.modeling.api.MegaObject;

import java.util.Arrays;

import org.xml.sax.Attributes;

/**
 * [BPMN] Relying on BPMN tags, this class aims at creating a Task and all of
 * its sub-resources.
 */
public class ImportMapperTask implements ImportMapper {
	/**
	 * Task object.
	 */
	MegaObject m_mgobjTask;

	/**
	 * true while reading a documentation line.
	 */
	boolean m_bReadingDocumentation;

	
	/** Special boolean for loopCondition characteristics */
	boolean m_bReadingLoopCondition;
	
	/**
	 * Instance of the import engine linked to the mapper.
	 */
	ImportEngine m_importEngine;

	/** Bpmn Task unique identifier. */
	String m_strBpmnTaskId;
	/** The bpmnid of the Task */
	String m_BpmnId;
	/** Tag name of the type of task */
	String m_TagName;

	public ImportMapperTask(ImportEngine importEngine) {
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
		ImportMapper subMapper = null;
		// Overwritten on every child element, so this holds the id of the latest child rather than
		// the task's id (the task's id is m_strBpmnTaskId).
		m_BpmnId = atts.getValue("id");

		// Data input and output of the task
		if(ImportUtilities.checkUri("bpmn", uri) && (localName.equals("dataInput") ||  localName.equals("dataOutput"))) {
			m_importEngine.setReportingMessage(localName, m_BpmnId);
			// The data item's BPMN id is mapped to the task object itself, so later lookups of
			// that item resolve to the task.
			m_importEngine.getImportMap().addMappingDataItemInformation(m_BpmnId, m_mgobjTask.getID());
		}

		// Data association	for the input of tasks
		else if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("dataInputAssociation")) {
			m_importEngine.setReportingMessage(localName, m_BpmnId);
			// The returned sub-mapper takes over parsing until the association element ends.
			subMapper = new ImportMapperDataInputAssociation(m_importEngine);	
		}
		// Data association	for the output of tasks
		else if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("dataOutputAssociation")) {
			m_importEngine.setReportingMessage(localName, m_BpmnId);
			subMapper = new ImportMapperDataOutputAssociation(m_importEngine);	
		}
		return subMapper;
	}

	/**
	 * Initialize the Bpmn element with the correct identifier and name and
	 * define the classSource and roleSource.
	 */
	public void initialize(String uri, String localName, String tagName, Attributes atts) {
		// ---------------- NAME ----------------//
		String strName = atts.getValue("name");
		m_strBpmnTaskId = atts.getValue("id");

		String ownerProcessId = m_importEngine.getImportContext().getProperty(ImportContext.PropertyId.PROCESSID);
		Object megaOwnerProcessId = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(ownerProcessId);

		String strIsForCompensation = atts.getValue("isForCompensation");

		// First Create the task if we are in functional process
		if (m_importEngine.getProcessType().equals("FP")) {
			m_mgobjTask = m_importEngine.getRoot().getCollection(FunctionalActivity.ID, new Object[0])
					.create();
			if (ownerProcessId.isEmpty() == false && megaOwnerProcessId != null) {
				m_mgobjTask.getCollection("~hE8hRsA48nD0[Functional Activity.Owner Functional Process]", new Object[0])
						.add(m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(ownerProcessId));
			}
		}
		// Create Operation for Operational process
		else if (m_importEngine.getProcessType().equals("OP")) {
			m_mgobjTask = m_importEngine.getRoot().getCollection(Operation.ID, new Object[0]).create();
			if (ownerProcessId.isEmpty() == false && megaOwnerProcessId != null) {
				m_mgobjTask.getCollection("~atpE28rzyKE0[Operation.Owner Organizational Process]", new Object[0])
						.add(m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(ownerProcessId));
			}
		}
		// Create task if we are in System process
		else {
			// Only tasks in this branch get a type code, taken from the tag name. A tag not listed
			// below, such as a plain task, leaves the type unset.
			m_mgobjTask = m_importEngine.getRoot().getCollection(Task.ID, new Object[0]).create();
			// Set the task type.
			if (localName.equals("sendTask")) {
				m_mgobjTask.setProp("~otRj5ukY9bR0[X]", "SEND");
			} else if (localName.equals("receiveTask")) {
				m_mgobjTask.setProp("~otRj5ukY9bR0[X]", "REC");
			} else if (localName.equals("serviceTask")) {
				m_mgobjTask.setProp("~otRj5ukY9bR0[X]", "SERV");
			} else if (localName.equals("userTask")) {
				m_mgobjTask.setProp("~otRj5ukY9bR0[X]", "TGUI");
			} else if (localName.equals("manualTask")) {
				m_mgobjTask.setProp("~otRj5ukY9bR0[X]", "MAN");
			} else if (localName.equals("scriptTask")) {
				m_mgobjTask.setProp("~otRj5ukY9bR0[X]", "SCRI");
			} else if (localName.equals("businessRuleTask")) {
				m_mgobjTask.setProp("~otRj5ukY9bR0[X]", "BUS");
			}

			if (ownerProcessId.isEmpty() == false && megaOwnerProcessId != null && m_mgobjTask.exists()) {
				m_mgobjTask.getCollection("~uZqt8X(C8Do0[Task.Owner System Process]", new Object[0])
						.add(m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(ownerProcessId));
			}
		}

		// Only a non-empty id is mapped. Child elements and associations rely on this mapping to
		// find the task.
		if (m_strBpmnTaskId != null && m_strBpmnTaskId.isEmpty() == false) {
			m_importEngine.getImportMap().addMappingInformation(m_strBpmnTaskId, m_mgobjTask.getID());
		}

		// Set the name if we have a value.
		if (strName != null) {
			m_mgobjTask.setProp("~Z20000000D60[Short Name]", strName);
		}

		// Set the isCompensation attribute.
		if (strIsForCompensation != null) {
			// Any value other than "true" gives "N". If the attribute is absent, the property is
			// left unchanged.
			if (strIsForCompensation.equals("true")) {
				m_mgobjTask.setProp("~TDaHNQKC9r70[X]", "Y");
			} else {
				m_mgobjTask.setProp("~TDaHNQKC9r70[X]", "N");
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

		// are we at the end of 'task'
		if (ImportUtilities.checkUri("bpmn", uri) && Arrays.asList(ImportConstants.arrayTagsTasks).contains(localName)) {
			// The object is released at the end of any tag listed in
			// ImportConstants.arrayTagsTasks. The task must not be used after this point.
			m_mgobjTask.release();
			bEndCurrentElement = true;
		}
		// Are we at the end of 'documentation'.
		else if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("documentation")) {
			m_bReadingDocumentation = false;
		}
		// Are we at the end of 'loopCondition'.
		else if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("loopCondition")) {
			m_bReadingLoopCondition = false;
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

		else if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("standardLoopCharacteristics")) {
			// "true" maps to "DW" and "false" to "WD". An absent or other value leaves the
			// property unchanged.
			String strTestBefore = atts.getValue("testBefore");
			if (strTestBefore != null && strTestBefore.equals("true")) {
				m_mgobjTask.setProp("~9CaH)PKC9540[X]", "DW");
			} else if (strTestBefore != null && strTestBefore.equals("false")) {
				m_mgobjTask.setProp("~9CaH)PKC9540[X]", "WD");
			}
		}

		else if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("loopCondition")) {
			m_bReadingLoopCondition = true;
		}
		
		else if (ImportUtilities.checkUri("bpmn", uri) && localName.equals("multiInstanceLoopCharacteristics")) {
			// "true" maps to "S" and "false" to "Y". An absent or other value leaves the property
			// unchanged.
			String strIsSequential = atts.getValue("isSequential");
			if (strIsSequential != null  && strIsSequential.equals("true")) {
				m_mgobjTask.setProp("~2DaHFQKC9f60[X]", "S");
			} else if (strIsSequential != null && strIsSequential.equals("false")) {
				m_mgobjTask.setProp("~2DaHFQKC9f60[X]", "Y");
			}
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
			// Chunks are appended, since SAX may split one text node across several calls.
			String strDescription = m_mgobjTask.getProp("~f10000000b20[X]") + new String(buf, offset, len);
			m_mgobjTask.setProp("~f10000000b20[X]", strDescription);
		}
		
		else if(m_bReadingLoopCondition) {
			// Loop condition text accumulates in its own property, separate from the description.
			String strDescription =  m_mgobjTask.getProp("~M8MN1tbZB160[X]") + new String(buf, offset, len);
			m_mgobjTask.setProp("~M8MN1tbZB160[X]", strDescription);
		}
	}

}
