/*
 * Exports each process in a collection to its own BPMN 2.0 XML file, and can also add those files
 * to a zip archive. A first pass runs a selection query per item and adds up the sizes of the
 * results, which sets the total of the progress gauge. A second pass maps each item to a new DOM
 * document through ExportObjectRoot. It then calls exportChildren, which walks association ends
 * depth-first and uses ExportMapper to skip IDs that were already exported. It sorts the children
 * of certain BPMN elements and serializes the document. The reporting object and the subprocess
 * flag are static, so every instance shares them, and reporting must be set before exporting.
 */
package com.pribenia.bpmn2.export;

import com.pribenia.bpmn2.export.idabs.BusinessProcess;
import com.pribenia.bpmn2.export.idabs.FunctionalProcess;
import com.pribenia.bpmn2.export.idabs.OrganizationalProcess;
import com.pribenia.bpmn2.export.idabs.SystemProcess;
import com.pribenia.modeling.api.MegaCOMObject;
import com.pribenia.modeling.api.MegaCollection;
import com.pribenia.modeling.api.MegaObject;
import com.pribenia.modeling.api.MegaRoot;
import com.pribenia.toolkit.report.ReportInformation;
import com.pribenia.toolkit.report.ReportInformationProperty;
import com.pribenia.toolkit.report.Reporting;
import com.sun.org.apache.xml.internal.serialize.DOMSerializer;
import com.sun.org.apache.xml.internal.serialize.OutputFormat;
import com.sun.org.apache.xml.internal.serialize.XMLSerializer;

import java.io.IOException;
import java.util.Iterator;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Contains the main features used for export.
 */
public class ExportEngine {

	/**
	 * Used to run the counting queries and passed as the payload of the START event.
	 */
	private final MegaRoot root;
	/**
	 * Optional: every progress and abort method does nothing (or reports "not aborted") while this
	 * is null.
	 */
	private MegaCOMObject progControlComponent = null;
	/**
	 * Sum of the selection sizes from the counting pass in exportObject, used as the gauge total.
	 */
	private int iMaxProgress;
	/**
	 * Holds the IDs of objects already placed in the current document; exportObject clears it
	 * before each root item, so duplicates are only suppressed within one file.
	 */
	private final ExportMapper mapperObject = new ExportMapper();
	/**
	 * Static, so all engines report to the same object; every report in this class goes through
	 * it.
	 */
	private static Reporting reporting;
	/**
	 * Static and overwritten by every exportObject call, so isSubProcessAsCalledProcess returns
	 * the value from the most recent export.
	 */
	private static boolean bIsSubProcessAsCalledProcess = false;
	/**
	 * 	
	 * @param _root : MegaRoot object
	 */
	public ExportEngine(MegaRoot _root){
		root = _root;
	}
	
	/** Returns true if a subprocess is to be exported as a call activity
	 * 
	 * @return boolean : if true, subprocess is to be exported as a call activity
	 */
	public static boolean isSubProcessAsCalledProcess(){
		return bIsSubProcessAsCalledProcess;
	}
	
	/** Returns Progress Control Component
	 * @return Progress Control Component
	 */
	public Object getControlComponent() {
		return progControlComponent;
	}

	/** Sets the progress control component
	 * @param pCtrlComponent the progress control component to set
	 */
	public void setControlComponent(MegaCOMObject pCtrlComponent) {
		progControlComponent = pCtrlComponent;
	}	
	
	/** Returns a reporting object
	 * @return the reporting
	 */
	public static Reporting getReporting() {
		return reporting;
	}

	/** Sets a reporting object
	 * @param _reporting the reporting to set
	 */
	public static void setReporting(Reporting _reporting) {
		reporting = _reporting;
	}

	/**	Set a message in the Reporting Object
	 * @param s : Message
	 */
	public static void setReportingMessage(String s) {
		reporting.reportInformation(new ReportInformation(ReportInformation.DefaultTypes.MESSAGE, new ReportInformationProperty[] {
				new ReportInformationProperty(ReportInformationProperty.DefaultNames.DESCRIPTION, s) }));
	}
	
