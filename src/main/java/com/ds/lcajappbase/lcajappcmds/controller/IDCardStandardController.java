package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;

/**
 * The "Standard" ID card view: the object's commands in a toolbar frame above its attributes.
 */
public class IDCardStandardController extends IDCardBaseController
{
	private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.IDCardStandardController";

	/** Auto-bound **/
	public CATFrame _toolbarFrame;
	public CATFrame _attrFrame;

	/**
	 * Renders the object's commands and attributes
	 */
	protected void buildUI()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "IDCardStandardController::buildUI");
		try
		{
			renderMainObject(_toolbarFrame, _attrFrame);
		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * Shows the reloaded object in the fields already rendered
	 */
	protected void updateUI()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "IDCardStandardController::updateUI");
		try
		{
			// An object the server no longer holds leaves the card as it was
			if (_dataObj == null) return;

			_dialogBox.setTitle(getWindowTitle());
			renderMainObject(_toolbarFrame, _attrFrame, true);
		}
		finally
		{
			trace.endMethod();
		}
	}
}
