/*
 * Stand-in for the platform's reporting toolkit, which is not part of this project: sends each
 * report to every registered output.
 */
package com.pribenia.toolkit.report;

import java.util.ArrayList;
import java.util.List;

public class Reporting {
	private final List<ReportingOutput> outputs = new ArrayList<>();

	public void registerReportingOutput(ReportingOutput output) {
		outputs.add(output);
	}

	public void reportInformation(ReportInformation information) {
		for (ReportingOutput output : outputs) {
			output.report(information);
		}
	}
}
