/*
 * Fills a host frame with the creation dialog for an object type. Callers set the adapter, the
 * environment and the public _frame, then call setType, which runs initView. initView empties the
 * frame and looks up the "lcacreate" command for that adapter, environment and type. When the
 * command is enabled and visible for lists, initView executes it to get a dialog resource ID.
 * instanciate then loads that XMLDlg resource, builds the controller class it names, hands it the
 * type and the command, and embeds the resulting dialog in the frame.
 */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBregistry.action.interfaces.ActionDescription;
import com.dassault_systemes.PPRNBregistry.interfaces.PPRAccessWidgetIF;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATXMLNode;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommand;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;

import java.io.Reader;
import java.util.Hashtable;

public class PPRCreateController extends CATUserDialog implements PPRAccessWidgetIF
{
	private static final String TRACE_NAME = "LCAJDialog.PPRNBLcaBase.PPRCreateController";

	/**
	 * Host frame that initView empties and refills. It must be set before setType, because
	 * initView dereferences it first to read the session.
	 */
	public CATFrame _frame;
	protected CATSession _session;
	protected String _adapter;
	protected String _env;
	protected String _type;
	protected PPRCriteria _criteria;


	public PPRCreateController()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PPRCreateController::PPRCreateController");
		trace.endMethod();
	}

    public PPRCreateController(CATDialog iFrame, String iName)
    {
        super(iFrame,iName,"PPRCreateFormENOVIA");

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PPRCreateController::PPRCreateController(" + iFrame + "," + iName + ")");
		trace.endMethod();
    }

	/**
	 * Adapter and environment are only stored here. They must be set before setType, because
	 * setType rebuilds the view at once using them.
	 */
	public void setAdapter(String iAdapter) { _adapter = iAdapter; }
	public void setEnvironment(String iEnv) { _env = iEnv; }
	/**
	 * Setting the type is what triggers the rebuild. Each call discards the frame's previous
	 * children and builds a fresh dialog.
	 */
	public void setType(String iType)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PPRCreateController::setType");
		try
		{
			_type = iType;
			trace.println("_type = " + _type);
			trace.println("_env = " + _env);
			trace.println("_adapter = " + _adapter);
			trace.println("_frame = " + _frame);
			initView();
		}
		finally
		{
			trace.endMethod();
		}
	}

    public void setCriteria(PPRCriteria iCriteria) { _criteria = iCriteria; }
    public PPRCriteria getCriteria() { return _criteria; }

    public ActionDescription[] getAccessSupportedActions() { return null; }

	protected void initView()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PPRCreateController::setType");
		try
		{
			_session = _frame.getSession();
			// Existing children are removed first, so repeated setType calls don't stack several
			// dialogs in the frame.
			LCAJDialogUtils.removeAllKids(_frame);
			PPRCommand cmd = PPRCommand.getCommand(_adapter, _env, _type, "lcacreate", _session);
			// A missing command, or one that is disabled or hidden for list use, leaves the frame
			// empty.
			if ( cmd != null )
			{
				if ( cmd.isEnabledForList(_session, _adapter, _env, _type) )
				{
					if ( cmd.isVisibleForList(_session, _adapter, _env, _type) )
					{
						// The command's execute result supplies only the dialog resource ID. The
						// object, selection and other arguments are passed as null.
						String dialogID = cmd.execute(_session, null, null, _adapter, _type, null).getID();
						trace.println("create XMLDlg = " + dialogID);
						// These entries reach the new controller through setParameters, but only
						// when its class is an LCABaseController.
						Hashtable parameters = new Hashtable();
						parameters.put("Type", _type);
						parameters.put("LCACommandObject", cmd);
						CATDialog dialog = PPRCreateController.instanciate(dialogID, parameters, _frame, dialogID);
						if ( dialog != null )
						{
							trace.println("setting constraints on " + dialog.getName());
							_frame.setConstraints(dialog,new GC(0,0,1,1,5,3));
							if ( dialog instanceof CATDialogBox )
							{
								((CATDialogBox)dialog).setCANCELEnable(false);
							}
						}
					}
				}
			}
		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * Resolves iResource to resources/dialog/<iResource>.XMLDlg through the document manager of
	 * iDialog. It returns null when the resource is missing, and also when parsing, reflection or
	 * instantiation throws, in which case the error is only traced. When the resource's Controller
	 * attribute is present, it names a class that is built with its no-argument constructor.
	 * Without that attribute, the dialog is instantiated with a null controller.
	 */
	private static CATDialog instanciate(String iResource, Hashtable iParameters, CATDialog iDialog, String iName)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PPRCreateController::instanciate");
		try
		{
			CATDialog instance = null;
			CATDocumentManager dm = CATDocumentManager.getDocumentManager(iDialog);
			Reader reader = dm.getResource("resources/dialog/" + iResource + ".XMLDlg");
			if ( reader != null )
			{
				CATXMLNode docNode = CATXMLNode.createNode(reader);
				reader.close();
				String ctrlrClass = docNode.getAttr("Controller", null);
				trace.println("ctrlrClass = " + ctrlrClass);
				Object ctrlr = null;
				if ( ctrlrClass != null )
				{
					// The named class needs an accessible no-argument constructor. Class.forName
					// or newInstance failures land in the catch below and yield null.
					ctrlr = Class.forName(ctrlrClass).newInstance();
					if ( ctrlr instanceof LCABaseController )
					{
						((LCABaseController)ctrlr).setParameters(iParameters);
					}
				}
				instance = iDialog.instanciate(iResource, iName, ctrlr);
			}
			return instance;
		}
		catch ( Exception e )
		{
			trace.printError(e);
		}
		finally
		{
			trace.endMethod();
		}
		return null;
	}
}
