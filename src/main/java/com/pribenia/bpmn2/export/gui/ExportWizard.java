/*
 * Runs the BPMN2 export wizard through framework callbacks that share state in the
 * MegaWizardContext property store. OnWizInitialize seeds the defaults, and OnWizNext swaps the
 * process selection to match the chosen type. When OnWizNext moves onto the page with the given
 * ID, it runs the export method with this object as its listener, then loads the report and opens
 * the output. OnWizPageInitialize connects this object to one page, so OnCommand can add queried
 * processes to the shared collection and WizPageValidate can stop on rule anomalies. ReportEvent
 * and GetControlStatus pass progress between the export run and a progress control.
 */
package com.pribenia.bpmn2.export.gui;

import com.pribenia.bpmn2.export.ExportUtilities;
import com.pribenia.bpmn2.export.idabs.BusinessProcess;
import com.pribenia.bpmn2.export.idabs.FunctionalProcess;
import com.pribenia.bpmn2.export.idabs.OrganizationalProcess;
import com.pribenia.bpmn2.export.idabs.SystemProcess;
import com.pribenia.modeling.api.MegaCollection;
import com.pribenia.modeling.api.MegaRoot;
import com.pribenia.modeling.api.jni.ComObjectProxy;
import com.pribenia.modeling.api.util.MegaProgressControl;
import com.pribenia.modeling.api.util.MegaPropertyPage;
import com.pribenia.modeling.api.util.MegaPropertyPageStandard;
import com.pribenia.modeling.api.util.MegaWizardContext;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ExportWizard implements MegaPropertyPageStandard.PageConnectionPoint
{
	/**
	 * Created on the first START event and reused for later runs; it stays null until then, so
	 * GetControlStatus reports ready.
	 */
	private MegaProgressControl progressControl;
	/**
	 * Set by the START event and cleared only in OnWizInitialize.
	 */
	private boolean processStarted;

	public void OnWizInitialize(MegaWizardContext megaWizardContext)
	{
		megaWizardContext.cookieDescription("~(JcUWotZIn)9[BPMN2 Export Wizard Collaboration]");

		megaWizardContext.property("~kGcU(XuZIzZA[BPMN2 Export Process Type]", "SP");

		
		// The mode decides the export defaults: in Windows mode the folder is left empty and
		// zipping is off, otherwise the generation folder is filled in and the output is zipped.
		boolean windowsMode = ((Boolean)megaWizardContext.template().getRoot().callFunction("~8d4q1RDW6950[ConditionEvaluate]","IsWindowsMode")).booleanValue();
		
		if(windowsMode==true){		
			megaWizardContext.property("~Nq89yFpaIfEQ[BPMN2 Export Export Folder]", "");
			megaWizardContext.property("~Os89nPoaIHmP[BPMN2 Export Zip Export Files]", false);
		}else{
			String exportFolder = ExportUtilities.getGenerationFolder();
			megaWizardContext.property("~Nq89yFpaIfEQ[BPMN2 Export Export Folder]", exportFolder);
			megaWizardContext.property("~Os89nPoaIHmP[BPMN2 Export Zip Export Files]", true);	
		}

				
		megaWizardContext.property("~Wr89GPoaIvkP[BPMN2 Export Check Rules]", false);

		megaWizardContext.property("~)m7Jw65eIP1P[BPMN2 Export Zip File]", "");		
		megaWizardContext.property("~(p7Jl85eIz5P[BPMN2 Export Report Text]", "");
		
		megaWizardContext.property("~nlfdLmQeIXBJ[BPMN2 Export Sub Processes as Called Process]", false);
		
		// Default process selection: system processes
		megaWizardContext.property("~w)UB063C99h0[BPMN Process]", megaWizardContext.template().getRoot().getSelection(SystemProcess.ID));

		// Resets the busy flag so a new wizard run starts in the ready state.
		processStarted = false;
	}

	public void OnWizNext(MegaWizardContext megaWizardContext, MegaPropertyPage previousPage, MegaPropertyPage nextPage)
	{
		// Leaving this page refreshes the process selection from the type property; any type other
		// than BP, FP or OP, including the default "SP", falls back to system processes.
		if (previousPage.getID().equals("{806A7A64-528F-2833-FFFF-FFFFFFFFFFFF}"))
		{
			// Select the processes matching the chosen process type
			String type = (String)megaWizardContext.property("~kGcU(XuZIzZA[BPMN2 Export Process Type]");
			if ( type.equalsIgnoreCase("BP") )
			{
				megaWizardContext.property("~w)UB063C99h0[BPMN Process]", megaWizardContext.template().getRoot().getSelection(BusinessProcess.ID));
			}
			else if ( type.equalsIgnoreCase("FP") )
			{
				megaWizardContext.property("~w)UB063C99h0[BPMN Process]", megaWizardContext.template().getRoot().getSelection(FunctionalProcess.ID));
			}
			else if ( type.equalsIgnoreCase("OP") )
			{
				megaWizardContext.property("~w)UB063C99h0[BPMN Process]", megaWizardContext.template().getRoot().getSelection(OrganizationalProcess.ID));
			}
			else
			{
				megaWizardContext.property("~w)UB063C99h0[BPMN Process]", megaWizardContext.template().getRoot().getSelection(SystemProcess.ID));
			}
			// Refreshes the next page so it shows the replaced selection and not the one from the
			// previous type.
			nextPage.component().toMegaPropertyPageStandard().Refresh(true);
		}
		else if (nextPage.getID().equals("{811E7A64-528F-2855-FFFF-FFFFFFFFFFFF}"))
		{
			MegaCollection bpmnProcessCollection = (MegaCollection)megaWizardContext.property("~w)UB063C99h0[BPMN Process]");
			String generationFolder = (String)megaWizardContext.property("~Nq89yFpaIfEQ[BPMN2 Export Export Folder]");
			// Pass on the "Export as Called Process" option
			boolean asCalledProcess = (boolean) megaWizardContext.property("~nlfdLmQeIXBJ[BPMN2 Export Sub Processes as Called Process]");

			// Both names stay empty when zipping is off, so the export method receives an empty
			// zip path and the Zip File property ends up empty.
			String zipFileName = "";
			String zipFileName_complete="";
			boolean zipFiles = (boolean)megaWizardContext.property("~Os89nPoaIHmP[BPMN2 Export Zip Export Files]");
			if(zipFiles){
				zipFileName = ExportUtilities.generateHexaIdAbs(megaWizardContext.template().getRoot())+".zip";
				// The zip path joins folder and file with a backslash, for example folder "C:\out"
				// and name "ABC.zip" give "C:\out\ABC.zip".
				zipFileName_complete = generationFolder+"\\"+zipFileName;
			}

			Calendar calendar = Calendar.getInstance();
			// Timestamp pattern: year, month, day, an underscore, hour, a literal "h", then
			// minutes, giving one report name per minute.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HH'h'mm");
			String reportFileName = megaWizardContext.template().getRoot().currentEnvironment().getUserPath()+"\\"+"BPMN2Export_"+format.format(calendar.getTime())+".txt";		

			// Passes this object so the export method can call ReportEvent and GetControlStatus;
			// the report file is read right after this call, so it must have been written by the
			// time the call returns.
			megaWizardContext.template().getRoot().callMethod("~pKRQGr6bI5L8[BPMN2Export]", bpmnProcessCollection, asCalledProcess, generationFolder, zipFileName_complete, reportFileName, this);

			megaWizardContext.property("~)m7Jw65eIP1P[BPMN2 Export Zip File]", zipFileName);		
			megaWizardContext.property("~(p7Jl85eIz5P[BPMN2 Export Report Text]", ExportUtilities.loadFile(new File(reportFileName)));	
			
			if(zipFiles){
				// Opens the zip when one was produced, otherwise the export folder.
				megaWizardContext.template().getRoot().currentEnvironment().toolkit().executeCmd(zipFileName_complete, "?open");
			}else{
				megaWizardContext.template().getRoot().currentEnvironment().toolkit().executeCmd(generationFolder, "?open");
			}
		}
	}

	public void OnWizPageInitialize(MegaWizardContext megaWizardContext, MegaPropertyPage megaPropertyPage)
	{
		if (megaPropertyPage.getID().equals("{2545248D-5293-6642-FFFF-FFFFFFFFFFFF}"))
		{
			// Registers this object as the page's connection point, which is how OnCommand
			// receives that page's commands.
			megaPropertyPage.component().toMegaPropertyPageStandard().connect(this);
		}
	}

	public String WizPageValidate(MegaWizardContext megaWizardContext, MegaPropertyPage megaPropertyPage)
	{
		// Checks run only on the page that OnWizPageInitialize connected, and only when Check
		// Rules is on; every other case passes with an empty string.
		if (megaPropertyPage.getID().equals("{2545248D-5293-6642-FFFF-FFFFFFFFFFFF}"))
		{
			if ((boolean)megaWizardContext.property("~Wr89GPoaIvkP[BPMN2 Export Check Rules]"))
			{
				MegaCollection bpmnProcessCollection = (MegaCollection)megaWizardContext.property("~w)UB063C99h0[BPMN Process]");
				ArrayList anomalies = ExportUtilities.checkBpmnRegulation(megaWizardContext, bpmnProcessCollection);
				if (anomalies.size() == 0)
				{
					return "";
				}
				int confirm = ExportUtilities.confirmExportProcessMessage(megaWizardContext.template().getRoot(), anomalies);
				// 6: user confirmed ("Yes")
				if (confirm == 6)
				{
					return "";
				}
				// A single space is the only non-empty result, returned when anomalies exist and
				// the user did not confirm.
				return " ";
			}
		}

		return "";
	}

	@Override
	public void OnCommand(MegaPropertyPageStandard megaPropertyPageStandard, int ID, int codeNotify)
	{
		// Reacts only to command ID 64826 coming from the control named bpmnProcesses.
		if (megaPropertyPageStandard.currentControl().getProp("ItemName").equalsIgnoreCase("bpmnProcesses") && (ID == 64826))
		{
			// This callback receives only the page, so the wizard context is rebuilt from the
			// page's Meta Wizard cookie to reach the shared properties.
			MegaWizardContext megaWizardContext = new MegaWizardContext(megaPropertyPageStandard.getCookie("~DutIllKV5X40[Meta Wizard]"));
			MegaRoot root = megaPropertyPageStandard.getRoot();
			ComObjectProxy component = (ComObjectProxy)megaPropertyPageStandard.currentControl().callFunction("Component");			
			Object pushedButtonId = component.invokeFunction("PushedButton");
			if (root.currentEnvironment().toolkit().sameID(pushedButtonId, "~rA3sHcDbIn)N[Add BPMN Processes]"))
			{
				String type = (String)megaWizardContext.property("~kGcU(XuZIzZA[BPMN2 Export Process Type]");
				// Same type mapping as OnWizNext: system process unless the type is BP, FP or OP.
				String MDE_DefaultClass = "~uBbwXfEhwi80[System Process]";
				if ( type.equalsIgnoreCase("BP") )
				{
					MDE_DefaultClass = "~pj)grmQ9pG90[Business Process]";
				}
				else if ( type.equalsIgnoreCase("FP") )
				{
					MDE_DefaultClass = "~(C8hQrA481B0[Functional Process]";
				}
				else if ( type.equalsIgnoreCase("OP") )
				{
					MDE_DefaultClass = "~gsUiU9B5iiR0[Organizational Process]";
				}
				
				MegaCollection propertyArray = (MegaCollection)megaPropertyPageStandard.content().callFunction("~lzl9MYI9(a20[RequestQuery]", MDE_DefaultClass);
				MegaCollection bpmnProcessCollection = (MegaCollection)megaWizardContext.property("~w)UB063C99h0[BPMN Process]");
				// Adds the query results to the same collection object held in the BPMN Process
				// property, so the selection OnWizNext passes to the export includes them.
				bpmnProcessCollection.insert(propertyArray);
				// The query result is released once its items have been copied into the shared
				// collection.
				propertyArray.release();
				megaPropertyPageStandard.Refresh(false);
			}
		}
	}

	public int GetControlStatus()
	{
		if (progressControl != null)
		{
			// Abort is checked before busy, so an aborted run reports 2 even while processStarted
			// is still set.
			if (progressControl.isAborted())
			{
				// canceled
				return 2;
			}
			else if(processStarted)
			{
				// busy
				return 1;
			}
		}

		// ready
		return 0;
	}

	/**
	 * Receives progress events from the export run and returns true for each recognised message
	 * and false otherwise. START must come first, because every other handled message except ERROR
	 * and WARNING uses progressControl, and only START creates it from the MegaRoot passed in
	 * lCode.
	 */
	public boolean ReportEvent(String strMessage, Object lCode)
	{
		if (strMessage.equals("START"))
		{
			if (progressControl == null)
			{
				progressControl = new MegaProgressControl((MegaRoot)lCode);
			}
			processStarted = true;
			progressControl.create();
		}
		else if (strMessage.equals("END"))
		{
			progressControl.status("");
			progressControl.destroy();
		}
		else if (strMessage.equals("ERROR"))
		{
			// not displayed
		}
		else if (strMessage.equals("WARNING"))
		{
			// not displayed
		}
		else if (strMessage.equals("MESSAGE"))
		{
			String msg = (String)lCode;
			progressControl.text(msg);
		}
		else if (strMessage.equals("STATUS"))
		{
			progressControl.status((String)lCode);
		}
		else if (strMessage.equals("INITGAUGE"))
		{
			// lCode is converted through its string form, so a value "40" sets the gauge range
			// from 1 to 40; a non-numeric value throws NumberFormatException.
			int minMax = Integer.valueOf(lCode.toString());
			progressControl.setRange(1, minMax);
		}
		else if (strMessage.equals("INCREMENT"))
		{
			int value = Integer.valueOf(lCode.toString());
			progressControl.incrementRange(value);
		}
		else
		{
			return false;
		}
		
		return true;
	}
}
