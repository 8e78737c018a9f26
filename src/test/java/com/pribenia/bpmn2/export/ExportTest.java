/*
 * Tests the BPMN2 export. Each test imports the sample order file into the repository, sometimes
 * adds or changes objects, runs the export macro or wizard, and then parses each written .bpmn
 * file as namespace-aware XML. Static helpers find elements by tag and name, by id across all
 * namespaces, or by bpmnElement for diagram edges. This lets assertions check the id patterns that
 * tie processes, lanes, data associations, notes and shapes together. Every test imports first,
 * because the export reads what the import created.
 */
package com.pribenia.bpmn2.export;

import static com.pribenia.bpmn2.Console.ORDER;
import static com.pribenia.bpmn2.Console.named;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribenia.bpmn2.Console;
import com.pribenia.bpmn2.export.gui.ExportMethodGUI;
import com.pribenia.bpmn2.export.idabs.BusinessProcess;
import com.pribenia.bpmn2.export.idabs.DataObject;
import com.pribenia.bpmn2.export.idabs.DataStore;
import com.pribenia.bpmn2.export.idabs.FunctionalProcess;
import com.pribenia.bpmn2.export.idabs.Gateway;
import com.pribenia.bpmn2.export.idabs.OrganizationalProcess;
import com.pribenia.bpmn2.export.idabs.SequenceFlow;
import com.pribenia.bpmn2.export.idabs.SystemProcess;
import com.pribenia.bpmn2.export.idabs.Task;
import com.pribenia.modeling.api.MegaCollection;
import com.pribenia.modeling.api.MegaObject;
import com.pribenia.modeling.api.MegaRoot;
import com.pribenia.modeling.api.jni.MegaDrawingProxy;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class ExportTest extends Console {
	/**
	 * Lookups pass these namespace URIs because getElementsByTagNameNS matches on the URI, not on
	 * the prefix used in the file.
	 */
	static final String MODEL = "http://www.omg.org/spec/BPMN/20100524/MODEL";
	static final String DI = "http://www.omg.org/spec/BPMN/20100524/DI";
	void importOrder(String processType) throws IOException {
		importFile(processType, ORDER);
	}

	/** Runs the export macro as the wizard calls it, and gives the report. */
	String export(MegaCollection processes, boolean asCalledProcess, String zipFile) throws IOException {
		String report = folder + "/export.txt";
		// Arguments in order: the processes, whether sub-processes become called processes, the
		// target folder with a trailing slash, the zip name, the report path, and a null progress
		// control. Compare this with the Aborted object passed in
		// anAbortedExportLeavesTheFilesThereAlone.
		root.callMethod("~pKRQGr6bI5L8[BPMN2Export]", processes, asCalledProcess, folder + "/", zipFile, report, null);
		return Files.readString(Path.of(report));
	}

	/** The file written for a process: the module adds a backslash before its name. */
	Document exported(String fileName) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Without namespace awareness, elements would have no namespace URI and every
		// getElementsByTagNameNS lookup below would find nothing.
		factory.setNamespaceAware(true);
		// For example, "Order_handling.bpmn" is read from the test folder as a file literally
		// named "\Order_handling.bpmn".
		return factory.newDocumentBuilder().parse(new File(folder.toFile(), "\\" + fileName));
	}

	static List<Element> elements(Document document, String namespace, String tag) {
		return elements(document.getDocumentElement(), namespace, tag);
	}

	static Element element(Document document, String tag, String name) {
		// Searches only the BPMN model namespace, so diagram shapes and edges are never matched.
		// The first element whose name attribute matches wins.
		for (Element element : elements(document, MODEL, tag)) {
			if (element.getAttribute("name").equals(name)) {
				return element;
			}
		}
		throw new AssertionError("no " + tag + " " + name);
	}

	static Element byId(Document document, String id) {
		// Uses "*" for both namespace and tag, so it finds semantic elements as well as diagram
		// shapes and edges. It returns null instead of failing when no element carries the id.
		for (Element element : elements(document, "*", "*")) {
			if (element.getAttribute("id").equals(id)) {
				return element;
			}
		}
		return null;
	}

	static String id(Document document, String tag, String name) {
		return element(document, tag, name).getAttribute("id");
	}

	static List<String> texts(Element parent, String tag) {
		List<String> texts = new ArrayList<>();
		// Collects all descendants with that tag, not only direct children, and keeps document
		// order.
		NodeList nodes = parent.getElementsByTagNameNS(MODEL, tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			texts.add(nodes.item(i).getTextContent());
		}
		return texts;
	}

	static List<String> waypoints(Element edge) {
		List<String> points = new ArrayList<>();
		// Waypoints belong to the DD DI namespace, not to the BPMN DI one. Each point becomes a
		// string such as "440,148".
		NodeList nodes = edge.getElementsByTagNameNS("http://www.omg.org/spec/DD/20100524/DI", "waypoint");
		for (int i = 0; i < nodes.getLength(); i++) {
			points.add(((Element) nodes.item(i)).getAttribute("x") + "," + ((Element) nodes.item(i)).getAttribute("y"));
		}
		return points;
	}

	Element edge(Document document, String bpmnElement) {
		// Finds the diagram edge drawn for a semantic element by matching its bpmnElement
		// attribute against that element's id.
		for (Element edge : elements(document, DI, "BPMNEdge")) {
			if (edge.getAttribute("bpmnElement").equals(bpmnElement)) {
				return edge;
			}
		}
		throw new AssertionError("no edge for " + bpmnElement);
	}

	@Test
	void exportCommandRunsTheWizardAndShowsTheReport() throws Exception {
		importOrder("SP");
		// Each typed line answers one wizard prompt in order, with the test folder given as the
		// target. The command is invoked on the object that getObjectFromID returns for null.
		String printed = Console.run("\n\n" + folder + "/\nfalse\n\n\n", () -> new ExportMethodGUI().InvokeOnObject(root.getObjectFromID(null)));
		// The wizard prints the export report to the console, so the captured output contains it.
		assertTrue(printed.contains("BPMN2 Export Report Text:\nMESSAGE Exporting Definition: \"Root\"......OK"), printed);
		assertTrue(printed.contains("MESSAGE Exporting Task: \"Check order\"......OK"), printed);
		assertEquals("Check order", element(exported("Order_handling.bpmn"), "userTask", "Check order").getAttribute("name"));
	}

	@Test
	void exportMacroWritesAFileForEachProcess() throws Exception {
		importOrder("SP");
		// Exports every system process created by the SP import. That is both Order handling and
		// its sub-process Reorder.
		String report = export(root.getSelection(SystemProcess.ID), false, "");
		assertTrue(report.contains("MESSAGE Exporting System Process: \"Reorder\"......OK"), report);
		assertFalse(report.contains("ERROR"), report);
		// the sub-process, exported in its parent's file first, still has its own process
		Document reorder = exported("Reorder.bpmn");
		// The pool's participant id is the process id followed by "POOL".
		assertEquals(id(reorder, "participant", "Pool Reorder"), element(reorder, "process", "Reorder").getAttribute("id") + "POOL");
		assertEquals("Buy goods", element(reorder, "task", "Buy goods").getAttribute("name"));
	}

	@Test
	void activitiesEventsAndGatewaysTakeTheirKinds() throws Exception {
		importOrder("SP");
		// Setting this gateway property to "XOREV" is expected to turn the gateway into an
		// eventBasedGateway with eventGatewayType "Exclusive" and instantiate "false", as asserted
		// below.
		named(root, Gateway.ID, "In stock?").setProp("~UzUBNZ3C9PB1[X]", "XOREV");
		export(root.getSelection(SystemProcess.ID), false, "");
		Document order = exported("Order_handling.bpmn");
		assertEquals("Ship goods", element(order, "serviceTask", "Ship goods").getAttribute("name"));
		assertEquals("Buy goods", element(order, "task", "Buy goods").getAttribute("name"));
		// The start event must carry exactly one messageEventDefinition.
		assertEquals(1, element(order, "startEvent", "Order received").getElementsByTagNameNS(MODEL, "messageEventDefinition").getLength());
		Element late = element(order, "boundaryEvent", "Late");
		// The boundary event points to its task by the task's exported id, not by its name.
		assertEquals(id(order, "serviceTask", "Ship goods"), late.getAttribute("attachedToRef"));
		assertEquals(1, late.getElementsByTagNameNS(MODEL, "timerEventDefinition").getLength());
		assertEquals("Order done", element(order, "endEvent", "Order done").getAttribute("name"));
		Element gateway = element(order, "eventBasedGateway", "In stock?");
		assertEquals("Exclusive", gateway.getAttribute("eventGatewayType"));
		assertEquals("false", gateway.getAttribute("instantiate"));
	}

	@Test
	void sequenceFlowsNameTheirEndsAndCarryConditionsAndDefaults() throws Exception {
		importOrder("SP");
		MegaObject toReorder = null;
		for (MegaObject flow : root.getSelection(SequenceFlow.ID)) {
			// Repository collections are indexed from 1 (see ImportTest.one), so get(1) is the
			// flow's single successor.
			if (flow.getCollection("~jqV6ztHL71M0[Sequence Flow.Successor]").get(1).getProp(Console.SHORT_NAME).equals("Reorder")) {
				toReorder = flow;
			}
		}
		// Setting "DEF" on the flow that leads to Reorder is expected to make that flow the
		// gateway's default flow.
		toReorder.setProp("~ZzUByd3C9HP1[X]", "DEF");
		export(root.getSelection(SystemProcess.ID), false, "");
		Document order = exported("Order_handling.bpmn");
		String gateway = id(order, "exclusiveGateway", "In stock?");
		// The parent of the first conditionExpression is the conditional sequenceFlow itself.
		Element conditional = (Element) order.getElementsByTagNameNS(MODEL, "conditionExpression").item(0).getParentNode();
		assertEquals(gateway, conditional.getAttribute("sourceRef"));
		assertEquals(id(order, "serviceTask", "Ship goods"), conditional.getAttribute("targetRef"));
		assertEquals(List.of("stock > 0"), texts(conditional, "conditionExpression"));
		// The gateway's default attribute holds a flow id. byId resolves that id, and the flow
		// must target the Reorder sub-process.
		Element fallback = byId(order, element(order, "exclusiveGateway", "In stock?").getAttribute("default"));
		assertEquals(id(order, "subProcess", "Reorder"), fallback.getAttribute("targetRef"));
	}

	@Test
	void dataObjectsAndStoresGetTheirAssociations() throws Exception {
		importOrder("SP");
		// Builds an Archive data store with three message flows, all owned by Order handling:
		// Archive to Ship goods, Archive to Reorder, and Reorder back to Archive.
		MegaObject archive = root.getCollection(DataStore.ID).create();
		archive.setProp(Console.SHORT_NAME, "Archive");
		MegaObject flow = archive.getCollection("~sSsPXacD9z50[Message Flow Element.Sent Message Flow]").create();
		flow.getCollection("~kSsP7dcD95B0[Message Flow.Target Element]").add(named(root, Task.ID, "Ship goods"));
		flow.getCollection("~6yUBY83C9fn0[BPMN Owned Element.Owner Element]").add(named(root, SystemProcess.ID, "Order handling"));
		MegaObject toReorder = archive.getCollection("~sSsPXacD9z50[Message Flow Element.Sent Message Flow]").create();
		toReorder.getCollection("~kSsP7dcD95B0[Message Flow.Target Element]").add(named(root, SystemProcess.ID, "Reorder"));
		toReorder.getCollection("~6yUBY83C9fn0[BPMN Owned Element.Owner Element]").add(named(root, SystemProcess.ID, "Order handling"));
		MegaObject fromReorder = archive.getCollection("~jSsP7dcD91B0[Message Flow Element.Received Message Flow]").create();
		fromReorder.getCollection("~rSsPXacD9v50[Message Flow.Source Element]").add(named(root, SystemProcess.ID, "Reorder"));
		fromReorder.getCollection("~6yUBY83C9fn0[BPMN Owned Element.Owner Element]").add(named(root, SystemProcess.ID, "Order handling"));
		// Also makes Buy goods use the Order data object.
		named(root, Task.ID, "Buy goods").getCollection("~GIQqS9kB9Hc0[Data Object Element.Data Object Used]").add(named(root, DataObject.ID, "Order"));
		export(root.getSelection(SystemProcess.ID), false, "");
		Document order = exported("Order_handling.bpmn");
		Element ioSpecification = elements(element(order, "serviceTask", "Ship goods"), MODEL, "ioSpecification").get(0);
		// Ship goods reads both Order and Archive. Its ioSpecification therefore holds two
		// dataInputs, followed by inputSet and outputSet, in that order.
		assertEquals(List.of("dataInput", "dataInput", "inputSet", "outputSet"), elements(ioSpecification, MODEL, "*").stream().map(Element::getLocalName).toList());
		Element reorder = element(order, "subProcess", "Reorder");
		// The input id is "Din-", then the store id with "REF-", then the sub-process id. The
		// dataInput's parent is the ioSpecification, and its grandparent must be the subProcess
		// element.
		String fromArchive = "Din-" + id(order, "dataStore", "Archive") + "REF-" + reorder.getAttribute("id");
		assertEquals(reorder, byId(order, fromArchive).getParentNode().getParentNode());
		Element toArchive = byId(order, "Dout-" + reorder.getAttribute("id") + "-" + id(order, "dataStore", "Archive") + "REF-Assoc");
		// The association that reads from Archive must come before the association that writes to
		// Archive in the document.
		assertEquals(Node.DOCUMENT_POSITION_FOLLOWING, byId(order, fromArchive + "-Assoc").compareDocumentPosition(toArchive));
		String dataObject = id(order, "dataObject", "Order");
		assertEquals(dataObject, element(order, "dataObjectReference", "Order").getAttribute("dataObjectRef"));
		// A dataObjectReference id is the dataObject id followed by "REF". The same rule applies
		// to data stores, as the following lines show.
		String reference = dataObject + "REF";
		// The second targetRef under Check order must be the Order reference, because the task
		// writes that data object.
		assertEquals(List.of(reference), texts(element(order, "userTask", "Check order"), "targetRef").subList(1, 2));
		String store = id(order, "dataStore", "Archive");
		// Ship goods reads the data object reference first and the store reference second.
		assertEquals(List.of(reference, store + "REF"), texts(element(order, "serviceTask", "Ship goods"), "sourceRef"));
		assertEquals(store, byId(order, store + "REF").getAttribute("dataStoreRef"));
	}

	@Test
	void lanesPoolsAndNotesAreExported() throws Exception {
		importOrder("SP");
		export(root.getSelection(SystemProcess.ID), false, "");
		Document order = exported("Order_handling.bpmn");
		// The Clerk lane lists its flow nodes by id, in this order.
		assertEquals(List.of(id(order, "startEvent", "Order received"), id(order, "userTask", "Check order"), id(order, "exclusiveGateway", "In stock?")),
				texts(element(order, "lane", "Clerk"), "flowNodeRef"));
		// The pool's participant is named "Pool " plus the process name, and it refers to the
		// process by id.
		assertEquals(id(order, "process", "Order handling"), element(order, "participant", "Pool Order handling").getAttribute("processRef"));
		Element note = elements(order, MODEL, "textAnnotation").get(0);
		assertEquals(List.of("Checked daily"), texts(note, "text"));
		Element association = elements(order, MODEL, "association").get(0);
		assertEquals(note.getAttribute("id"), association.getAttribute("sourceRef"));
		assertEquals(id(order, "userTask", "Check order"), association.getAttribute("targetRef"));
	}

	@Test
	void subProcessesComeOutAsCallActivitiesWhenAsked() throws Exception {
		importOrder("SP");
		// With asCalledProcess true, Reorder becomes a callActivity whose calledElement is the
		// process id written in Reorder.bpmn. No subProcess element remains.
		export(root.getSelection(SystemProcess.ID), true, "");
		Document order = exported("Order_handling.bpmn");
		assertEquals(id(exported("Reorder.bpmn"), "process", "Reorder"), element(order, "callActivity", "Reorder").getAttribute("calledElement"));
		assertTrue(elements(order, MODEL, "subProcess").isEmpty());
	}

	@Test
	void theDiagramCarriesShapesAndEdges() throws Exception {
		importOrder("SP");
		export(root.getSelection(SystemProcess.ID), false, "");
		Document order = exported("Order_handling.bpmn");
		Element shape = byId(order, id(order, "userTask", "Check order") + "-Shape");
		Element bounds = (Element) shape.getElementsByTagNameNS("http://www.omg.org/spec/DD/20100524/DC", "Bounds").item(0);
		// These are the same values ImportTest reads from the drawing after dividing by 15, so the
		// export writes the imported geometry back unchanged.
		assertEquals(List.of("240", "108", "100", "80"), List.of(bounds.getAttribute("x"), bounds.getAttribute("y"), bounds.getAttribute("width"), bounds.getAttribute("height")));
		Element conditional = (Element) order.getElementsByTagNameNS(MODEL, "conditionExpression").item(0).getParentNode();
		// The conditional flow keeps its bend: it runs from 440,148 to 650,148, then down to
		// 650,300.
		assertEquals(List.of("440,148", "650,148", "650,300"), waypoints(edge(order, conditional.getAttribute("id"))));
		Element association = edge(order, elements(order, MODEL, "association").get(0).getAttribute("id"));
		assertEquals(List.of("290,90", "290,108"), waypoints(association));
		// A shape id is the element id followed by "-Shape". That holds for the text annotation
		// here and for the task above.
		assertEquals(elements(order, MODEL, "textAnnotation").get(0).getAttribute("id") + "-Shape", association.getAttribute("sourceElement"));
		assertEquals(shape.getAttribute("id"), association.getAttribute("targetElement"));
		// The first data input association of Ship goods has its own edge with three waypoints.
		Element read = edge(order, elements(element(order, "serviceTask", "Ship goods"), MODEL, "dataInputAssociation").get(0).getAttribute("id"));
		assertEquals(List.of("620,300", "560,230", "486,230"), waypoints(read));
		// This only checks that the data output association of Check order has an edge. edge fails
		// the test if there is none.
		edge(order, elements(element(order, "userTask", "Check order"), MODEL, "dataOutputAssociation").get(0).getAttribute("id"));
	}

	@Test
	void aSubProcessDiagramJoinsANoteToItsElement() throws Exception {
		importOrder("SP");
		MegaObject buyGoods = named(root, Task.ID, "Buy goods");
		// Builds a diagram for Reorder by hand, with the property value "BPMNSYSPROC", and draws a
		// new note and the Buy goods task on it. The note is linked to the task through its
		// collection.
		MegaObject note = buyGoods.getCollection("~(Vq4OhHF9jI0[Element with Note.Note]").create();
		MegaObject diagram = root.getCollection("~KekPCSs3ie10[Diagram]").create();
		diagram.setProp("~PekPCSs3ii10[X]", "BPMNSYSPROC");
		named(root, SystemProcess.ID, "Reorder").getCollection("~gtbpWvSHx410[System Process.Description]").add(diagram);
		MegaDrawingProxy drawing = new MegaDrawingProxy(diagram);
		drawing.megaObjectInsert(note);
		drawing.megaObjectInsert(buyGoods);
		export(root.getSelection(SystemProcess.ID), false, "");
		Document order = exported("Order_handling.bpmn");
		String task = id(order, "task", "Buy goods");
		// The edge id is "Assoc-MegaId-", then the note's _HexaIdAbs value, a dash, and the task
		// id.
		Element association = edge(order, "Assoc-MegaId-" + note.getProp("~H20000000550[_HexaIdAbs]") + "-" + task);
		// The association ends on a shape whose id starts with the task id and a dash, not on the
		// task itself.
		assertTrue(association.getAttribute("targetElement").startsWith(task + "-"), association.getAttribute("targetElement"));
	}

	/**
	 * The Document overload calls this one with the root element. Callers also use it to search
	 * under a single element, passing "*" as a wildcard.
	 */
	static List<Element> elements(Element parent, String namespace, String tag) {
		List<Element> elements = new ArrayList<>();
		NodeList nodes = parent.getElementsByTagNameNS(namespace, tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			elements.add((Element) nodes.item(i));
		}
		return elements;
	}

	@Test
	void anEmptyReportFileNameWritesTheReportUnderTheUserPath() throws Exception {
		importOrder("SP");
		// An empty report name makes the export choose its own report file in the user path, with
		// a name starting with "\BPMN2Export_".
		root.callMethod("~pKRQGr6bI5L8[BPMN2Export]", root.getSelection(SystemProcess.ID), false, folder + "/", "", "", null);
		File[] reports = folder.toFile().listFiles((dir, name) -> name.startsWith("\\BPMN2Export_"));
		assertTrue(Files.readString(reports[0].toPath()).contains("MESSAGE Exporting System Process: \"Reorder\"......OK"));
	}

	/** A progress control whose user has asked to abort. */
	public static class Aborted {
		public int GetControlStatus() {
			// The export is expected to read this status of 2 and stop.
			return 2;
		}

		public boolean ReportEvent(String message, Object code) {
			return true;
		}
	}

	@Test
	void anAbortedExportLeavesTheFilesThereAlone() throws Exception {
		importOrder("SP");
		// Writes a file under the export's own name beforehand, so any overwrite would change its
		// content.
		Path earlier = Files.writeString(folder.resolve("\\Order_handling.bpmn"), "<earlier/>");
		root.callMethod("~pKRQGr6bI5L8[BPMN2Export]", root.getSelection(SystemProcess.ID), false, folder + "/", "", folder + "/export.txt", new Aborted());
		assertEquals("<earlier/>", Files.readString(earlier));
	}

	@Test
	void zipHoldsTheExportedFiles() throws Exception {
		importOrder("SP");
		String zip = folder + "/export.zip";
		export(root.getSelection(SystemProcess.ID), false, zip);
		List<String> entries = new ArrayList<>();
		try (ZipFile file = new ZipFile(zip)) {
			file.stream().forEach(entry -> entries.add(entry.getName()));
		}
		// Entries are sorted because the test does not rely on the order in which the zip was
		// written. The names keep the leading backslash.
		Collections.sort(entries);
		assertEquals(List.of("\\Order_handling.bpmn", "\\Reorder.bpmn"), entries);
	}

	@Test
	void everyProcessTypeExports() throws Exception {
		importOrder("OP");
		export(root.getSelection(OrganizationalProcess.ID), false, "");
		assertEquals("Check order", element(exported("Order_handling.bpmn"), "task", "Check order").getAttribute("name"));

		// importFile and export use the root field, so reassigning it sends the next import to the
		// new repository.
		root = new MegaRoot();
		importOrder("FP");
		export(root.getSelection(FunctionalProcess.ID), false, "");
		assertEquals("Ship goods", element(exported("Order_handling.bpmn"), "task", "Ship goods").getAttribute("name"));

		root = new MegaRoot();
		importOrder("SP");
		// A business process Planning holds Order handling. It is exported to its own file, where
		// Order handling appears as a subProcess inside Planning's pool.
		MegaObject planning = root.getCollection(BusinessProcess.ID).create();
		planning.setProp(Console.SHORT_NAME, "Planning");
		planning.getCollection("~qVMZFyutyS40[Business Process.System Process]").add(named(root, SystemProcess.ID, "Order handling"));
		export(root.getSelection(BusinessProcess.ID), false, "");
		Document plan = exported("Planning.bpmn");
		assertEquals(id(plan, "process", "Planning"), element(plan, "participant", "Pool Planning").getAttribute("processRef"));
		assertEquals("Order handling", element(plan, "subProcess", "Order handling").getAttribute("name"));
	}
}
