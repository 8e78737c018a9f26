/*
 * Drives the export wizard through the console with scripted answers. It checks the question
 * raised when a process breaks the BPMN rule check, and the page that adds processes of a chosen
 * type. Each test imports the sample order file first and judges the result by whether the process
 * files exist.
 */
package com.pribenia.bpmn2.export;

import static com.pribenia.bpmn2.Console.ORDER;
import static com.pribenia.bpmn2.Console.named;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribenia.bpmn2.Console;
import com.pribenia.bpmn2.export.gui.ExportMethodGUI;
import com.pribenia.bpmn2.export.idabs.SystemProcess;
import com.pribenia.bpmn2.export.idabs.Task;
import com.pribenia.modeling.api.MegaObject;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.Test;

/** The controls of the export processes page: Check Rules and Add BPMN Processes. */
class ExportWizardTest extends Console {
	/**
	 * This is the exact confirmation text expected when Order handling fails the rule check. The
	 * answer prompt follows it.
	 */
	static final String QUESTION = "Confirm message\nThe list of object(s) below, don't conform to BPMN Regulation :\n- Order handling\nDo you want to continue ?";
	void importOrder(String processType) throws IOException {
		importFile(processType, ORDER);
	}

	String exportWizard(String input) {
		return Console.run(input, () -> new ExportMethodGUI().InvokeOnObject(root.getObjectFromID(null)));
	}

	File exported(String name) {
		// The module writes each file as a backslash followed by the process name and ".bpmn".
		return new File(folder.toFile(), "\\" + name + ".bpmn");
	}

	@Test
	void checkRulesPassesNamedProcesses() throws IOException {
		importOrder("SP");
		// This run differs from a plain export by the true answer. Named processes then raise no
		// question, and the file is written.
		String printed = exportWizard("\n\n" + folder + "/\nfalse\ntrue\n\n");
		assertFalse(printed.contains("Do you want to continue ?"), printed);
		assertTrue(exported("Order_handling").exists());
	}

	@Test
	void checkRulesAsksAboutAnUnnamedTaskAndOnlyYesGoesOn() throws IOException {
		importOrder("SP");
		// A task with no name, owned by Order handling, makes that process fail the rule check.
		MegaObject unnamed = root.getCollection(Task.ID).create();
		unnamed.getCollection("~uZqt8X(C8Do0[Task.Owner System Process]").add(named(root, SystemProcess.ID, "Order handling"));
		// Answering No and then cancel stops the wizard, so no file is written.
		String declined = exportWizard("\n\n" + folder + "/\nfalse\ntrue\n\nNo\ncancel\n");
		assertTrue(declined.contains(QUESTION + "\nYes/No> BPMN Process [Order handling, Reorder"), declined);
		assertFalse(exported("Order_handling").exists());

		// Here the first question is declined and the wizard is walked through again, so the
		// question appears twice. Only the final Yes lets the export run and print its report.
		String accepted = exportWizard("\n\n" + folder + "/\nfalse\ntrue\n\nNo\n\n\n\n\n\nYes\n");
		assertEquals(2, accepted.split("Do you want to continue \\?").length - 1, accepted);
		assertTrue(accepted.contains("BPMN2 Export Report Text:\nMESSAGE Exporting Definition"), accepted);
		assertTrue(exported("Order_handling").exists());
	}

	@Test
	void addBpmnProcessesListsTheProcessesOfTheTypeAndAddsThoseChosen() throws IOException {
		importOrder("OP");
		// The page lists the processes of the type, numbered in repository order. Entering 2 picks
		// Reorder, and both processes are then exported.
		String printed = exportWizard("OP\n-Reorder\n+\n2\n\n" + folder + "/\nfalse\n\n\n");
		assertTrue(printed.contains("1. Order handling\n2. Reorder\nNumbers of the Organizational Process objects to add> "), printed);
		assertTrue(exported("Reorder").exists());
		assertTrue(exported("Order_handling").exists());
	}
}
