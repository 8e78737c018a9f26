/*
 * Tests the BPMN2 import. It reads the sample order file, or small inline documents written to the
 * test folder, through the import macro or command. It then checks the repository objects, their
 * links and the drawn diagram. The process type argument, such as SP, OP or FP, decides which
 * classes receive processes and tasks. The helper one asserts that a collection holds exactly one
 * object and returns it. The helper points turns a drawn line back into the coordinates used in
 * the file.
 */
package com.pribenia.bpmn2.importation;

import static com.pribenia.bpmn2.Console.ORDER;
import static com.pribenia.bpmn2.Console.named;
import static com.pribenia.bpmn2.Console.names;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribenia.bpmn2.Console;
import com.pribenia.bpmn2.importation.gui.ImportCommand;
import com.pribenia.bpmn2.importation.idabs.DataObject;
import com.pribenia.bpmn2.importation.idabs.DataStore;
import com.pribenia.bpmn2.importation.idabs.Diagram;
import com.pribenia.bpmn2.importation.idabs.Event;
import com.pribenia.bpmn2.importation.idabs.FunctionalActivity;
import com.pribenia.bpmn2.importation.idabs.Gateway;
import com.pribenia.bpmn2.importation.idabs.MessageFlow;
import com.pribenia.bpmn2.importation.idabs.Note;
import com.pribenia.bpmn2.importation.idabs.Operation;
import com.pribenia.bpmn2.importation.idabs.OrganizationalProcess;
import com.pribenia.bpmn2.importation.idabs.Participant;
import com.pribenia.bpmn2.importation.idabs.SequenceFlow;
import com.pribenia.bpmn2.importation.idabs.SystemProcess;
import com.pribenia.bpmn2.importation.idabs.Task;
import com.pribenia.modeling.api.MegaDrawing;
import com.pribenia.modeling.api.MegaObject;
import com.pribenia.modeling.api.MegaRoot;
import com.pribenia.modeling.api.jni.MegaDrawingProxy;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ImportTest extends Console {
	MegaObject one(MegaObject object, String end) {
		// Checks the size first, so a missing or duplicated link fails with a clear message
		// instead of a wrong object.
		assertEquals(1, object.getCollection(end).size(), end);
		// Collections are indexed from 1, so after the size check get(1) is the only member.
		return object.getCollection(end).get(1);
	}

	static List<Integer> points(MegaDrawing.DrawingItem item) {
		MegaDrawing.DrawingLinePoints points = (MegaDrawing.DrawingLinePoints) item.itemProperty("DrwLine_Points");
		List<Integer> coordinates = new ArrayList<>();
		for (int i = 0; i < points.count(); i++) {
			// Drawing coordinates are 15 times the file's values, as the shape check below shows
			// with 240 * 15. For example, 3600 becomes 240. The result is flat: x1, y1, x2, y2,
			// and so on.
			coordinates.add(points.abscissa(i) / 15);
			coordinates.add(points.ordinate(i) / 15);
		}
		return coordinates;
	}

	@Test
	void importCommandRunsTheWizardAndShowsTheReport() {
		// The typed lines give the process type SP, an empty answer, and the file path.
		String printed = Console.run("SP\n\n" + ORDER + "\n", () -> new ImportCommand().InvokeOnObject(root.getObjectFromID(null)));
		// The printed report shows the file name without its folder.
		assertTrue(printed.contains("BPMN2 Name of the File To Import:\norder.bpmn"), printed);
		assertFalse(printed.contains("Invalid"), printed);
		assertTrue(printed.contains("Import Report Text:\nMESSAGE Importing tag \"collaboration\" Having Id : Collaboration_1"), printed);
		assertEquals(List.of("Order handling", "Reorder"), names(root.getSelection(SystemProcess.ID)));
		assertEquals(List.of("Check order", "Ship goods", "Buy goods"), names(root.getSelection(Task.ID)));
	}

	@Test
	void importMacroWritesTheReportAndTheObjectsOfTheProcessType() throws IOException {
		// With OP, processes become organizational processes and tasks become operations. No Task
		// objects are created.
		String report = importFile("OP", ORDER);
		assertTrue(report.contains("MESSAGE Importing tag \"BPMNDiagram\" Having Id : Diagram_1"), report);
		assertEquals(List.of("Order handling", "Reorder"), names(root.getSelection(OrganizationalProcess.ID)));
		assertEquals(List.of("Check order", "Ship goods", "Buy goods"), names(root.getSelection(Operation.ID)));
		assertTrue(root.getSelection(Task.ID).size() == 0);
	}

	@Test
	void aFileThatIsNoDefinitionsIsReportedInvalid() throws IOException {
		Path file = folder.resolve("other.xml");
		// The root element is a process, not definitions, so the file must be rejected without
		// creating anything.
		Files.writeString(file, "<process xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" id=\"P\"/>");
		// The console is captured because the invalid-file message is printed as well as written
		// to the report.
		String printed = Console.run("", () -> {
			try {
				assertTrue(importFile("SP", file.toString()).contains("The file is Invalid"));
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		});
		assertTrue(printed.contains("The file is Invalid"), printed);
		assertEquals(0, root.getSelection(SystemProcess.ID).size());
	}

	@Test
	void tasksTakeTheirKindAndTheProcessType() throws IOException {
		importFile("SP", ORDER);
		// Each task kind maps to its own property value. A plain task such as Buy goods gets an
		// empty value.
		assertEquals("TGUI", named(root, Task.ID, "Check order").getProp("~otRj5ukY9bR0[X]"));
		assertEquals("SERV", named(root, Task.ID, "Ship goods").getProp("~otRj5ukY9bR0[X]"));
		assertEquals("", named(root, Task.ID, "Buy goods").getProp("~otRj5ukY9bR0[X]"));
		assertEquals("Check the order lines", named(root, Task.ID, "Check order").getProp("~f10000000b20[X]"));
		// Buy goods sits in the Reorder sub-process, so Reorder becomes its owning system process.
		assertTrue(one(named(root, Task.ID, "Buy goods"), "~uZqt8X(C8Do0[Task.Owner System Process]").sameID(named(root, SystemProcess.ID, "Reorder").getID()));

		// The local variable keeps a handle on the new repository, which importFile fills through
		// the root field.
		MegaRoot functional = root = new MegaRoot();
		importFile("FP", ORDER);
		assertEquals(List.of("Check order", "Ship goods", "Buy goods"), names(functional.getSelection(FunctionalActivity.ID)));
	}

	@Test
	void eventsGatewaysAndFlowsAreLinked() throws IOException {
		importFile("SP", ORDER);
		MegaObject start = named(root, Event.ID, "Order received");
		// Nature and type are links to fixed repository objects, so they are compared by id.
		assertTrue(one(start, "~mEKVK9fC9re0[Event.Event Nature]").sameID("~CxqaPEfC9H40[Start]"));
		assertTrue(one(start, "~GZ4r9ljG7Le0[Event.Event Type]").sameID("~M0cpj1jC9X22[Message]"));
		MegaObject late = named(root, Event.ID, "Late");
		assertTrue(one(late, "~mEKVK9fC9re0[Event.Event Nature]").sameID("~Ywqa9EfC9f20[Catch]"));
		assertTrue(one(late, "~GZ4r9ljG7Le0[Event.Event Type]").sameID("~i0cpp1jC9X32[Timer]"));
		assertTrue(one(late, "~mU)OYZcJ9L70[Event.Bounded Activity]").sameID(named(root, Task.ID, "Ship goods").getID()));

		MegaObject gateway = named(root, Gateway.ID, "In stock?");
		assertEquals("XORDB", gateway.getProp("~UzUBNZ3C9PB1[X]"));
		MegaObject conditional = null;
		for (MegaObject flow : root.getSelection(SequenceFlow.ID)) {
			// The conditional flow is the one whose condition property is not empty. If several
			// qualified, the loop would keep the last one.
			if (!flow.getProp("~IqUiE9B5iCJ0[X]").isEmpty()) {
				conditional = flow;
			}
		}
		assertEquals("stock > 0", conditional.getProp("~IqUiE9B5iCJ0[X]"));
		assertTrue(one(conditional, "~2sV6luHL79O0[Sequence Flow.Predecessor]").sameID(gateway.getID()));
		assertTrue(one(conditional, "~jqV6ztHL71M0[Sequence Flow.Successor]").sameID(named(root, Task.ID, "Ship goods").getID()));
		// The gateway has two outgoing flows: the conditional one and the one to Reorder.
		assertEquals(2, gateway.getCollection("~1sV6luHL75O0[Sequence Flow Element.Next Sequence Flow]").size());
	}

	@Test
	void lanesPoolSubProcessDataAndNotesAreLinked() throws IOException {
		importFile("SP", ORDER);
		MegaObject process = named(root, SystemProcess.ID, "Order handling");
		MegaObject clerk = named(root, Participant.ID, "Clerk");
		// Lanes become participants that hold their elements in order and are internal to the
		// process. The Sales pool is linked by assignment instead.
		assertEquals(List.of("Order received", "Check order", "In stock?"), names(clerk.getCollection("~vzUBMz2C9vL0[Participant.BPMN Element]")));
		assertTrue(one(clerk, "~X(UBHA3C9Pq0[Participant.Is Internal to]").sameID(process.getID()));
		assertTrue(one(named(root, Participant.ID, "Sales"), "~)4ORSxcC9fe0[Participant.Assignment]").sameID(process.getID()));
		assertTrue(one(named(root, SystemProcess.ID, "Reorder"), "~CyIHNMaPza10[System Process.Owner System Process]").sameID(process.getID()));

		MegaObject order = named(root, DataObject.ID, "Order");
		// Check order both reads and writes Order. Ship goods only reads it.
		assertEquals(List.of("Check order", "Ship goods"), names(order.getCollection("~HIQqS9kB9Lc0[Data Object.User of Data Object]")));
		assertEquals(List.of("Check order"), names(order.getCollection("~hJQqb7kB9TZ0[Data Object.Producer of Data Object]")));

		// The sample file holds one note, which get(1) returns.
		MegaObject note = root.getSelection(Note.ID).get(1);
		assertEquals("Checked daily", note.getProp("~f10000000b20[X]"));
		assertTrue(one(note, "~aQbgcsxto030[Note.Type]").sameID("~25cMxlruom10[Remark]"));
		assertEquals(List.of("Check order"), names(note.getCollection("~zVq4OhHF9fI0[Note.Element with Note]")));
	}

	@Test
	void referencesToLaterElementsAreResolved() throws IOException {
		Path file = folder.resolve("deferred.bpmn");
		// Every reference in this document points to an element that appears later in the file:
		// lane node, flow ends, boundary host, data object and called global task. The import must
		// therefore resolve references only after reading all elements.
		Files.writeString(file, "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" id=\"D\">"
				+ "<process id=\"P\" name=\"Deferred\">"
				+ "<laneSet id=\"LS\"><lane id=\"L\" name=\"Team\"><flowNodeRef>T</flowNodeRef></lane></laneSet>"
				+ "<sequenceFlow id=\"F\" sourceRef=\"S\" targetRef=\"T\"/>"
				+ "<boundaryEvent id=\"B\" name=\"Timeout\" attachedToRef=\"T\"><timerEventDefinition/></boundaryEvent>"
				+ "<dataObjectReference id=\"R\" dataObjectRef=\"DO\"/>"
				+ "<callActivity id=\"C\" name=\"Call\" calledElement=\"G\"/>"
				+ "<startEvent id=\"S\" name=\"Go\"/><task id=\"T\" name=\"Work\"/><dataObject id=\"DO\" name=\"Sheet\"/>"
				+ "</process><globalUserTask id=\"G\"/></definitions>");
		importFile("SP", file.toString());
		MegaObject work = named(root, Task.ID, "Work");
		// The document has exactly one sequence flow, so get(1) returns it.
		MegaObject flow = root.getSelection(SequenceFlow.ID).get(1);
		assertTrue(one(flow, "~2sV6luHL79O0[Sequence Flow.Predecessor]").sameID(named(root, Event.ID, "Go").getID()));
		assertTrue(one(flow, "~jqV6ztHL71M0[Sequence Flow.Successor]").sameID(work.getID()));
		assertTrue(one(named(root, Event.ID, "Timeout"), "~mU)OYZcJ9L70[Event.Bounded Activity]").sameID(work.getID()));
		assertEquals(List.of("Work"), names(named(root, Participant.ID, "Team").getCollection("~vzUBMz2C9vL0[Participant.BPMN Element]")));
		assertEquals(List.of("Sheet"), names(root.getSelection(DataObject.ID)));
		// A callActivity that calls a global user task becomes a Task with the same kind value as
		// a user task.
		assertEquals("TGUI", named(root, Task.ID, "Call").getProp("~otRj5ukY9bR0[X]"));
	}

	@Test
	void messageFlowsAndDataStoresAreLinked() throws IOException {
		Path file = folder.resolve("store.bpmn");
		// The message flow goes from a task to a participant that has no process. The task reads
		// from a dataStoreReference that points to the Ledger store.
		Files.writeString(file, "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" id=\"D\">"
				+ "<collaboration id=\"C\"><participant id=\"PA\" name=\"Shop\" processRef=\"P\"/><participant id=\"PB\" name=\"Customer\"/>"
				+ "<messageFlow id=\"M\" name=\"Invoice\" sourceRef=\"T\" targetRef=\"PB\"/></collaboration>"
				+ "<process id=\"P\" name=\"Selling\"><task id=\"T\" name=\"Send invoice\">"
				+ "<ioSpecification><dataInput id=\"T_in\"/></ioSpecification>"
				+ "<dataInputAssociation id=\"A\"><sourceRef>SR</sourceRef><targetRef>T_in</targetRef></dataInputAssociation></task>"
				+ "<dataStoreReference id=\"SR\" dataStoreRef=\"S\"/></process><dataStore id=\"S\" name=\"Ledger\"/></definitions>");
		importFile("SP", file.toString());
		MegaObject task = named(root, Task.ID, "Send invoice");
		MegaObject invoice = named(root, MessageFlow.ID, "Invoice");
		assertTrue(one(invoice, "~rSsPXacD9v50[Message Flow.Source Element]").sameID(task.getID()));
		assertTrue(one(invoice, "~kSsP7dcD95B0[Message Flow.Target Element]").sameID(named(root, Participant.ID, "Customer").getID()));
		MegaObject ledger = named(root, DataStore.ID, "Ledger");
		// The store's read is stored as a message flow that the store sends, with the task as its
		// target.
		MegaObject read = one(ledger, "~sSsPXacD9z50[Message Flow Element.Sent Message Flow]");
		assertTrue(one(read, "~kSsP7dcD95B0[Message Flow.Target Element]").sameID(task.getID()));
	}

	@Test
	void anEmptyReportFileNameWritesTheReportInTheUserPath() throws IOException {
		// An empty report name, with null in place of the window context, makes the import choose
		// a report file in the user path, named with the prefix "\BPMN2Import_".
		root.callMethod("~lF381XtsKX4R[BPMN2Import]", new Object[] { "SP", ORDER, "", null });
		try (var files = Files.list(folder)) {
			Path report = files.filter(f -> f.getFileName().toString().startsWith("\\BPMN2Import_")).findFirst().orElseThrow();
			assertTrue(Files.readString(report).contains("MESSAGE Importing tag \"process\" Having Id : Process_1"));
		}
	}

	@Test
	void siblingChildLanesAndReferencesSplitByTheParserAreLinked() throws IOException {
		Path file = folder.resolve("split.bpmn");
		// Child lanes are nested in a childLaneSet. The ids inside the text use &#95;, the
		// character reference for an underscore, so the parser can deliver "T_1" and "R_1" in
		// several text chunks that the import must join.
		Files.writeString(file, "<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" id=\"D\"><process id=\"P\" name=\"Split\">"
				+ "<laneSet id=\"LS\"><lane id=\"L\" name=\"Staff\"><childLaneSet id=\"CLS\"><lane id=\"L1\" name=\"Clerk\">"
				+ "<flowNodeRef>T&#95;1</flowNodeRef></lane><lane id=\"L2\" name=\"Boss\"/></childLaneSet></lane></laneSet>"
				+ "<dataObject id=\"DO\" name=\"Sheet\"/><dataObjectReference id=\"R_1\" dataObjectRef=\"DO\"/>"
				+ "<task id=\"T_1\" name=\"Work\"><ioSpecification><dataInput id=\"T_in\"/></ioSpecification>"
				+ "<dataInputAssociation id=\"A\"><sourceRef>R&#95;1</sourceRef><targetRef>T_in</targetRef></dataInputAssociation></task>"
				+ "</process></definitions>");
		importFile("SP", file.toString());
		MegaObject staff = named(root, Participant.ID, "Staff");
		// Both child lanes must point to their parent lane Staff, including Boss, which has no
		// flow nodes.
		assertTrue(one(named(root, Participant.ID, "Clerk"), "~L)UB3w2C9z80[Participant.Containing Participant]").sameID(staff.getID()));
		assertTrue(one(named(root, Participant.ID, "Boss"), "~L)UB3w2C9z80[Participant.Containing Participant]").sameID(staff.getID()));
		assertEquals(List.of("Work"), names(named(root, Participant.ID, "Clerk").getCollection("~vzUBMz2C9vL0[Participant.BPMN Element]")));
		assertEquals(List.of("Work"), names(named(root, DataObject.ID, "Sheet").getCollection("~HIQqS9kB9Lc0[Data Object.User of Data Object]")));
	}

	@Test
	void theDiagramHoldsTheShapesAndTheWaypoints() throws IOException {
		importFile("SP", ORDER);
		// The diagram hangs off the process as its description. Its short name is the process name
		// without the space.
		MegaObject diagram = one(named(root, SystemProcess.ID, "Order handling"), "~gtbpWvSHx410[System Process.Description]");
		assertTrue(diagram.getClassObject().sameID(Diagram.ID));
		assertEquals("Orderhandling", diagram.getProp(Console.SHORT_NAME));
		MegaDrawingProxy drawing = new MegaDrawingProxy(diagram);
		MegaObject check = named(root, Task.ID, "Check order");
		MegaObject order = named(root, DataObject.ID, "Order");
		for (MegaDrawing.DrawingObject shape : drawing.drawingObjects()) {
			if (shape.repositoryObject().sameID(check.getID())) {
				// The file places Check order at 240,108 with size 100 by 80. The drawing stores
				// each value times 15.
				assertEquals(List.of(240 * 15, 108 * 15, 100 * 15, 80 * 15), List.of(shape.left(), shape.top(), shape.width(), shape.height()));
			}
			// The shape whose object has a condition is the conditional flow. Its points are on
			// the parent drawing item.
			if (!shape.repositoryObject().getProp("~IqUiE9B5iCJ0[X]").isEmpty()) {
				assertEquals(List.of(440, 148, 650, 148, 650, 300), points((MegaDrawing.DrawingItem) shape.drawingItem().itemProperty("ParentDrawingItem")));
			}
		}
		List<Integer> middles = new ArrayList<>();
		for (MegaDrawing.DrawingLink link : drawing.drawingLinks()) {
			MegaObject direct = link.directDrawingObject().repositoryObject();
			MegaObject opposite = link.oppositeDrawingObject().repositoryObject();
			// Links are told apart by their ends: the note link, the Ship goods data input link,
			// and the two links between Check order and Order.
			List<Integer> points = points(link.drawingItem());
			if (direct.getClassObject().sameID(Note.ID)) {
				assertEquals(List.of(290, 90, 290, 108), points);
			} else if (direct.sameID(named(root, Task.ID, "Ship goods").getID())) {
				// the data input association runs from the data object; its link from the task
				assertEquals(List.of(620, 300, 560, 230, 486, 230), points);
			} else if (direct.sameID(check.getID()) && opposite.sameID(order.getID()) || direct.sameID(order.getID()) && opposite.sameID(check.getID())) {
				// the task reads and writes the data object: one edge for each of the two links
				assertEquals(6, points.size());
				// With three points in the flat list, elements 2 and 3 are the middle point's x
				// and y.
				middles.addAll(points.subList(2, 4));
			}
		}
		// The two middle points are compared as a set because the order of the links is not fixed.
		// For example, one link bends at 370,225 and the other at 380,240.
		assertEquals(Set.of(List.of(370, 225), List.of(380, 240)), Set.of(middles.subList(0, 2), middles.subList(2, 4)));
		// Makes sure the loop above checked at least one link, so it cannot pass by finding no
		// links.
		assertFalse(drawing.drawingLinks().isEmpty());
	}
}
