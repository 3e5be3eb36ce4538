/*
 * Controls the report viewer window: on creation it reads the URL that ReportController.onOK
 * stored in the "url" session property and loads it into the document viewer widget.
 */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.view.LCADocumentViewerWidget;

public class ReportViewerController extends LCABaseDialogController
{
	private static final String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.DocumentViewerController";
	
	
	public  CATWebPartFrame 		_viewWPFrame;
	public  LCADocumentViewerWidget	_documentViewer;
	
	
	
	//**************************************************************************************
	//******************************* ReportViewerController *******************************
	//**************************************************************************************
	public ReportViewerController()
	{
		WSTraceMgr.startMethod( TRACE_NAME,
				"ReportViewerController::ReportViewerController" ).endMethod();

	}

	//**********************************************************
	//Callback Methods 
	//**********************************************************
	
	
	public void onCreate( CATDialog dialog, CATNotification event, Object data )
	{
		WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME,
		"DocumentViewerController::onCreate" );
		// The super call sits outside the try, so its exceptions are not caught here.
		super.onCreate( dialog, event, data );
		try 
		{						
			// If "url" is missing, toString throws a NullPointerException; the catch prints it and
			// the viewer gets no URL.
			String url = (String) this._session.getProperty ("url");
			_documentViewer.setURL(url.toString());					
		} 
		catch (Exception e) 
		{					
			e.printStackTrace();				  
		}
		finally {
			trace.endMethod();
		}
	}			
		
		public void onCancel( CATDialog dialog, CATNotification event, Object data) 
	    {	
	        super.onCancel ( dialog, event, data);
	    }     
	
}
