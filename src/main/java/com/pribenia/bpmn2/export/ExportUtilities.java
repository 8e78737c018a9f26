/*
 * Helpers for a BPMN export. checkBpmnRegulation checks each selected process, together with the
 * objects a per-class query gathers around it, against a regulation, and collects the short names
 * of the processes that fail. confirmExportProcessMessage then lists those names in a yes/no
 * message box. The other helpers build XML ids from an object's hexa id and add an object's
 * comment as a bpmn documentation element. They also tell whether message and sequence flows have
 * both ends, and handle files: the temporary generation folder, reading a file into a string and
 * copying a file into a zip stream.
 */
package com.pribenia.bpmn2.export;

import com.pribenia.bpmn2.export.idabs.BusinessProcess;
import com.pribenia.bpmn2.export.idabs.DataObject;
import com.pribenia.bpmn2.export.idabs.DataStore;
import com.pribenia.bpmn2.export.idabs.FunctionalProcess;
import com.pribenia.bpmn2.export.idabs.MessageFlow;
import com.pribenia.bpmn2.export.idabs.OrganizationalProcess;
import com.pribenia.bpmn2.export.idabs.SequenceFlow;
import com.pribenia.bpmn2.export.idabs.SystemProcess;
import com.pribenia.modeling.api.MegaCollection;
import com.pribenia.modeling.api.MegaObject;
import com.pribenia.modeling.api.MegaRoot;
import com.pribenia.modeling.api.MegaToolkit;
import com.pribenia.modeling.api.util.MegaWizardContext;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Element;

