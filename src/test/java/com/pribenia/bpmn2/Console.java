package com.pribenia.bpmn2;

import com.pribenia.modeling.api.MegaCollection;
import com.pribenia.modeling.api.MegaObject;
import com.pribenia.modeling.api.MegaRoot;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Runs the platform's console with typed lines, and reads its repository by name. */
public class Console {
	public static final String ORDER = "src/test/resources/order.bpmn";
	public static final String SHORT_NAME = "~Z20000000D60[Short Name]";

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
			names.add(object.getProp(SHORT_NAME));
		}
		return names;
	}

	public static MegaObject named(MegaRoot root, String classId, String name) {
		for (MegaObject object : root.getSelection(classId)) {
			if (object.getProp(SHORT_NAME).equals(name)) {
				return object;
			}
		}
		throw new AssertionError("no " + name);
	}
}
