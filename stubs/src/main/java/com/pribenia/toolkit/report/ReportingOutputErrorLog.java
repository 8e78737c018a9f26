/*
 * Stand-in for the platform's reporting toolkit, which is not part of this project: writes reports
 * to the session of the platform's error log.
 */
package com.pribenia.toolkit.report;

import com.pribenia.toolkit.errmngt.ErrorLogFormater;

public class ReportingOutputErrorLog implements ReportingOutput {
	private final ErrorLogFormater formater;

	public ReportingOutputErrorLog(ErrorLogFormater formater) {
		this.formater = formater;
	}

	@Override
	public void report(ReportInformation information) {
		formater.write(information.toString());
	}
}