public class ExportUtilities 
{
	/**
	 * Releases each process after checking it, then releases the passed collection, so callers
	 * must not use processCollection afterwards. Returns an empty list when every process
	 * conforms.
	 */
	public static ArrayList<String> checkBpmnRegulation(MegaWizardContext megaWizardContext, MegaCollection processCollection)
	{
		//check the bpmn regulation 
		MegaObject regulation = megaWizardContext.template().getRoot().getObjectFromID("~IdCWh3eh9T20[BPMN regulation]");
		MegaObject elementChecked;
		// Holds one short name per failing process, in iteration order.
		ArrayList checkedElements = new ArrayList();
		Iterator<MegaObject> itProcesses = processCollection.iterator();
		while(itProcesses.hasNext())
		{
			elementChecked = itProcesses.next();
			// A process fails as soon as any object selected for it fails the regulation; see
			// checkObjectAndChildren.
			if(!checkObjectAndChildren(elementChecked, regulation))
			{
				checkedElements.add(elementChecked.getProp("~Z20000000D60[Short Name]"));
			}
			// Released whether or not the process failed, since its short name has already been
			// read.
			elementChecked.release();
		}
		processCollection.release();
		regulation.release();
		return checkedElements;
	}
    /**
     * Picks a query by the object's class: the process matched by name, its owned sub-processes,
     * their tasks, operations or activities, the processes linked to those steps, and the BPMN
     * owned elements of these. Returns false at the first selected object whose ApplyRegulation
     * call yields false, otherwise true. For a class outside the four handled, the empty query is
     * passed to getSelection as is.
     */
    private static boolean checkObjectAndChildren(MegaObject elementChecked, MegaObject regulation) 
    {
        String query = "";
        if(elementChecked.getType("").getClassObject().sameID(SystemProcess.ID))
        {
            // The main process is selected by Name equal to megaField(), so the query starts from
            // the name rather than from the object itself.
            query = "Select ~uBbwXfEhwi80[System Process] Into @SPM Where Name = \"" + elementChecked.megaField() + "\"";
            query += "\nSelect ~uBbwXfEhwi80[System Process] Into @SP Where ~CyIHNMaPza10[Owner System Process] Deeply in @SPM";
            query += "\nSelect ~Pyc40Cn08f30[Task] Into @T Where ~uZqt8X(C8Do0[Owner System Process] in @SP Or @SPM";
            // Adds the processes that the collected tasks call, so called processes are checked
            // along with the owned ones.
            query += "\nSelect ~uBbwXfEhwi80[System Process] Into @SPT Where ~i8LHLp438TH2[Caller Task] in @T";
            query += "\nSelect ~OyUB663C9fi0[BPMN Owned Element] Into @BOE Where ~6yUBY83C9fn0[Owner Element] in @SP Or @SPT Or @SPM";
            // Only this last Select has no Into, so the union of the named sets is what the query
            // returns.
            query += "\nSelect ~p20000000E30[Generic Object] From @SPM Or @SP Or @SPT Or @T Or @BOE";        	
        } else if(elementChecked.getType("").getClassObject().sameID(OrganizationalProcess.ID))
        {
            query = "Select ~gsUiU9B5iiR0[Organizational Process] Into @OPM Where Name = \"" + elementChecked.megaField() + "\"";
            query += "\nSelect ~gsUiU9B5iiR0[Organizational Process] Into @OP Where ~PzUBSC3C99t0[Owner Organizational Process] Deeply in @OPM";
            query += "\nSelect ~OsUiS9B5iiQ0[Operation] Into @O Where ~atpE28rzyKE0[Owner Organizational Process] in @OP Or @OPM";
            query += "\nSelect ~gsUiU9B5iiR0[Organizational Process] Into @OPT Where ~3WqtTA(C89E0[Conducted Operation] in @O";

            query += "\nSelect ~OyUB663C9fi0[BPMN Owned Element] Into @BOE Where ~6yUBY83C9fn0[Owner Element] in @OP Or @OPT Or @OPM";
            query += "\nSelect ~p20000000E30[Generic Object] From @OPM Or @OP Or @OPT Or @O Or @BOE";   
        }
        else if(elementChecked.getType("").getClassObject().sameID(BusinessProcess.ID))
        {
            // For a business process, the organizational, system and functional processes linked
            // to it or to its sub-processes are checked too, but not their own steps.
            query = "Select ~pj)grmQ9pG90[Business Process] Into @BPM Where Name = \"" + elementChecked.megaField() + "\"";
            query += "\nSelect ~pj)grmQ9pG90[Business Process] Into @BP Where ~Ys()h50XBj70[Owner Business Process] Deeply in @BPM";
            query += "\nSelect ~gsUiU9B5iiR0[Organizational Process] Into @OP Where ~5R65VIXKpC10[Business Process] in @BP Or @BPM";
            query += "\nSelect ~uBbwXfEhwi80[System Process] Into @SP Where ~pVMZFyutyO40[Business Process] in @BP Or @BPM";
            query += "\nSelect ~(C8hQrA481B0[Functional Process] Into @FP Where ~lP89K9KH9vv0[Business Process] in @BP Or @BPM";
            query += "\nSelect ~OyUB663C9fi0[BPMN Owned Element] Into @BOE Where ~6yUBY83C9fn0[Owner Element] in @BP Or @OP Or @SP Or @FP Or @BPM";
            query += "\nSelect ~p20000000E30[Generic Object] From @BPM Or @BP Or @OP Or @SP Or @FP Or @BOE";   
        } else if(elementChecked.getType("").getClassObject().sameID(FunctionalProcess.ID))
        {
            query = "Select ~(C8hQrA481B0[Functional Process] Into @FPM Where Name = \"" + elementChecked.megaField() + "\"";
            query += "\nSelect ~(C8hQrA481B0[Functional Process] Into @FP Where ~qzUBEN3C9bz0[Owner Functional Process] Deeply in @FPM";
            query += "\nSelect ~ThXPLe61za91[Functional Activity] Into @FA Where ~hE8hRsA48nD0[Owner Functional Process] in @FP Or @FPM";
            query += "\nSelect ~(C8hQrA481B0[Functional Process] Into @FPT Where ~oWqtgR(C8vh0[Conducted Activity] in @FA";
            query += "\nSelect ~OyUB663C9fi0[BPMN Owned Element] Into @BOE Where ~6yUBY83C9fn0[Owner Element] in @FP Or @FPT Or @FPM";
            query += "\nSelect ~p20000000E30[Generic Object] From @FPM Or @FP Or @FA Or @FPT Or @BOE";   
        }
        // An object reached through several sets is expected once in the result, since the final
        // Select unions the sets.
        MegaCollection objectsToCheckCollection =  elementChecked.getRoot().getSelection(query);
        Iterator<MegaObject> itObjects = objectsToCheckCollection.iterator();
        MegaObject objectToCheck;
        while(itObjects.hasNext())
        {
            objectToCheck = itObjects.next();
            // The regulation is passed as the only argument and the result is cast to Boolean. On
            // the first failure, the current object and the collection are released before the
            // early return.
            if(!(Boolean)objectToCheck.getType("").invokeFunction("~8PnqeFjt1L80[ApplyRegulation]", new Object[] { regulation }))
            {
            	objectToCheck.release();
            	objectsToCheckCollection.release();
            	return false;
            }
            objectToCheck.release();
        }
        objectsToCheckCollection.release();
        return true;
    }

