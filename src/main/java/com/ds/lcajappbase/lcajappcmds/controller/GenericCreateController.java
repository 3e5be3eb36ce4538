package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.PPRNBbase.exception.CATPPRCtrlError;
import com.dassault_systemes.PPRNBregistry.adapter.AdapterServices;
import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.enovwebsrvr.ews0wrapper.V5XtendedDataObject;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.factory.ENOVCustomFactory;
import com.dassault_systemes.pprnblcabase.interfaces.ENOVICustomExit;
import com.dassault_systemes.pprnblcabase.interfaces.ENOVICustomValidation;
import com.dassault_systemes.pprnblcabase.interfaces.ENOVICustomView;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.LCATypeNameTranslator;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.dassault_systemes.pprnblcabase.view.AttributesView;

import java.text.MessageFormat;

/**
 * Dialog controller that creates an object of the noun passed in the "Type" parameter. Setup
 * finishes in doInit only after the ENOVIA adapter is ready; if that fails, cancelInit leaves only
 * Cancel usable.
 */
public class GenericCreateController extends LCABaseDialogController	
{
	
	/** Tracename **/
	private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.GenericCreateController";
	
	/** Autobinded **/
	public CATDialogBox _dialogBox;
	public CATComboBox _typeList; 
	public CATFrame _mainFrame; 
	public CATFrame _attrFrame; 
	public CATWebPartFrame _attrWebPart; 
	
	private String _noun; 
	private String _selNoun; 
	protected ENOVIType _type; 
	protected AttributesView _attrView; 
	
	// Modifiers on creation
	protected ENOVIClientCommand _cmd; 
	protected ENOVICustomExit _userExit; 

	// For favorites
	public CATFrame _attrFrameContainer;
	public CATCheckBox _cbAddToRelNav; 

	public GenericCreateController() 
	{
		// Trace the method
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GenericCreateController::GenericCreateController"); 		
		trace.endMethod(); 
	}

	/* 
	 * @see pprnblcabase.controller.LCABaseController#onCreate(com.dassault_systemes.catjdialog.CATDialog, com.dassault_systemes.catjdialog.CATNotification, java.lang.Object)
	 */
	public void onCreate(CATDialog dialog, CATNotification info, Object o) 
	{
		// Trace the method
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GenericCreateController::onCreate"); 
		
		try
		{
			super.onCreate(dialog, info, o);
			
			// If we don't have a command yet, stack one
			if (noCurrentCommand())
			{
				setCurrentCommand((String) getParameter("Type"), "lcacreate"); 
			}

			// Retrieve parameters 
			// Type = Object type/noun to be created
			_noun = (String) getParameter("Type"); 
			// _selNoun is the type actually created. doInit replaces it with the first create
			// type, and onTypeSelected replaces it after that. The command name, the template, the
			// exits and the type definition all read _selNoun, not _noun.
			_selNoun = _noun;
			
			// Adapter initialization calls back into doInit or cancelInit, so _type, _attrView and
			// _userExit stay null until doInit has run buildUI.
			AdapterServices adapterServices = new AdapterServices();

			// Initialize the ENOVIA adapter, then continue in doInit or cancelInit
			adapterServices.checkAndInitAdapters(dialog, new String[] {"ENOVIA"}, this,"doInit","cancelInit");
		}
		finally
		{
			trace.endMethod();
		}
	}
	public void  doInit(String[] args)
	{	
		// Assign data to combo box
		if (_typeList != null)
		{
			_typeList.setItemTranslator(new LCATypeNameTranslator());
			ENOVWebType webType = ENOVWebType.getWebType(_noun);
			String[] array = webType.getCreateTypeList();
			_typeList.setItems(array);
			
			// With one choice or none, the list is disabled so the selection cannot change.
			if (array.length <= 1)
			{
				_typeList.setEnable(false);
			}
		
			// The first create type is the default used by buildUI; with none, the dialog's type.
			if (array.length > 0)
				_selNoun = array[0];
		}

		// Set AddToRelNav if checkbox exists
		if (_cbAddToRelNav != null)
		{
			_cbAddToRelNav.setState(true);
		}		
		
		buildUI();
	}
	
	/**
	 * buildUI never ran on this path and _attrView is null. OK and Apply are disabled because
	 * createInstance would dereference it; Cancel stays enabled so the dialog can still be closed.
	 */
	public void  cancelInit(String[] args,CATPPRCtrlError e)
	{
		if (_dialogBox != null)
		{
			_dialogBox.setOKEnable(false);
			_dialogBox.setAPPLYEnable(false);
			_dialogBox.setCANCELEnable(true);
		}

	}
	/**
	 * Return the name of the webservice command used to create instances of this type. 
	 */
	public String createCommandName()
	{
		// The command follows the selected subtype, so changing the type in the list can change
		// which server command runs.
		ENOVWebType webType = ENOVWebType.getWebType(_selNoun); 
		return webType.getCreateCommand();  
	}
	
