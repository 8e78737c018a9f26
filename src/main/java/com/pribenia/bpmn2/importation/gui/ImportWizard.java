package com.pribenia.bpmn2.importation.gui;

import com.pribenia.bpmn2.importation.ImportUtilities;
import com.pribenia.modeling.api.MegaRoot;
import com.pribenia.modeling.api.util.MegaPropertyPage;
import com.pribenia.modeling.api.util.MegaWizardContext;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ImportWizard
{
   public void OnWizInitialize( MegaWizardContext inMegaWizardContext )
   {
      // Preset default process type; OnWizNext reads back whatever the property holds at that
      // point.
      final String PROCESSTYPE = "SP";
      // Description on the Wizard
      inMegaWizardContext
            .cookieDescription( "~lC38LDasKnhM[BPMN2 Import Wizard Collaboration]" );

      // Inserts the initiale value
      inMegaWizardContext.property(
            "~1E38DfasK50Q[BPMN2 Import Process Type]", PROCESSTYPE );

      // Inserts the initial value for the name of the file to Import
      inMegaWizardContext.property(
            "~Q4MWX09tKfIB[BPMN2 Name of the File To Import]", "" );

      // Inserts the initiale value for the import report
      inMegaWizardContext.property( "~zF38cPosKHuQ[Import Report Text]", "" );
   }

   /**
    * Called when moving from one wizard page to the next
    */
   public void OnWizNext( MegaWizardContext inMegaWizardContext,
         MegaPropertyPage inMegaWizardFrom, MegaPropertyPage inMegaWizardTo )
   {
      final String FILEIMPORTPROPPGUID = "{46E72033-54DA-6677-FFFF-FFFFFFFFFFFF}";
      final String FILERESULTIMPORTPROPPGUID = "{47C82033-54DA-6714-FFFF-FFFFFFFFFFFF}";

      MegaRoot objRoot = inMegaWizardContext.template().getRoot();

      // get the process Type the user choose to import the BPMN file into
      String processType = ( String ) inMegaWizardContext
            .property( "~1E38DfasK50Q[BPMN2 Import Process Type]" );

      // The from-page test comes first. Leaving the file page only refreshes the next page, and
      // the import runs only when entering the result page from some other page.
      if ( inMegaWizardFrom.getID().equals( FILEIMPORTPROPPGUID ) )
      {
         // refresh the enable state for the next button
         inMegaWizardTo.component().toMegaPropertyPageStandard()
               .Refresh( true );
      }
      else if ( inMegaWizardTo.getID().equals( FILERESULTIMPORTPROPPGUID ) )
      {
         // launch the import
         // Get the file to import name
         // Get the full path
         String UserFileToImportName = ( String ) inMegaWizardContext
               .property( "~MC38aynsKXUQ[BPMN2 Import File Location]" );

         // extract the name of the file from the path
         File userFileToImport = new File( UserFileToImportName );

         // modify the name of the file in the context for
         // reporting
         inMegaWizardContext.property(
               "~Q4MWX09tKfIB[BPMN2 Name of the File To Import]",
               userFileToImport.getName() );

         // Create the name of the result file
         // Create the name using the actual date
         Calendar calActualDate = Calendar.getInstance();

         // Minute resolution: two imports started in the same minute produce the same report file
         // name.
         SimpleDateFormat formatDate = new SimpleDateFormat(
               "yyyyMMdd_HH'h'mm" );

         // Get the result file name
         String MEGAResultFileName = objRoot.currentEnvironment().getUserPath()
               + "\\BPMN2Import_"
               + formatDate.format( calActualDate.getTime() ) + ".txt";

         // launch the method that do the import on the
         // BPMN2 file
         objRoot.callMethod( "~lF381XtsKX4R[BPMN2Import]", new Object[] {
               processType,
               UserFileToImportName,
               MEGAResultFileName,
               objRoot.callFunction( "ContextObject",
                     new Object[] { "#Window" } ) } );

         // load the created details file
         File MEGAResultFile = new File( MEGAResultFileName );
         // The report file written by the import is read back into the report text property.
         inMegaWizardContext
               .property(
                     "~zF38cPosKHuQ[Import Report Text]",
                     ImportUtilities
                           .loadFile( MEGAResultFile ) );
      }
   }
}
