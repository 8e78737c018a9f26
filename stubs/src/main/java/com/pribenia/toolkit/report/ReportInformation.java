/*
 * Stand-in for the platform's reporting toolkit, which is not part of this project: one report.
 */
package com.pribenia.toolkit.report;

public class ReportInformation {
	public enum DefaultTypes { MESSAGE, ERROR }

	private final DefaultTypes type;
	private final ReportInformationProperty[] properties;

	public ReportInformation(DefaultTypes type, ReportInformationProperty[] properties) {
		this.type = type;
		this.properties = properties;
	}

	/** Its type, then its description or exception. */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(type.name());
		for (ReportInformationProperty property : properties) {
			text.append(' ').append(property.value);
		}
		return text.toString();
	}
}
