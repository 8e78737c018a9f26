/*
 * Stand-in for the modeling platform, which is not part of this project: its console. It opens an
 * empty repository holding the standard objects, lists the commands of the module descriptor and
 * runs each command typed, until "quit" or the end of the input.
 */
package com.pribenia.modeling.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.TreeSet;

public class Platform {
	private static BufferedReader reader;
	private static InputStream readerSource;

	/** Shows a prompt and reads one line of the console; null at the end of the input. */
	public static String ask(String prompt) {
		if (reader == null || readerSource != System.in) {
			readerSource = System.in;
			reader = new BufferedReader(new InputStreamReader(System.in));
		}
		System.out.print(prompt + "> ");
		System.out.flush();
		try {
			String line = reader.readLine();
			return line == null ? null : line.trim();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args) throws ReflectiveOperationException {
		MegaRoot root = new MegaRoot();
		TreeSet<String> commands = new TreeSet<>();
		for (String key : MegaRoot.MODULE.stringPropertyNames()) {
			if (key.startsWith("command.")) {
				commands.add(key.substring(8));
			}
		}
		System.out.println("Commands: " + String.join(", ", commands) + ", quit");
		String command;
		while ((command = ask("Command")) != null && !command.equals("quit")) {
			if (!commands.contains(command)) {
				System.out.println("Unknown command: " + command);
				continue;
			}
			Object target = MegaRoot.newInstance("command." + command);
			target.getClass().getMethod("InvokeOnObject", MegaObject.class).invoke(target, root.getObjectFromID(null));
		}
	}
}