	/**	Test if progress abort has been requested
	 * @return boolean : returns true if abort has been requested
	 */
	public boolean isProgressAborted() {
		
		// The starting value never reaches the result: with no component the method returns false.
		int ctrlStatus = 1;
		if (progControlComponent != null){
			// The component's reply is turned into a string and parsed as an int; only a status of
			// 2 counts as an abort request.
			ctrlStatus = Integer.valueOf(progControlComponent.invokeFunction("GetControlStatus").toString()).intValue();
			if (ctrlStatus==2){
				return true;				
			}
			else{
				return false;
			}
		}
		else{
			return false;}
	}
	
	/** Sets Progress Gauge
	 * @param i : Gauge
	 */
	private void setProgressGauge(int i) {
		if (progControlComponent != null){
			// Sets the gauge total; each mapped object later advances it by one through
			// incrementProgressGauge.
			progControlComponent.invokeFunction("ReportEvent","INITGAUGE",i);
		}
	}
	
	/** Increments Progress Gauge
	 */
	private void incrementProgressGauge() {
		if (progControlComponent != null){
			progControlComponent.invokeFunction("ReportEvent","INCREMENT",1);
		}
	}

	/** Resets Progress Gauge
	 */
	private void resetProgressGauge() {
		if (progControlComponent != null){
			progControlComponent.invokeFunction("ReportEvent","INITGAUGE",iMaxProgress);
			progControlComponent.invokeFunction("ReportEvent","INCREMENT",1);
		}

	}
					
	/** Sets Progress Status
	 * @param s : status
	 */
	private void setProgressStatus(String s) {
		
		if (progControlComponent != null){
			progControlComponent.invokeFunction("ReportEvent","STATUS",s);
		}
	}
	/** Notify Process Start
	 */
	private void notifyControlComponentProcessStart() {
		if (progControlComponent != null){
			// Sends the root so the component knows the context of the run.
			progControlComponent.invokeFunction("ReportEvent","START",root);
		}
	}
	/** Notify Process Stop
	 */
	private void notifyControlComponentProcessStop(boolean pbEndOfProcess) {
		if (progControlComponent != null){
			// True after the whole collection is processed, false when exportObject catches a
			// configuration or I/O exception.
			progControlComponent.invokeFunction("ReportEvent","END",pbEndOfProcess);
		}
	}
	
