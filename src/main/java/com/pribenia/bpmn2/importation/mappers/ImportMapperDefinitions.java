/*
 * Routes the children of a BPMN definitions element during a SAX-style import. startElement hands
 * each recognised child (collaboration, process, global-task tags, data store, BPMN diagram) to a
 * new mapper and returns null for any other tag. endElement returns true only when the definitions
 * tag itself closes. Before each diagram mapper is created, and again at that closing tag, the
 * engine's pending unresolved elements are resolved and the engine's map is emptied.
 */
package com.pribenia.bpmn2.importation.mappers;

import com.pribenia.bpmn2.importation.ImportConstants;
import com.pribenia.bpmn2.importation.ImportUtilities;
import com.pribenia.bpmn2.importation.engine.ImportEngine;
import com.pribenia.bpmn2.importation.engine.ImportMapper;
import com.pribenia.bpmn2.importation.engine.ImportUnresolvedElement;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Top of the MappersHierarchy
 * 
 */
public class ImportMapperDefinitions implements ImportMapper {
	/**
	 * Engine passed to every sub-mapper created here; its unresolved-element map is read and
	 * cleared by processUnresolvedElements.
	 */
	ImportEngine m_importEngine;
	String m_BpmnId;
	/**
	 * True until the first BPMNDiagram child is seen, so the first diagram mapper gets true and
	 * each later one gets false.
	 */
	boolean m_bFirstDiagram = true;
	
	public ImportMapperDefinitions(ImportEngine importEngine) {
		m_importEngine = importEngine;
	}
	
	@Override
	public ImportMapper startElement(String uri, String localName, String qName,
			Attributes attributes) {
		
		ImportMapper subMapper = null;
		// Read from every child start tag, recognised or not, and used both for the reporting
		// message and as the process id.
		m_BpmnId = attributes.getValue("id");

		if(ImportUtilities.checkUri("bpmn", uri) && localName.equals("collaboration")) {
			m_importEngine.setReportingMessage(localName, m_BpmnId);
			subMapper = new ImportMapperCollaboration(m_importEngine);
		}
		else if(ImportUtilities.checkUri("bpmn", uri) && localName.equals("process")) {
			m_importEngine.setReportingMessage(localName, m_BpmnId);
			subMapper = new ImportMapperProcess(m_importEngine, m_BpmnId, false);
		}
		else if(ImportUtilities.checkUri("bpmn", uri) && Arrays.asList(ImportConstants.arrayTagsGlobalTasks).contains(localName)) {
			m_importEngine.setReportingMessage(localName, m_BpmnId);
			subMapper = new ImportMapperGlobalTask(m_importEngine);
		}
		else if(ImportUtilities.checkUri("bpmn", uri) && localName.equals("dataStore")) {
			m_importEngine.setReportingMessage(localName, m_BpmnId);
			subMapper = new ImportMapperDataStore(m_importEngine);
		}		
		else if(ImportUtilities.checkUri("bpmndi", uri) && localName.equals("BPMNDiagram")) {
			m_importEngine.setReportingMessage(localName, m_BpmnId);
			// The engine map is cleared after each call, so a later diagram only retries elements
			// collected since the previous diagram.
			processUnresolvedElements();
			subMapper = new ImportMapperDiagram(m_importEngine, m_bFirstDiagram);
			m_bFirstDiagram = false;
		}


		return subMapper;
	}

	/**
	 * Runs two passes. The first resolves each pending element against the engine's full map,
	 * removing successes and copying failures to a local map. The second retries those failures
	 * against the smaller local map. Anything that still fails is dropped, because both maps are
	 * cleared at the end.
	 */
	private void processUnresolvedElements() {
		HashMap<String, ImportUnresolvedElement> mapUnresolved  = new HashMap<String, ImportUnresolvedElement>();

		// 1st pass : resolve element with elt.resolve(map)
		Iterator<Map.Entry<String, ImportUnresolvedElement>> it = m_importEngine.getMapUnresolvedElements().entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry<String, ImportUnresolvedElement> pair = it.next();
			ImportUnresolvedElement elt = pair.getValue();
			if (elt.resolve(m_importEngine.getMapUnresolvedElements())) {
				// if the elt does not have to be resolved a second time remove it from the map
				it.remove();
			}
			else mapUnresolved.put(pair.getKey(), pair.getValue());
		}

		// 2nd pass : resolve element with elt.resolve(map) if elt has not been removed from the unresolved elements map in 1st pass
		it = mapUnresolved.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ImportUnresolvedElement> pair = it.next();
			ImportUnresolvedElement elt = pair.getValue();
			if (elt.resolve(mapUnresolved)) {
				// if the elt does not have to be resolved a second time remove it from the map
				it.remove();
			}
		}
		
		mapUnresolved.clear();
		m_importEngine.getMapUnresolvedElements().clear();

	}


	@Override
	public void initialize(String uri, String localName, String qName,
			Attributes attributes) {

	}

	@Override
	public boolean endElement(String uri, String localName, String qName){
		boolean bEnd = false;
		// Only the closing definitions tag returns true; the final resolution pass covers elements
		// gathered after the last diagram.
		if(ImportUtilities.checkUri("bpmn", uri) && localName.equals("definitions")) {
			processUnresolvedElements();
			bEnd = true;
		}
		return bEnd;
	}

	@Override
	public void startChildElement(String uri, String localName, String qName,
			Attributes attributes) {

	}

	@Override
	public void characters(char[] ch, int start, int length) {

	}



}
