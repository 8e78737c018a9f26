/*
 * Base class for the BPMN2 tests. Each test gets its own temporary folder, which becomes the
 * platform user path, and a repository root that subclasses import into and query. The helpers run
 * the import macro and read back its report. They also feed typed lines to a console wizard while
 * capturing what it prints, and look up repository objects by their short name.
 */
package com.pribenia.bpmn2;

import com.pribenia.modeling.api.MegaCollection;
import com.pribenia.modeling.api.MegaObject;
import com.pribenia.modeling.api.MegaRoot;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * A repository of the platform with its user path in a folder of the test; runs the platform's
 * console with typed lines, and reads the repository by name.
 */
public abstract class Console {
	public static final String ORDER = "src/test/resources/order.bpmn";
	public static final String SHORT_NAME = "~Z20000000D60[Short Name]";
	@TempDir
	protected Path folder;
	protected MegaRoot root = new MegaRoot();

	@BeforeEach
	void userPath() {
		// Runs before every test. The trailing slash lets the platform add file names directly to
		// the path.
		System.setProperty("platform.userPath", folder + "/");
	}

	/** Runs the import macro as the import wizard calls it, and gives the report. */
	protected String importFile(String processType, String file) throws IOException {
		// The report path is fixed, so a second import in the same test overwrites the first
		// report.
		String report = folder + "/import.txt";
		// The fourth argument is the window context object, passed the way the import wizard
		// passes it.
		root.callMethod("~lF381XtsKX4R[BPMN2Import]", new Object[] { processType, file, report,
				root.callFunction("ContextObject", new Object[] { "#Window" }) });
		return Files.readString(Path.of(report));
	}

	/**
	 * Swaps System.in and System.out while the action runs, so a wizard reads the given lines as
	 * typed answers and everything it prints is captured. The finally block puts both streams back
	 * even if the action throws, so later tests see the real console. The captured bytes are
	 * decoded as UTF-8, the same charset used to encode the input.
	 */
	public static String run(String input, Runnable action) {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
		System.setOut(new PrintStream(printed, true));
		try {
			action.run();
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	public static List<String> names(MegaCollection objects) {
		List<String> names = new ArrayList<>();
		for (MegaObject object : objects) {
			// Names are collected in the collection's own order, so tests can compare them with
			// List.of in repository order.
			names.add(object.getProp(SHORT_NAME));
		}
		return names;
	}

	/**
	 * Returns the first object of the class with that short name. If none has it, the method
	 * throws AssertionError, which fails the calling test at once.
	 */
	public static MegaObject named(MegaRoot root, String classId, String name) {
		for (MegaObject object : root.getSelection(classId)) {
			if (object.getProp(SHORT_NAME).equals(name)) {
				return object;
			}
		}
		throw new AssertionError("no " + name);
	}
}