	public static int confirmExportProcessMessage(MegaRoot megaRoot, ArrayList<String> processToCheck)
	{
		// The message is built as the localized header, " :", one "- name" line per process, then
		// the localized question. For names A and B: header :\n- A\n- B\nquestion.
		String messageToConfirm = megaRoot.currentEnvironment().resources().codeTemplate("~ESe5ZZHcF5O3[The list of object(s) below, don't conform to BPMN Regulation]", "gui") + " :\n";
		Iterator<String> itProcessToCheck = processToCheck.iterator();
		String processName;
		while(itProcessToCheck.hasNext())
		{
			processName = itProcessToCheck.next();
			messageToConfirm += "- " + processName + "\n"; 
		}
		messageToConfirm += megaRoot.currentEnvironment().resources().codeTemplate("~SVe53cHcFvQ3[Do you want to continue ?]", "gui");
		String title = megaRoot.currentEnvironment().resources().codeTemplate("~ZrV7suHcFrDC[Confirm message]", "gui");
		// 36: yes/no buttons with a question icon
		return Integer.valueOf(megaRoot.callFunction("~U7afnoxbAPw0[MessageBox]",new Object[]{messageToConfirm,title,36}).toString());
	}

	/**
	 * @param filePath 
	 * 		path of the file to add to the zip 
	 * @param out
	 * 		the zip file
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static void addToZipFile(String filePath, ZipOutputStream out) throws FileNotFoundException, IOException
	{
		// The entry takes only the file's base name, so the folder part of filePath is not kept in
		// the archive.
		File file = new File(filePath);
		FileInputStream input = new FileInputStream(file);
		ZipEntry entry = new ZipEntry(file.getName());
		// The input is opened before try, so a FileNotFoundException leaves nothing to close. The
		// finally closes the input even when writing fails, while out stays open for further
		// entries.
		try
		{
			out.putNextEntry(entry);		
			// Copies in 1024-byte chunks; read returns -1 at end of file, which ends the loop.
			byte[] buffer = new byte[1024];
			int len;
			// Copy data from input stream to the zip entry
			while ((len = input.read(buffer)) >= 0) 
			{
				out.write(buffer, 0, len);
			}
			// Close the current ZIP entry
			out.closeEntry();
		}
		finally
		{
			input.close(); // Close input file
		}
	}
	/**
	 * Asks the toolkit for a fresh id and returns its string form.
	 */
	public static String generateHexaIdAbs(MegaRoot holder)
	{
		MegaToolkit megaToolkit = holder.currentEnvironment().toolkit();
		return megaToolkit.getStringFromID(megaToolkit.generateID());
	}
	
	/**
	 * Adds nothing when the Comment property, read in Display format, is empty. Otherwise it
	 * appends one bpmn:documentation child in the BPMN 2.0 model namespace, created through the
	 * element's own document.
	 */
	public static void completeDocumentation(Element element, MegaObject megaObject)
	{
		String documentation = (String) megaObject.getProp("~f10000000b20[Comment]", "Display");
		if(!documentation.equals(""))
		{
			Element documentationTag = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL","documentation");
			documentationTag.setPrefix("bpmn");
			documentationTag.setTextContent(documentation);
			element.appendChild(documentationTag);
		}		
	}
	// Check if the message flow has a datastore as its source or target element
	static boolean isDataStoreMessageFlow(MegaObject megaObject) 
	{
		// Any other class returns false. get(1) takes the first linked element, and exists() is
		// checked before the type so a missing source or target is skipped.
		if(megaObject.getType("").getClassObject().sameID(MessageFlow.ID))
		{
			MegaObject sourceElement = megaObject.getCollection("~rSsPXacD9v50[Message Flow.Source Element]").get(1);
			MegaObject targetElement = megaObject.getCollection("~kSsP7dcD95B0[Message Flow.Target Element]").get(1);
			
			if(sourceElement.exists())
			{
				if(sourceElement.getType("").getClassObject().sameID(DataStore.ID))
				{
					return true;
				}
			}
			if(targetElement.exists())
			{
				if(targetElement.getType("").getClassObject().sameID(DataStore.ID))
				{
					return true;
				}
			}
		}
		return false;
	}	
	