	/**	Exports a BusinessObject object by creating an XML file with export results
	 * @param pCollect : Mega Collection containing objects to be exported
	 * @param pIsSubProcessAsCalledProcess : True if to consider subprocess as a CalledProcess
	 * @param pOutputDir : Export result file Path
	 * @param pZipFileName : if name is not empty, objects exported are zipped
	 */
	public void exportObject(MegaCollection pCollect, boolean pIsSubProcessAsCalledProcess, String pOutputDir, String pZipFileName) {
		
	    // A ParserConfigurationException or IOException from either pass ends the whole export,
	    // not just the current item.
	    try{
	    	notifyControlComponentProcessStart();
			// Stored before any mapping starts, so isSubProcessAsCalledProcess returns this call's
			// choice while objects are created.
			bIsSubProcessAsCalledProcess = pIsSubProcessAsCalledProcess;	//if true, subprocess is considered as a call activity

			// Reset so that repeated calls on the same engine do not add to the previous total.
			iMaxProgress = 0;
//			Set progress gauge
			MegaObject item;
			String getQuery;
			// Counting pass: each query selects the named process, its subprocesses at any depth,
			// their owned steps, the processes those steps call, and the BPMN owned elements, then
			// returns the union of these sets.
			for (Iterator iterator = pCollect.iterator(); iterator.hasNext();) {
				item = (MegaObject) iterator.next();
				getQuery = "";
				if (item.getType("").getClassObject().sameID(SystemProcess.ID)){
					// The item's name is inserted between quotes, so the query matches processes
					// by name.
					getQuery ="Select ~uBbwXfEhwi80[System Process] Into @SPM Where Name = \"" + item.megaField() + "\"";
					getQuery += "\nSelect ~uBbwXfEhwi80[System Process] Into @SP Where ~CyIHNMaPza10[Owner System Process] Deeply in @SPM";
					getQuery += "\nSelect ~Pyc40Cn08f30[Task] Into @T Where ~uZqt8X(C8Do0[Owner System Process] in @SP Or @SPM";
					getQuery += "\nSelect ~uBbwXfEhwi80[System Process] Into @SPT Where ~i8LHLp438TH2[Caller Task] in @T";
					getQuery += "\nSelect ~OyUB663C9fi0[BPMN Owned Element] Into @BOE Where ~6yUBY83C9fn0[Owner Element] in @SP Or @SPT Or @SPM";
					getQuery += "\nSelect ~p20000000E30[Generic Object] From @SPM Or @SP Or @SPT Or @T Or @BOE";
				}
				else if (item.getType("").getClassObject().sameID(OrganizationalProcess.ID)){
					getQuery ="Select ~gsUiU9B5iiR0[Organizational Process] Into @OPM Where Name = \"" + item.megaField() + "\"";
					getQuery += "\nSelect ~gsUiU9B5iiR0[Organizational Process] Into @OP Where ~PzUBSC3C99t0[Owner Organizational Process] Deeply in @OPM";
					getQuery += "\nSelect ~OsUiS9B5iiQ0[Operation] Into @O Where ~atpE28rzyKE0[Owner Organizational Process] in @OP Or @OPM";
					getQuery += "\nSelect ~gsUiU9B5iiR0[Organizational Process] Into @OPT Where ~3WqtTA(C89E0[Conducted Operation] in @O";
					getQuery += "\nSelect ~OyUB663C9fi0[BPMN Owned Element] Into @BOE Where ~6yUBY83C9fn0[Owner Element] in @OP Or @OPT Or @OPM";
					getQuery += "\nSelect ~p20000000E30[Generic Object] From @OPM Or @OP Or @OPT Or @O Or @BOE";
				}

				else if (item.getType("").getClassObject().sameID(BusinessProcess.ID)){
					// A business process pulls in its linked organizational, system and functional
					// processes instead of owned steps.
					getQuery ="Select ~pj)grmQ9pG90[Business Process] Into @BPM Where Name = \"" + item.megaField() + "\"";
					getQuery += "\nSelect ~pj)grmQ9pG90[Business Process] Into @BP Where ~Ys()h50XBj70[Owner Business Process] Deeply in @BPM";
					getQuery += "\nSelect ~gsUiU9B5iiR0[Organizational Process] Into @OP Where ~5R65VIXKpC10[Business Process] in @BP Or @BPM";
					getQuery += "\nSelect ~uBbwXfEhwi80[System Process] Into @SP Where ~pVMZFyutyO40[Business Process] in @BP Or @BPM";
					getQuery += "\nSelect ~(C8hQrA481B0[Functional Process] Into @FP Where ~lP89K9KH9vv0[Business Process] in @BP Or @BPM";
					getQuery += "\nSelect ~OyUB663C9fi0[BPMN Owned Element] Into @BOE Where ~6yUBY83C9fn0[Owner Element] in @BP Or @OP Or @SP Or @FP Or @BPM";
					getQuery += "\nSelect ~p20000000E30[Generic Object] From @BPM Or @BP Or @OP Or @SP Or @FP Or @BOE";
				}
				else if (item.getType("").getClassObject().sameID(FunctionalProcess.ID)){
					getQuery ="Select ~(C8hQrA481B0[Functional Process] Into @FPM Where Name = \"" + item.megaField() + "\"";
					getQuery += "\nSelect ~(C8hQrA481B0[Functional Process] Into @FP Where ~qzUBEN3C9bz0[Owner Functional Process] Deeply in @FPM";
					getQuery += "\nSelect ~ThXPLe61za91[Functional Activity] Into @FA Where ~hE8hRsA48nD0[Owner Functional Process] in @FP Or @FPM";
					getQuery += "\nSelect ~(C8hQrA481B0[Functional Process] Into @FPT Where ~oWqtgR(C8vh0[Conducted Activity] in @FA";
					getQuery += "\nSelect ~OyUB663C9fi0[BPMN Owned Element] Into @BOE Where ~6yUBY83C9fn0[Owner Element] in @FP Or @FPT Or @FPM";
					getQuery += "\nSelect ~p20000000E30[Generic Object] From @FPM Or @FP Or @FA Or @FPT Or @BOE";
				}
				MegaCollection getCollect = root.getSelection(getQuery);
								
		    	// Example: two items whose queries return 40 and 25 objects give a gauge total of
		    	// 65.
		    	iMaxProgress += getCollect.size();
			}
			setProgressGauge(iMaxProgress);
			
			java.io.FileOutputStream zout = null;
			java.util.zip.ZipOutputStream outputStream = null;
			// The zip is opened only for a non-null, non-empty name; the same test at the end of
			// the loop decides whether each file is added.
			if (!(pZipFileName==null || pZipFileName.equals(""))){
				zout = new java.io.FileOutputStream(pZipFileName);
				outputStream = new ZipOutputStream(zout);			
			}
		    
			String sCurrentObjectState = "";
//			Export objects out of root
			for (Iterator iterator = pCollect.iterator(); iterator.hasNext();) {
				item = (MegaObject) iterator.next();				
				// Every character that is not an ASCII letter or digit becomes an underscore, so
				// "Order / Ship" gives "Order___Ship.bpmn"; items whose names sanitize to the same
				// value target the same path.
				String sBNShortName = item.getProp("~Z20000000D60[Short Name]").replaceAll("[^a-zA-Z0-9]", "_");
				String sTargetPath = pOutputDir + "\\" + sBNShortName + ".bpmn";
				// Each collection item gets its own document, its own .bpmn file and an empty map of
				// exported objects.
				mapperObject.exportedObjectMap.clear();
				// Each item gets a fresh document, so separate roots never share DOM nodes.
				Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				IExportObject oRootObj = new ExportObjectRoot(item);
				Element elRoot = null;
				
				// Built before the try so that the finally block can report it whatever the
				// outcome.
				sCurrentObjectState = "Exporting " + oRootObj.getMetaClassName() + ": \"" + oRootObj.getName() + "\"...";
				try{
					// After an abort, elRoot stays null and nothing is mapped or written.
					if (isProgressAborted() != true){
						setProgressStatus(sCurrentObjectState);
						elRoot = oRootObj.createMappedObject(doc);
						sCurrentObjectState += "...OK";									
						incrementProgressGauge();
					}
				}
				catch( org.w3c.dom.DOMException e1){
					sCurrentObjectState += "...NOK - Check Trace for more info.";
					reporting.reportInformation(new ReportInformation(ReportInformation.DefaultTypes.ERROR,
							new ReportInformationProperty[] { new ReportInformationProperty(ReportInformationProperty.DefaultNames.EXCEPTION,e1)}));
		 		}
				finally{
					// Always reports the final state: "...OK", "...NOK" or, after an abort, the
					// bare "Exporting..." text.
					reporting.reportInformation(new ReportInformation(ReportInformation.DefaultTypes.MESSAGE,
							new ReportInformationProperty[] { new ReportInformationProperty(ReportInformationProperty.DefaultNames.DESCRIPTION,sCurrentObjectState)}));								
				}
				// The root's ID is registered before its children are exported, so a child that
				// links back to it is not mapped a second time.
				if (elRoot != null){
					mapperObject.addExportedObject(oRootObj.getId(), elRoot);
				}
				if (elRoot == null){
					continue;
				}
				// Fills the document depth-first below the root element.
				exportChildren(oRootObj, elRoot);

				if (elRoot != null){
					// This is the same document as doc, because createMappedObject was given doc.
					Document oRootDoc = elRoot.getOwnerDocument();
					// Sort the children of the collaboration, process, subProcess and BPMNPlane elements
					NodeList nlist = oRootDoc.getElementsByTagNameNS("http://www.omg.org/spec/BPMN/20100524/MODEL","collaboration");
					for(int i=0;i<nlist.getLength();i++){
						ExportDOMUtilities.sortChildNodes((Element)nlist.item(i),false,1,null);
					}
					nlist = oRootDoc.getElementsByTagNameNS("http://www.omg.org/spec/BPMN/20100524/MODEL","process");
					for(int i=0;i<nlist.getLength();i++){
						ExportDOMUtilities.sortChildNodes((Element)nlist.item(i),false,1,null);
					}
					nlist = oRootDoc.getElementsByTagNameNS("http://www.omg.org/spec/BPMN/20100524/MODEL","subProcess");
					for(int i=0;i<nlist.getLength();i++){
						ExportDOMUtilities.sortChildNodes((Element)nlist.item(i),false,1,null);
					}
					nlist = oRootDoc.getElementsByTagNameNS("http://www.omg.org/spec/BPMN/20100524/DI","BPMNPlane");
					for(int i=0;i<nlist.getLength();i++){
						ExportDOMUtilities.sortChildNodes((Element)nlist.item(i),false,1,null);
					}
				}
				// Opening the stream creates the file or overwrites an existing one at that path.
				java.io.FileOutputStream fileOutStream = new java.io.FileOutputStream(sTargetPath);
				// Writes UTF-8 XML, indented by one space per level.
				OutputFormat format = new OutputFormat("XML", "UTF-8", true);
				format.setIndent(1);
				format.setIndenting(true);
				
				XMLSerializer serial = new XMLSerializer(fileOutStream, format);
				DOMSerializer domSerial = serial.asDOMSerializer();
				try{
					domSerial.serialize(doc);
				}
				finally{
					// Closed in a finally block so the file handle is released even if
					// serialization throws.
					fileOutStream.close();
				}

				// The file is closed before this point, so addToZipFile receives its complete
				// content.
				if (!(pZipFileName==null || pZipFileName.equals(""))){
					//add file to zip file
					ExportUtilities.addToZipFile(sTargetPath, outputStream);
				}				
			}
			// Closes the zip stream before the file stream under it.
			if (!(outputStream==null || zout==null)){
				outputStream.close();		
				zout.close();
			}

			// Reached only when the loop finishes; a caught exception signals END with false
			// instead.
			notifyControlComponentProcessStop(true);
	    }
	    catch (ParserConfigurationException ex1) {
	    	ReportInformationProperty propEx1 = new ReportInformationProperty(ReportInformationProperty.DefaultNames.EXCEPTION,ex1);
			ReportInformation errorExport = new ReportInformation( ReportInformation.DefaultTypes.ERROR, new ReportInformationProperty[] {propEx1});
			ExportEngine.getReporting().reportInformation(errorExport);
			notifyControlComponentProcessStop(false);
		}catch (IOException ex2) {
			ReportInformationProperty propEx2 = new ReportInformationProperty(ReportInformationProperty.DefaultNames.EXCEPTION,ex2);
			ReportInformation errorExport = new ReportInformation( ReportInformation.DefaultTypes.ERROR, new ReportInformationProperty[] {propEx2});
			ExportEngine.getReporting().reportInformation(errorExport);
			notifyControlComponentProcessStop(false);
		}
		
	}
	/**	Export children object of the current one
	 * @param pCurrObject : current object
	 * @param pParentElement : parent DOM Element
	 */
	public void exportChildren(IExportObject pCurrObject,Element pParentElement) {
		Element elChild;		//Mapped XML Element
		String sParentID;
		String sCurrentObjectState ="";	//report the state of process to User
		// Each association end named by the current object yields a group of related objects;
		// every group is checked for an abort before it is walked.
		for (String objectForEnd : pCurrObject.getMappingAssociationEndsToChildren()) {
			if (isProgressAborted() != true){
				for (IExportObject object : pCurrObject.getObjectsByMappingAssociationEnd(objectForEnd)) {
					if (isProgressAborted() != true){
						sParentID = object.getId();
	//must filter the objects ID
						if (mapperObject.containsMegaObjectId(sParentID) != true){
							elChild = null;
							sCurrentObjectState = "Exporting " + object.getMetaClassName() + ": \"" + object.getName() + "\"...";
							try{
								// Checked again right before mapping, because the abort can be
								// requested while a long group is being walked.
								if (isProgressAborted() != true){
									setProgressStatus(sCurrentObjectState);
									// The new element is created under the parent element, so the
									// nesting of the DOM follows the recursion.
									elChild = object.createMappedObject(pParentElement);
									sCurrentObjectState += "...OK";
									incrementProgressGauge();
								}
							}
							catch(org.w3c.dom.DOMException i){
								// A DOM error marks this object NOK and is logged; the loop
								// continues with the next object.
								sCurrentObjectState += "...NOK - Check Trace for more info.";
								ReportInformation errorExport = new ReportInformation( ReportInformation.DefaultTypes.ERROR, new ReportInformationProperty[] {new ReportInformationProperty(ReportInformationProperty.DefaultNames.EXCEPTION,i)});
								ExportEngine.getReporting().reportInformation(errorExport);
							}
							finally{
				    		    reporting.reportInformation(new ReportInformation(ReportInformation.DefaultTypes.MESSAGE,
				    				  new ReportInformationProperty[] { new ReportInformationProperty(ReportInformationProperty.DefaultNames.DESCRIPTION,sCurrentObjectState)}));								
							}
					    	// An object is registered and descended into only when its element was
					    	// created, so a failed or aborted object's subtree is not exported
					    	// from this path.
					    	if (elChild != null){
					      		mapperObject.addExportedObject(sParentID, elChild);
					      		exportChildren(object, elChild);
					    	}
					    	System.gc();
						}
					}
				}								
			}
		}
	}
}