	/**
	 * Execute the create command.  Return true if the command was successful. 
	 */
	protected boolean createInstance()
	{
		// Trace the method
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GenericCreateController::createInstance"); 
		
		try
		{
			// If validation fails, no command is created or sent, and the method returns false.
			if (validate())
			{
				// Get a template instance that is updated with 
				// data entered by the user
				ENOVIDataObject tied = getTemplateInstance(); 
				
				// Update the object with data entered by the user
				_attrView.updateDataObject(tied); 
				
				// If we have a user exit, call it
				if (_userExit != null)
				{
					// The exit sees the filled template before the command exists, so it can still
					// change what is sent.
					_userExit.beforeExecute(tied, _type, _attrFrame); 
				}
				
				// Create the command
				_cmd = ENOVCommandFactory.createClientCommand(createCommandName(), 
						getLogonToken()); 
	
				// Call server method with the template instance
				boolean success = callServerCreateMethod(tied);
				
				// Pop up server messages
				MessageStack.pushMessages(_cmd, _session);
				
				trace.println("create command ok = " + success); 
				
				return success; 
			}
		}
		finally
		{
			trace.endMethod(); 
		}
		
		return false; 
	}

	
	/**
	 * Call the server create method.  Return true if the command succeeded. 
	 */
	protected boolean callServerCreateMethod(ENOVIDataObject tied)
	{			
		// Issue command to create the object
		_cmd.setParameter("object", tied, false); 

		// execute command
		return _cmd.execute();
	}	
	
	/**
	 * Get the created instance from the server command
	 */
	protected ENOVIDataObject getCreatedInstance()
	{
		// Relies on createInstance having set _cmd. A result whose type differs from the requested
		// web type under the "V5X" query driver is wrapped so callers see the requested type.
		ENOVIDataObject res = _cmd.getObjectResult(getCreatedInstanceResultName()); 
		
		if ((res != null) && 
			(!_type.getWebTypeName().equals(res.getObjectType())) && 
			(_type.getQueryDriver().equals("V5X")))
		{
			// Convert to an extended (i.e. OOTB type associated with a V5XType)
			res = V5XtendedDataObject.createFrom(res, _type.getWebTypeName(), ENOVTypeMask.READ_MASK, getLogonToken());		
		}
		
		return res; 
	}

	/**
	 * Return the name of the result parameter 
	 */
	protected String getCreatedInstanceResultName()
	{
		// Key of the command result that holds the created object. Subclasses may override it.
		return "object"; 
	}	
	
	/**
	 * Return a template instance for created.  Normally this is just the
	 * object - but derivations might want to create a wrapper instance 
	 * (e.g. for full text search). 
	 */
	protected ENOVIDataObject getTemplateInstance()
	{
		ENOVIDataObject tied = ENOVTypeFactory.getTypeEngine(getLogonToken()).createInstance(_selNoun); 
		return tied;
	}
	
	/**
	 * Called to validate the data entry for the new object 
	 */
	protected boolean validate()
	{
		// Trace the method
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "EditAttributesController::validate"); 

