/*
 * Opens the BPMN2 import wizard, named by a fixed ID string, on the root of the selected object;
 * the result of run leads to no further action.
 */
package com.pribenia.bpmn2.importation.gui;

import com.pribenia.modeling.api.MegaObject;
import com.pribenia.modeling.api.MegaRoot;
import com.pribenia.modeling.api.util.MegaWizard;

public class ImportCommand
{
   public void InvokeOnObject( MegaObject inSelected )
   {
      MegaRoot root = inSelected.getRoot();
      final String WIZARD_NAME = "~VE38RfZsK9pL[BPMN2 Import]";

      MegaWizard megaWiz = new MegaWizard( root, WIZARD_NAME );
      if ( megaWiz.run() )
      {

      }
   }
}
