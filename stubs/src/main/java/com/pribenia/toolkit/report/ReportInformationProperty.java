/*
 * Stand-in for the platform's reporting toolkit, which is not part of this project: a named value
 * of a report.
 */
package com.pribenia.toolkit.report;

public class ReportInformationProperty {
	public enum DefaultNames { DESCRIPTION, EXCEPTION }

	final Object value;

	public ReportInformationProperty(DefaultNames name, Object value) {
		this.value = value;
	}
}