		// Any Throwable during validation is printed and treated as a failed validation.
		try
		{
			// The custom validation exit is consulted only after the default checks pass, and its
			// answer replaces theirs.
			boolean success = _attrView.defaultDataEntryValidation(); 
			if (success) 
			{
				// Try to get a validation exit for the type
				ENOVICustomValidation exit = ENOVCustomFactory.getCustomValidationExit(_selNoun, null, "Create", _session); 				
				
				if (exit != null)
				{
					success = exit.validateDataEntry(_attrView); 
				}
			}
			
			return success; 
		}
		catch(Throwable t)
		{
			t.printStackTrace(); 
		}
		finally
		{
			trace.endMethod(); 
		}
		return false; 
	}

	/**
	 * Called when the user presses the add button. 
	 */
	public void onAdd(CATDialog dialog, CATNotification info, Object o)
	{
		// Trace the method
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GenericCreateController::onAdd"); 
		
		try
		{
			// Unlike onOK, the command is not unstacked, so the dialog stays open for further
			// creations.
			boolean status = createInstance(); 
			
			if (status)
			{
				// Retrieve created object
				ENOVIDataObject r = getCreatedInstance();
				
				if (r == null)
				{
					trace.printError("No results from create command"); 
					// Returning here skips showStatusMessage even though the server reported
					// success.
					return; 
				}
				
				// If we have a user exit, call it
				if (_userExit != null)
				{
					_userExit.afterExecute(r, _type, _attrFrame); 
				}

				// Favorite?
				if ((_cbAddToRelNav != null) && (_cbAddToRelNav.getState()))
				{
					addToRelationshipNavigator(r); 
				}				
			}

			showStatusMessage(status); 
		}
		finally
		{
			trace.endMethod(); 
		}
	}
	
	/**
	 * Called when the user presses the OK button. 
	 */
	public void onOK(CATDialog dialog, CATNotification info, Object o)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GenericCreateController::onOK"); 
		
		try
		{
			boolean status = createInstance(); 

			showStatusMessage(status); 
			
			// The create command is unstacked before callOnOKDialog stacks the ID card command.
			if (status)
			{
				// Close the command
				unstack(); 
			
				// Retrieve the new object
				ENOVIDataObject r = getCreatedInstance(); 
	
				if (r != null)
				{
					// If we have a user exit, call it
					if (_userExit != null)
					{
						_userExit.afterExecute(r, _type, _attrFrame); 
					}
	
					// afterExecute runs before the ID card opens.
					callOnOKDialog(r); 

					// Favorite?
					if ((_cbAddToRelNav != null) && (_cbAddToRelNav.getState()))
					{
						addToRelationshipNavigator(r); 
					}		

				}
				else
				{
					trace.printError("No results from create command"); 
				}
			}
		}
		finally
		{
			trace.endMethod(); 
		}
	}
	
	/**
	 * Build the UI 
	 */
	protected void buildUI() 
	{
		// Trace the method
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GenericCreateController::buildUI"); 
		
		try
		{			
			// Retrieve the current logon token
			ENOVILogonToken  token = getLogonToken(); 
			
			// Retrieve the context object, the view
			ENOVIDataObject context = getContextObject(); 
			String view = getContextName(); 
			
			// buildUI runs again on every type change, so the type definition and user exit are
			// reloaded for the current _selNoun.
			_type = ENOVCustomFactory.getTypeDefinition(_selNoun, context, view, _session);
			
			ENOVIDataObject copyFrom = getCopyFromObject(); 
			// Exits get the context object if there is one, otherwise the copy source. Both may be
			// null.
			ENOVIDataObject ctx = (context != null) ? context : copyFrom; 

			// If we have a user exit, call it
			_userExit = ENOVCustomFactory.getCustomUserExit(_selNoun, context, view, _session); 
			
			// if so, call it
			if (_userExit != null)
			{
				// beforeInit runs before rendering and afterInit after it, so an exit can adjust
				// the rendered frame.
				_userExit.beforeInit(ctx, _type, _attrFrame); 
			}
			
			if (_dialogBox != null)
			{
				// {0} is the type alias, e.g. alias "Part" gives "Create: Part".
				String title = MessageFormat.format(_dialogBox.getNLS("Title", "Create: {0}"), 
						 new String[] {_type.getAlias()}); 
				
				_dialogBox.setTitle(title); 
			}
			
			if (_attrWebPart != null)
			{
				String title = MessageFormat.format(this.getStringValue("Border.Title", "{0} Attributes"), 
						 new String[] {_type.getAlias()}); 
				
				_attrWebPart.setTitle(title); 
			}

			// A non-null copyFrom pre-fills the view with that object's values.
			_attrView = new AttributesView(_type, copyFrom, token); 
			
			// Check to see if we have a special view
			ENOVICustomView viewExit = ENOVCustomFactory.getCustomViewExit(_selNoun, null, view, _session); 
			
			// The view exit is looked up with a null context, unlike the user exit.
			if (viewExit != null)
			{
				// Use view renderer
				viewExit.renderInFrame(_attrFrame, _attrView); 
			}
			else
			{
				_attrView.renderInFrame(_attrFrame); 
			}
			
			// If we have a user exit, call it
			if (_userExit != null)
			{
				_userExit.afterInit(ctx, _type, _attrFrame); 
			}
		}
		finally
		{
			trace.endMethod(); 
		}
	}
	
	/**
	 * Open the ID card of the newly created object  
	 */
	protected void callOnOKDialog(ENOVIDataObject o)
	{
		// Open the ID card command for the object
		String params = "UUID=" + o.getObjectUUID(); 
		
		// Params look like "UUID=<uuid of the new object>".
		stack("lcaIDCardOpen", params); 
	}

	/**
	 * Give the context for this command... by default, null. 
	 */
	public ENOVIDataObject getContextObject()
	{
		return null; 
	}
	
	/**
	 * Return the "view" for creation
	 */
	public String getContextName()
	{
		// Also the view name passed to the type definition and exit lookups.
		return "Create"; 
	}
	

	/**
	 * If the context is copy from instance, return this object
	 */
	public ENOVIDataObject getCopyFromObject()
	{
		ENOVIDataObject o = null; 
		
		// "CopyFrom" holds a UUID. Without it, creation starts empty.
		String fromUUID = (String) getParameter("CopyFrom"); 
		
		if (fromUUID != null)
		{
			o = getDataObject(fromUUID);
		}
		
		return o; 
	}

	/**
	 * Called when user changes the type
	 */
	public void onTypeSelected(CATDialog dialog, CATNotification info, Object o)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GenericCreateController::onTypeSelected"); 

		try
		{
			_selNoun = _typeList.getSelection(); 
			trace.println("_selNoun = " + _selNoun); 

			// The old type's widgets are removed first; otherwise both views would render into
			// _attrFrame.
			LCAJDialogUtils.removeAllKids(_attrFrame); 
			
			buildUI(); 
		}
		finally
		{
			trace.endMethod(); 
		}
	}
}
