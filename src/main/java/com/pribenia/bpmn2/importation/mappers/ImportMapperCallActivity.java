/*
 * Imports a BPMN callActivity as a repository object whose class follows the engine's process
 * type: "FP" and "OP" each select their own class, and any other value selects Task. initialize
 * creates the object and attaches it to the current process when that process id is mapped.
 * startChildElement, characters and endElement then fill documentation, loop and multi-instance
 * properties from nested tags, and two boolean flags mark which text is being read. startElement
 * hands data association children to their own mappers and maps dataInput and dataOutput ids to
 * this object. initialize always registers the mapper as unresolved, and resolve links the
 * calledElement and then releases the object.
 */
package com.pribenia.bpmn2.importation.mappers;

import com.pribenia.bpmn2.importation.ImportUtilities;
import com.pribenia.bpmn2.importation.engine.ImportContext;
import com.pribenia.bpmn2.importation.engine.ImportEngine;
import com.pribenia.bpmn2.importation.engine.ImportMapper;
import com.pribenia.bpmn2.importation.engine.ImportUnresolvedElement;
import com.pribenia.bpmn2.importation.idabs.FunctionalActivity;
import com.pribenia.bpmn2.importation.idabs.Operation;
import com.pribenia.bpmn2.importation.idabs.Task;
import com.pribenia.modeling.api.MegaException;
import com.pribenia.modeling.api.MegaObject;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Task, proc op, proc metier
 */
public class ImportMapperCallActivity implements ImportMapper, ImportUnresolvedElement {
	ImportEngine m_importEngine;
	/**
	 * Created in initialize and released at the end of resolve. Every other callback dereferences
	 * it, so initialize must run before any of them.
	 */
	MegaObject m_mgobjCallActivity;
	String m_strBpmnTaskId;
	boolean m_bReadingDocumentation;
	boolean m_bReadingLoopCondition;
	String m_TagName;
	/**
	 * Kept for resolve, where it is looked up once the other elements have been mapped.
	 */
	String m_CalledElement;
	String m_BpmnId;

	public ImportMapperCallActivity(ImportEngine importEngine) {
		m_importEngine = importEngine;
	}

	public ImportMapper startElement(String strUri, String strLocalName, String strName, Attributes i_attributes) throws MegaException {
		ImportMapper importMapper = null;

		// Overwritten with the id of each child element; it only labels the reporting message.
		m_BpmnId = i_attributes.getValue("id");

		if ((ImportUtilities.checkUri("bpmn", strUri)) && ((strLocalName.equals("dataInput")) || (strLocalName.equals("dataOutput")))) {
			m_importEngine.setReportingMessage(strLocalName, m_BpmnId);
			String strBpmnDataItemId = i_attributes.getValue("id");
			// dataInput and dataOutput ids are mapped to this activity, which is how data
			// association mappers find their target through getObjectMegaIdFromDataItemId.
			m_importEngine.getImportMap().addMappingDataItemInformation(strBpmnDataItemId, m_mgobjCallActivity.getID());
		} else if ((ImportUtilities.checkUri("bpmn", strUri)) && (strLocalName.equals("dataInputAssociation"))) {
			m_importEngine.setReportingMessage(strLocalName, m_BpmnId);
			importMapper = new ImportMapperDataInputAssociation(m_importEngine);
		} else if ((ImportUtilities.checkUri("bpmn", strUri)) && (strLocalName.equals("dataOutputAssociation"))) {
			m_importEngine.setReportingMessage(strLocalName, m_BpmnId);
			importMapper = new ImportMapperDataOutputAssociation(m_importEngine);
		}

		return importMapper;
	}

