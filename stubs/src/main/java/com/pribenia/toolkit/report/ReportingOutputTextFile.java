/*
 * Stand-in for the platform's reporting toolkit, which is not part of this project: writes one line
 * a report to a text file.
 */
package com.pribenia.toolkit.report;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class ReportingOutputTextFile implements ReportingOutput {
	private PrintWriter out;

	public void open(String path) throws IOException {
		out = new PrintWriter(new FileWriter(path));
	}

	@Override
	public void report(ReportInformation information) {
		if (out != null) {
			out.println(information);
		}
	}

	public void close() {
		if (out != null) {
			out.close();
		}
	}
}
