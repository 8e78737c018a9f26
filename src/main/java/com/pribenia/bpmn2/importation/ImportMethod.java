/*
 * Runs one BPMN2 import. It opens an error-log session and a text report file, either at the given
 * path or as a timestamped file in the user folder, and registers both as outputs of one Reporting
 * object. It then passes that object, the root, the process type and any progress control to an
 * ImportEngine, whose run receives the wizard collaboration. A finally block closes the report
 * file and the log session even when the import throws.
 */
package com.pribenia.bpmn2.importation;

import com.pribenia.bpmn2.importation.engine.ImportEngine;
import com.pribenia.modeling.api.MegaCOMObject;
import com.pribenia.modeling.api.MegaCurrentEnvironment;
import com.pribenia.modeling.api.MegaException;
import com.pribenia.modeling.api.MegaRoot;
import com.pribenia.modeling.api.util.MegaProgressControl;
import com.pribenia.toolkit.errmngt.ErrorLogFormater;
import com.pribenia.toolkit.report.Reporting;
import com.pribenia.toolkit.report.ReportingOutputErrorLog;
import com.pribenia.toolkit.report.ReportingOutputTextFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ImportMethod {

	public ImportMethod() {
	}

	/**
	 * Returns 4, the number of parameters InvokeOnRoot takes after root.
	 */
	public int InvokeArgCount() {
		return 4;
	}

	public void InvokeOnRoot(MegaRoot root, String xProcessType, String xWizardCollaboration, String xReportFile, MegaCOMObject iCOM) 
		throws IOException, MegaException  {
		
		MegaProgressControl xProgressControl = null;
	    
	    /* Get ProgressControl if COM object is valid */
		if( iCOM != null ) {
	    	// When iCOM is null, the engine is still given xProgressControl, which is then null.
	    	xProgressControl = new  MegaProgressControl(iCOM);
	    }
	    
		ErrorLogFormater xErrorLogFormater = new ErrorLogFormater();
		
	    // Open log file
	    xErrorLogFormater.openSession(root);
	
	    String xReportFilePath = "";
	    // Init Reporting 
	    ReportingOutputTextFile xReportingOutputTextFile = new ReportingOutputTextFile();
	    ReportingOutputErrorLog xReportingOutputErrorLog = new ReportingOutputErrorLog(xErrorLogFormater);
	    Reporting xReporting = new Reporting();
	    try{
	    	// Calling equals means a null xReportFile throws NullPointerException here, inside the
	    	// try block.
	    	if( xReportFile.equals("") ){
	    		Calendar xCalendar = Calendar.getInstance();
	    	    SimpleDateFormat xDateFormat = new SimpleDateFormat("yyyyMMdd_HH'h'mm");
	    	    MegaCurrentEnvironment xEnvironement = root.currentEnvironment();
	    	    // Example: at 14:05 the name is BPMN2Import_<yyyyMMdd>_14h05.txt under the user
	    	    // path. The quoted h is a literal, and because the name stops at the minute, two
	    	    // runs in the same minute produce the same name.
	    	    xReportFilePath = xEnvironement.getUserPath() + "\\BPMN2Import_" + xDateFormat.format( xCalendar.getTime() ) + ".txt";
	    	    xEnvironement.release();
	    	    xReportingOutputTextFile.open(xReportFilePath);
	    	} else {
	    		xReportingOutputTextFile.open(xReportFile);
	    		xReportFilePath = xReportFile;
	    	}
		    // Records the resolved report path in the log session, whichever branch chose it.
		    xErrorLogFormater.addSessionInfo("Report File", xReportFilePath);
		    
		    // Register Reporting classes 
		    xReporting.registerReportingOutput(xReportingOutputTextFile);
		    xReporting.registerReportingOutput(xReportingOutputErrorLog);
		    
		    // Create and configure Import Engine (passing the root/session)
		    ImportEngine xImportEngine = new ImportEngine(root, xProcessType);
		    xImportEngine.setReporting(xReporting);
		    
		    // Set Progress Control (if any)
		    xImportEngine.setProgressControl(xProgressControl);
		    
		    // Start Import Process
		    xImportEngine.run(xWizardCollaboration);	    	
	    } finally {
		    // Clean up reporting
		    xReportingOutputTextFile.close();
	    	// Close Session for Reporting Error Log
		    xErrorLogFormater.closeSession();
	    }
	}
}
