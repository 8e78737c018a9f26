/*
 * Stand-in for the platform's reporting toolkit, which is not part of this project: where reports
 * go.
 */
package com.pribenia.toolkit.report;

public interface ReportingOutput {
	void report(ReportInformation information);
}
