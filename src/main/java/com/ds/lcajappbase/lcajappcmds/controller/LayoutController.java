/*
 * Builds one radio button per ID card view inside the layout frame and switches the ID card
 * command when one is picked. Each document change clears the frame's children, makes a fresh
 * button group and adds the buttons, each wired to onRadioSelect. Selecting a button stores its
 * name as the user's ID card view and stacks lcaIDCard plus that name, the same naming
 * IDCardController uses on a document change.
 */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATRadioButton;
import com.dassault_systemes.catjdialog.CATRadioButtonGroup;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.UserPreferences;

public class LayoutController extends LCABaseController
{	
	private final static String TRACE_NAME = "LCAJDialog.LCAJdgBase.LayoutController";
	
	public CATFrame _frame;  
	public CATWebPartFrame _wbLayout;
	public  CATFrame _frLayout;  

	/**
	 * Replaced on every document change, so this first group only lasts until the first one.
	 */
	public CATRadioButtonGroup _RadioGroup = new CATRadioButtonGroup();

	public void onCreate(CATDialog source,CATNotification notification,Object callbackData) 
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "LayoutController::onCreate");
		try
		{
			init(source,notification , callbackData);
		}
		finally
		{
			trace.endMethod();
		}
	}

	public void onDocumentChanged(CATDialog source,CATNotification notification,Object callbackData)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "LayoutController::onDocumentChanged");
		try
		{
			// One button per view, replacing those of an earlier document. An empty array
			// creates no buttons.
			LCAJDialogUtils.removeAllKids(_frLayout);
			// A fresh group each time keeps the new buttons from being grouped with ones from an
			// earlier document.
			_RadioGroup = new CATRadioButtonGroup();
			String idCardViews[] = UserPreferences.getIdCardViews();
			CATRadioButton radioButtons[] = new CATRadioButton[idCardViews.length];

			// Create one radio button per ID card view
			for( int i = 0; i < idCardViews.length; i++ )
			{
				radioButtons[i] = new CATRadioButton( _frLayout, idCardViews[i] );

				// All buttons share onRadioSelect, which tells them apart by the source button's
				// name.
				radioButtons[i].addCallback( radioButtons[i].getStateChangedNotification(), this, "onRadioSelect", null );
				radioButtons[i].setGroup( _RadioGroup );

				_frLayout.setConstraints( radioButtons[i], new GC(1,i,1,1,1,1) );
			}
		}
		finally
		{
			trace.endMethod();
		}
	}   

	public void onRadioSelect(CATDialog source,CATNotification notification,Object callbackData) 
	{     
		// The button that was turned off also notifies a state change: only the one turned on acts.
		if (!((CATRadioButton)source).getState())
			return;
		unstack();
				
		unstack();
				
		// remember the selected view
		UserPreferences pref = UserPreferences.get( source );
		// Saved through setIdCardView, the counterpart of the getIdCardView that IDCardController
		// reads on a document change.
		pref.setIdCardView( ((CATRadioButton)source).getName() );  

		// Open the layout using a command
		stack( "lcaIDCard" + ((CATRadioButton)source).getName() );
	}
}
