/*
 * Stand-in for the modeling platform, which is not part of this project: its error log, the file
 * error.log in the standard path.
 */
package com.pribenia.modeling.api.util;

import com.pribenia.modeling.api.MegaSite;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class MegaErrorManager {
	private final String file;

	public MegaErrorManager(MegaSite site) {
		file = site.getStandardPath() + "/error.log";
	}

	public void logWrite(String message) {
		try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
			out.println(message);
		} catch (IOException e) {
			System.err.println(message);
		}
	}
}
