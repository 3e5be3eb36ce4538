/*
 * Keeps the ID card command in step with the user's chosen view. On each document change it checks
 * the logon, reads the ID card view from the user preferences of the dialog source, unstacks the
 * current command and stacks one named lcaIDCard followed by that view. onCreate only runs the
 * base init inside a trace, and OK and Cancel do nothing.
 */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.utils.UserPreferences;

public class IDCardController extends LCABaseController
{
	private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.IDCardController";
	
	public CATDialogBox _dialogBox;

	public IDCardController()
	{  
		WSTraceMgr.startMethod(TRACE_NAME, "IDCardController::IDCardController").endMethod();
	}

	public void onCreate(CATDialog source, CATNotification notification, Object callbackData) 
	{         
		// The trace is ended in the finally block, so it closes even if init throws.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "IDCardController::onCreate");
		try
		{
			init( source, notification, callbackData );
		}
		finally
		{
			trace.endMethod();
		}
	}

	public void onDocumentChanged(CATDialog source,CATNotification notification,Object callbackData)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "IDCardController::onDocumentChanged");
		try
		{	
			// Without a logon nothing is unstacked or stacked, so the current command stays in
			// place.
			if ( ensureLogon() == false ) return;	  

			String idCardView = UserPreferences.get( source ).getIdCardView();
			trace.println( "idCardView = " + idCardView );

			// replace the current ID card command with the one for the selected view
			unstack();

			// The command name is plain concatenation: a view named Summary, for example, gives
			// lcaIDCardSummary.
			stack( "lcaIDCard" + idCardView );		
		}   	
		finally
		{
			trace.endMethod();
		}
	}  

	public void onOK(CATDialog source,CATNotification notification,Object callbackData)
	{  
	}

	public void onCancel(CATDialog source,CATNotification notification,Object callbackData)
	{  
	}     
}