	public void initialize(String strUri, String strLocalName, String strName, Attributes i_attributes) {
		String callName = i_attributes.getValue("name");
		m_strBpmnTaskId = i_attributes.getValue("id");
		// megaProcId is only tested for null below; each owner link repeats the same lookup to get
		// the id it adds.
		String processId = m_importEngine.getImportContext().getProperty(ImportContext.PropertyId.PROCESSID);
		Object megaProcId = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(processId);
		String isCompens = i_attributes.getValue("isForCompensation");
		m_CalledElement = i_attributes.getValue("calledElement");

		// create the object task depending of the process type FP, OP, SP
		if (m_importEngine.getProcessType().equals("FP")) {
			m_mgobjCallActivity = m_importEngine.getRoot().getCollection(FunctionalActivity.ID, new Object[] {}).create();
			// The owner link is skipped when the process is not yet mapped, and resolve does not
			// retry it.
			if(!processId.isEmpty() && megaProcId != null)
			    m_mgobjCallActivity.getCollection("~hE8hRsA48nD0[Functional Activity.Owner Functional Process]", new Object[] {}).add(m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(processId));
		} else if (m_importEngine.getProcessType().equals("OP")) {
			m_mgobjCallActivity = m_importEngine.getRoot().getCollection(Operation.ID, new Object[] {}).create();
			if(!processId.isEmpty() && megaProcId != null)
				m_mgobjCallActivity.getCollection("~atpE28rzyKE0[Operation.Owner Organizational Process]", new Object[] {}).add(m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(processId));
		} else {
			m_mgobjCallActivity = m_importEngine.getRoot().getCollection(Task.ID, new Object[] {}).create();
			if(!processId.isEmpty() && megaProcId != null)
			    m_mgobjCallActivity.getCollection("~uZqt8X(C8Do0[Task.Owner System Process]", new Object[] {}).add(m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(processId));
		}

		// The key is the new object's megaUnnamedField value, not the BPMN id, so a lookup in this
		// map by BPMN id does not find call activities.
		m_importEngine.getMapUnresolvedElements().put(m_mgobjCallActivity.megaUnnamedField(), this);
		if (m_strBpmnTaskId != null && m_strBpmnTaskId.equals("") == false)
			m_importEngine.getImportMap().addMappingInformation(m_strBpmnTaskId, m_mgobjCallActivity.getID());
		if (callName != null)
			m_mgobjCallActivity.setProp("~Z20000000D60[Short Name]", callName);
		// "true" stores "Y" and any other present value stores "N"; an absent attribute leaves the
		// property unset.
		if (isCompens != null) {
			if (isCompens.equals("true"))
				m_mgobjCallActivity.setProp("~TDaHNQKC9r70[X]", "Y");
			else
				m_mgobjCallActivity.setProp("~TDaHNQKC9r70[X]", "N");
		}
	}

	public void startChildElement(String strUri, String strLocalName, String strName, Attributes i_attributes) {
		if (ImportUtilities.checkUri("bpmn", strUri) && strLocalName.equals("documentation")) {
			m_bReadingDocumentation = true;
		} else if ((ImportUtilities.checkUri("bpmn", strUri) && strLocalName.equals("standardLoopCharacteristics"))) {
			// Only the exact values "true" and "false" set a code; any other or absent testBefore
			// leaves the property unchanged.
			String strTestBefore = i_attributes.getValue("testBefore");
			if (strTestBefore != null && strTestBefore.equals("true"))
				m_mgobjCallActivity.setProp("~9CaH)PKC9540[X]", "DW");
			else if (strTestBefore != null && strTestBefore.equals("false"))
				m_mgobjCallActivity.setProp("~9CaH)PKC9540[X]", "WD");
		} else if ((ImportUtilities.checkUri("bpmn", strUri) && strLocalName.equals("loopCondition"))) {
			m_bReadingLoopCondition = true;
		} else if ((ImportUtilities.checkUri("bpmn", strUri) && strLocalName.equals("multiInstanceLoopCharacteristics"))) {
			// As with testBefore, only "true" or "false" for isSequential sets a value.
			String strIsSequential = i_attributes.getValue("isSequential");
			if (strIsSequential != null && strIsSequential.equals("true"))
				m_mgobjCallActivity.setProp("~2DaHFQKC9f60[X]", "S");
			else if (strIsSequential != null && strIsSequential.equals("false"))
				m_mgobjCallActivity.setProp("~2DaHFQKC9f60[X]", "Y");
		}
	}