	// Check if the message flow is a valid connection, (not a dummy link route only)
	static boolean isValidMessageFlow(MegaObject megaObject) 
	{
		// True only for a message flow that has at least one source and at least one target; any
		// other class yields false.
		if(megaObject.getType("").getClassObject().sameID(MessageFlow.ID))
		{
			MegaCollection sources = megaObject.getCollection("~rSsPXacD9v50[Message Flow.Source Element]");
			MegaCollection targets = megaObject.getCollection("~kSsP7dcD95B0[Message Flow.Target Element]");
			
			if(sources.size() > 0 && targets.size() > 0 )
			{
				return true;
			}
		}
		return false;
	}	
	
	
	// Check if the sequence flow is a valid connection, (not a dummy link route only)
	static boolean isValidSequenceFlow(MegaObject megaObject) 
	{
		// True only for a sequence flow with at least one predecessor and one successor; any other
		// class yields false.
		if(megaObject.getType("").getClassObject().sameID(SequenceFlow.ID))
		{
			
			MegaCollection predecessor = megaObject.getCollection("~2sV6luHL79O0[Sequence Flow.Predecessor]");
			MegaCollection successor = megaObject.getCollection("~jqV6ztHL71M0[Sequence Flow.Successor]");
			
			if(predecessor.size() > 0 && successor.size() > 0)
			{
				return true;
			}
		}
		return false;
	}		
	
	/**
	 * Prefixes the hexa id with "MegaId-". Data objects and data stores get a "REF" suffix, and
	 * the four process classes get "CA" only when ExportEngine.isSubProcessAsCalledProcess() is
	 * true. For hexa id X, a data store gives MegaId-XREF. Null yields an empty string.
	 */
	static String getObjectXmlId(MegaObject megaObject) 
	{
		if(megaObject != null)
		{
			MegaObject object = megaObject.getType("").getClassObject();
			if(object.sameID(DataObject.ID) 
			|| object.sameID(DataStore.ID))
			{
				return "MegaId-" + megaObject.getProp("~H20000000550[_HexaIdAbs]") + "REF";
			}
			else if(object.sameID(SystemProcess.ID) 
			|| object.sameID(OrganizationalProcess.ID) 
			|| object.sameID(FunctionalProcess.ID)
			|| object.sameID(BusinessProcess.ID))
			{
				if(ExportEngine.isSubProcessAsCalledProcess())
				{
					return "MegaId-" + megaObject.getProp("~H20000000550[_HexaIdAbs]") + "CA";
				}
			}
			// Reached by other classes, and by processes when the called-process mode is off.
			return "MegaId-" + megaObject.getProp("~H20000000550[_HexaIdAbs]");
		}
		else
		{
			// bad case
			return "";
		}	
	}
	/**
	 * 
	 * @param file
	 * 	The file which you want to load the content
	 * @return
	 * 	The content of the file
	 */
	public static String loadFile(File file)
	{
		// Reads one byte at a time and writes it as one char, so each byte value 0-255 becomes the
		// char with the same code and no charset decoding takes place.
		try
		{
			//create file input stream
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
			//Create string writer
			StringWriter sw = new StringWriter();
		    //Create int for reading flow
		    int c;
		    while ((c = bis.read()) != -1)
		    {
		    	sw.write(c);
		    }
		    //Flush writer
		    sw.flush();
		    sw.close();
		    //Close reader
		    bis.close();
		    //return the result of string writer
		    return sw.toString();
		} catch(IOException e) { e.printStackTrace(); }
		// Reached only after an IOException, whose stack trace has been printed.
		return null;
	}	
	
	/**
	 * Returns the absolute path of a mega.tmp folder under java.io.tmpdir, creating it if absent.
	 * A trailing backslash is appended so callers can append a file name directly.
	 */
	public static String getGenerationFolder()
	{
		String generationFolder = System.getProperty("java.io.tmpdir"); 
		File tmpDirectory = new File(generationFolder,"mega.tmp");
		if(!tmpDirectory.exists())
		{
			tmpDirectory.mkdir();
		}
		return tmpDirectory.getAbsolutePath() + "\\";
	}
	/**
	 * True when the root resolves id to an object that exists.
	 */
	public static boolean exists(MegaRoot megaRoot, String id)
	{
		return megaRoot.getObjectFromID(id).exists();
	}	
}
