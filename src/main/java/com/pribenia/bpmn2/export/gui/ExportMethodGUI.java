/*
 * Opens the BPMN2 export wizard template on the repository root of whichever object the command is
 * invoked on.
 */
package com.pribenia.bpmn2.export.gui;

import com.pribenia.modeling.api.MegaObject;
import com.pribenia.modeling.api.util.MegaWizard;

public class ExportMethodGUI 
{
	public void InvokeOnObject(MegaObject megaObject)
	{
		String templateId = "~KJcUUhtZIPv9[BPMN2 Export]";
		MegaWizard wizard = new MegaWizard(megaObject.getRoot(), templateId);
		wizard.run();
	}
}