	public boolean endElement(String strUri, String strLocalName, String strName) {
		boolean bEndElement = false;
		// Only the closing callActivity tag ends the mapper; closing documentation or
		// loopCondition just stops text capture.
		if ((ImportUtilities.checkUri("bpmn", strUri)) && strLocalName.equals("callActivity"))
			bEndElement = true;
		else if (ImportUtilities.checkUri("bpmn", strUri) && strLocalName.equals("documentation"))
			m_bReadingDocumentation = false;
		else if (ImportUtilities.checkUri("bpmn", strUri) && strLocalName.equals("loopCondition"))
			m_bReadingLoopCondition = false;
		return bEndElement;
	}

	public void characters(char a_ch[], int start, int length) {
		if (m_bReadingDocumentation) {
			// Text is appended to the current property value because SAX may deliver one text node
			// in several chunks. If both flags were set, documentation would take the text.
			String comment = m_mgobjCallActivity.getProp("~f10000000b20[X]") + new String(a_ch, start, length);
			m_mgobjCallActivity.setProp("~f10000000b20[X]", comment);
		} else if (m_bReadingLoopCondition) {
			String loopCondition = m_mgobjCallActivity.getProp("~M8MN1tbZB160[X]") + new String(a_ch, start, length);
			m_mgobjCallActivity.setProp("~M8MN1tbZB160[X]", loopCondition);
		}
	}

	public boolean resolve(HashMap<String, ImportUnresolvedElement> i_mapUnresolvedElements){
		// Linking happens only when a calledElement was given and Native() on the activity is
		// non-zero; the release below runs either way.
		if (m_CalledElement != null && m_mgobjCallActivity.Native() != 0L) {
			Object calledId = m_importEngine.getImportMap().getObjectMegaIdFromBpmnId(m_CalledElement);
			if (calledId != null) {
				// A mapped calledElement is linked through the collection for the process type.
				// "FP" and the default branch also set a property, and "OP" sets none.
				if (m_importEngine.getProcessType().equals("OP")) {
					m_mgobjCallActivity.getCollection("~4WqtTA(C8DE0[Operation.Called Organizational Process]", new Object[] {}).add(calledId);
				} else if (m_importEngine.getProcessType().equals("FP")) {
					m_mgobjCallActivity.getCollection("~pWqtgR(C8zh0[Functional Activity.Called Functional Process]", new Object[] {}).add(calledId);
					m_mgobjCallActivity.setProp("~YdZQoqsfAzA0[X]", "Call");
				} else {
					m_mgobjCallActivity.getCollection("~j8LHLp438XH2[Task.Called System Process]", new Object[] {}).add(calledId);
					m_mgobjCallActivity.setProp("~otRj5ukY9bR0[X]", "SYSP");
				}
			} else if (m_importEngine.getProcessType().equals("SP")) {
				// the called element may be a global task: its tag gives the task type
				ImportMapperGlobalTask mapperGlobalTask = (ImportMapperGlobalTask) i_mapUnresolvedElements.get(m_CalledElement);
				// An SP activity whose calledElement is unmapped takes its task-type code from the
				// tag name of the mapper registered under that id. A missing entry or an unlisted
				// tag leaves the property unset.
				if (mapperGlobalTask != null && mapperGlobalTask.m_TagName.equals("globalManualTask"))
					m_mgobjCallActivity.setProp("~otRj5ukY9bR0[X]", "MAN");
				else if (mapperGlobalTask != null && mapperGlobalTask.m_TagName.equals("globalUserTask"))
					m_mgobjCallActivity.setProp("~otRj5ukY9bR0[X]", "TGUI");
				else if (mapperGlobalTask != null && mapperGlobalTask.m_TagName.equals("globalBusinessRuleTask"))
					m_mgobjCallActivity.setProp("~otRj5ukY9bR0[X]", "BUS");
				else if (mapperGlobalTask != null && mapperGlobalTask.m_TagName.equals("globalScriptTask"))
					m_mgobjCallActivity.setProp("~otRj5ukY9bR0[X]", "SCRI");
			}
		}
		// After this release the object is no longer used, so resolve must be the last callback on
		// this mapper.
		m_mgobjCallActivity.release();

		return true;
	}

}
