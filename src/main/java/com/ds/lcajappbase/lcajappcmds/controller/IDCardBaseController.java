package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATHookup;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.notifications.LCAObjectUpdatedNotification;
import com.dassault_systemes.pprnblcabase.utils.ModularHookupUtils;
import com.dassault_systemes.pprnblcabase.utils.TableToolbarHandler;
import com.dassault_systemes.pprnblcabase.view.AttributesView;

import java.text.MessageFormat;

/**
 * A base class for all ID Card controllers... an ID card is a 
 * kind of reduced property sheet. 
 */
public abstract class IDCardBaseController extends LCASingleObjectDialogController
{
	/** Trace Method name **/
	private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.IDCardBaseController"; 

	/** Auto-bound **/
	public CATDialogBox _dialogBox; 

	// Attribute View
	protected AttributesView _objAttrView; 
	
	// The notification received when the displayed object is updated
	protected LCAObjectUpdatedNotification _updateNotif; 
	
	// Do we close the notification when closing the id card
	protected boolean doCloseNotification = true; 
	
	public IDCardBaseController()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "IDCardBaseController::IDCardBaseController"); 
		trace.endMethod();
	}

	/**
	 * Called to initialize the controller
	 */
	public void onCreate(CATDialog dialog, CATNotification info, Object o)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "IDCardBaseController::onCreate"); 
		
		try
		{
			// Initialize the base controller
			super.onCreate(dialog, info ,o);
			
			// Get the close notification 
			String notify = (String) getParameter("CloseNotification"); 
			if (notify != null)
			{
				// Any value other than "true", in any letter case, disables the close
				// notification. Without the parameter, the default true is kept.
				doCloseNotification = notify.equalsIgnoreCase("true"); 
			}
			
			// Add a callback if we have an object
			if (_dataObj != null)
			{
				// Add a callback to respond to changes that affect the object we are viewing
				_updateNotif = new LCAObjectUpdatedNotification(_session, _dataObj); 
				CATHookup hookup = CATHookup.getHookup(_session); 
				// This registers on the session-wide hookup, so it outlives the dialog unless
				// onDestroy or onCancel removes it.
				hookup.addCallback(_updateNotif, this, "onObjectUpdated", null); 			
			}
			
			renderDisplayedObject();
			
			// Add an event to detect when the dialog is destroyed so it can
			// clean up its callbacks. 
			_dialogBox.addCallback(_dialogBox.getDestroyNotification(), this, "onDestroy", null); 	
		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * Receives the callback when the dialog is destroyed and deletes callbacks associated 
	 * with the dialog
	 */
	public void onDestroy(CATDialog dialog, CATNotification info, Object o)
	{
		
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "IDCardBaseController::onDestroy"); 
		
		try
		{			
			// onCancel also removes the callback. Setting the field to null makes whichever runs
			// second skip the removal.
			if (_updateNotif != null)
			{
				// Remove the callback from the hookup
				CATHookup hookup = CATHookup.getHookup(_session); 
				hookup.removeCallback(_updateNotif, this, "onObjectUpdated", null); 
				_updateNotif = null; 
			}
		}
		finally
		{
			trace.endMethod();
		}
	}
	
	/**
	 * Called to exit dialog when cancel button is pressed
	 */
	public void onCancel(CATDialog dialog, CATNotification info, Object o)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "IDCardBaseController::onCancel"); 
		
		try
		{
			CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(dialog); 

			// The callback is removed before super.onCancel so no update reaches a closing dialog.
			if (_updateNotif != null)
			{
				// Remove the callback from the hookup
				CATHookup hookup = CATHookup.getHookup(_session); 
				hookup.removeCallback(_updateNotif, this, "onObjectUpdated", null); 
				_updateNotif = null; 
			}

			super.onCancel(dialog, info, o); 
	
			if (doCloseNotification)
			{
				trace.println("Active command after close is " + docMgr.getActiveCommand()); 
	
				// "lcaclose" is issued only for a displayed object, and only when cancelling left
				// no other command active.
				if ((_dataObj != null) && (docMgr.getActiveCommand() == null))
				{
					ModularHookupUtils.getModularID(dialog); 
	
					// Put up a closed notification
					ModularHookupUtils.issueCommandHookup(_dataObj, "lcaclose", dialog); 
				}
				
			}
		}
		finally
		{
			trace.endMethod(); 
		}
	}

	/**
	 * Receive a callback when we know the object has to be reloaded 
	 */
	public void onObjectUpdated(CATDialog dialog, CATNotification info, Object o) 
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "IDCardBaseController::onObjectUpdated"); 
		
		try
		{
			// The object is reloaded before the UI is rebuilt, so the UI shows current server
			// data.
			loadObject(); 
			
			updateUI(); 
		}
		finally
		{
			trace.endMethod(); 
		}
	}
	
	/**
	 * Render the current object for viewing
	 */
	protected void renderDisplayedObject()
	{
		// Build the UI for the current object
		buildObjectUI(); 		
	}
	
	/**
	 * Build the UI for the current object
	 */
	protected void buildObjectUI()
	{
		// Trace the method
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "IDCardBaseController::buildObjectUI"); 
		
		try
		{
			// If we don't have a data object, just return
			if (_dataObj == null)
			{
				// Without an object, the title and UI are left untouched.
				return; 
			}

			// Set the title of the dialog box			
			String title = getWindowTitle(); 
			_dialogBox.setTitle(title); 

			// Build the object specific UI
			buildUI();
		}
		finally
		{
			trace.endMethod(); 
		}
	}
	
	/**
	 * Build the window title
	 */
	protected String getWindowTitle()
	{
		// e.g. alias "Part" and name "P-01" give "Part : P-01".
		String format = _dialogBox.getNLS("NameFormat", "{0} : {1}");
		String title = MessageFormat.format(format, 
										new String[] {_dataObj.getType().getAlias(), 
												      _dataObj.getObjectName()}); 
		
		return title; 		
	}
	
	/**
	 * Build default UI
	 */
	protected abstract void buildUI(); 

	protected void updateUI()
	{
		// By default an update rebuilds the whole UI. Subclasses may override it to update in
		// place.
		buildUI(); 
	}
	
	void renderMainObject(CATFrame toolbarFrame, CATFrame attrFrame)
	{
		renderMainObject(toolbarFrame, attrFrame, false); 
	}
	
	/**
	 * updateOnly reuses _objAttrView, so an earlier call without it must have created the view.
	 */
	void renderMainObject(CATFrame toolbarFrame, CATFrame attrFrame, boolean updateOnly)
	{
		// Show any object specific action buttons
		if (toolbarFrame != null)
		{
			TableToolbarHandler toolBarHandler = new TableToolbarHandler(); 
			toolBarHandler.createObjectCommands(toolbarFrame, this._dataObj, false, 0, 0);
		}
		if(updateOnly)
			_objAttrView.updateView(_dataObj);
		else
		{
			_objAttrView = new AttributesView(_dataObj);
			_objAttrView.renderInFrame(attrFrame);
		}
		
	} 	
}
