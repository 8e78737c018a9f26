/*
 * Entry point for the export. It sends report messages to a text file and to an error log, then
 * creates an ExportEngine, gives it this Reporting and the optional control component, and runs
 * exportObject. The report file and the log session are closed in a finally block.
 */
package com.pribenia.bpmn2.export;

import com.pribenia.modeling.api.MegaCOMObject;
import com.pribenia.modeling.api.MegaCollection;
import com.pribenia.modeling.api.MegaRoot;
import com.pribenia.toolkit.errmngt.ErrorLogFormater;
import com.pribenia.toolkit.report.Reporting;
import com.pribenia.toolkit.report.ReportingOutputErrorLog;
import com.pribenia.toolkit.report.ReportingOutputTextFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Contains the entry point for export.
 */
public class ExportMethod {
	
	/** Indicates the number of arguments that will be passed to the
	 * InvokeOnRoot method.
	 */
	public int InvokeArgCount() {
		// Counts the parameters of InvokeOnRoot that follow root.
		return 6;
	}

	public void InvokeOnRoot(MegaRoot root, MegaCollection pInputCollect,boolean pIsSubProcessAsCalledProcess, String pOutputDir, String pZipFileName, String ReportFile,MegaCOMObject megaControlComponent) throws IOException {
		String ReportFilePath = "";
		ErrorLogFormater formater = new ErrorLogFormater();
		formater.openSession(root);
		ReportingOutputTextFile textFile = new ReportingOutputTextFile();
		ReportingOutputErrorLog errorLog = new ReportingOutputErrorLog(formater);
		Reporting report = new Reporting();
		try {
			// An empty name produces a file in the user path named from the current time to the
			// minute, so two runs started in the same minute use the same report file.
			if (ReportFile.equals("")) {
				Calendar cal = Calendar.getInstance();
				SimpleDateFormat date = new SimpleDateFormat("yyyyMMdd_HH'h'mm");
				ReportFilePath = root.currentEnvironment().getUserPath() + "\\BPMN2Export_"+ date.format(cal.getTime()) + ".txt";
			}
			else {
				ReportFilePath = ReportFile;
			}
			textFile.open(ReportFilePath);
			formater.addSessionInfo("Report File", ReportFilePath);
			// This is where you decide where information will be directed
			report.registerReportingOutput(textFile);
			report.registerReportingOutput(errorLog);
			ExportEngine exportEng = new ExportEngine(root);
			// Set before exportObject runs, because every report the engine makes goes through
			// this static field.
			ExportEngine.setReporting(report);
			exportEng.setControlComponent(megaControlComponent);
			exportEng.exportObject(pInputCollect,pIsSubProcessAsCalledProcess, pOutputDir, pZipFileName);
		} finally {
			// Runs even if the export throws, so the report file is closed and the log session
			// ended.
			textFile.close();
			formater.closeSession();
		}
	}
}
