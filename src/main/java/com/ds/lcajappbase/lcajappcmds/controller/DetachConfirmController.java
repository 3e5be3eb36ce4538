/*
 * Shows a confirmation dialog for detaching objects from the current data object along one
 * relation. The relation name comes from the "Relation" parameter and the objects from the
 * "DetachList" parameter. onCreate reads both, resolves and stores the relation's detach server
 * command, and fills the title, an optional detach-option combo and a table of the objects. onOK
 * then uses that stored state to build and run a client command. The option panel's visibility,
 * set during onCreate, decides whether onOK sends a "DetachOption" parameter, so onCreate must
 * complete before onOK.
 */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATITranslator;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebRelationships;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.ResourceManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.model.ENOVDataPPRTableModel;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

import java.util.Locale;
import java.util.StringTokenizer;

public class DetachConfirmController extends LCASingleObjectDialogController{

	private static final String TRACE_NAME = "LCAJAppBase.LCAJAppCmds.DetachConfirmController";

	public CATDialogBox _dialogBox;

	public CATTable _table;

	public CATWebPartFrame _borderRelObjects;
	public CATWebPartFrame _optionFrm;
	public CATComboBox _comboDetachOptions;
	/**
	 * Relation name read in onCreate; it keys the detach command, the labels, the display type and
	 * the "DetachOptions" lookup.
	 */
	private String _selectedRelation;

	/**
	 * Objects to detach.
	 */
	protected ENOVIDataObject[] _relObjs;

	/**
	 * Server command performing the detach.
	 */
	protected String _detachCommand;

	public DetachConfirmController(){
	    WSTraceMgr.startMethod(TRACE_NAME, "DetachConfirmController::DetachConfirmController").endMethod();
	}

	 /**
	  * Any exception during setup, including one from super.onCreate, is logged and leaves OK
	  * disabled, so onOK cannot run on half-initialised state.
	  */
	 public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iObjParam){
		 WSTrace traceC = WSTraceMgr.startMethod(TRACE_NAME,"DetachConfirmController::onCreate");
		 try{
			 super.onCreate(iDialog, iNotification, iObjParam);
			 _selectedRelation = (String) getParameter("Relation");
			 traceC.println("Relation = " + _selectedRelation);

			 _relObjs = (ENOVIDataObject[]) getParameter("DetachList");
			 traceC.println("_selectedRelation = " + _selectedRelation);

			 // Find the servercommand to perform the action
			 ENOVWebRelationships rels = _dataObj.getWebType().getRels();
			 // Resolved once here and reused by onOK. It can be null if the relation defines no
			 // detach command, and onOK then sends nothing.
			 _detachCommand = rels.getDetachServerCommand(_selectedRelation);
			 traceC.println("DetachServerCommand = " + _detachCommand);

			 String title=null;
			 try{
				 // A failing label lookup is swallowed and treated like a missing label, so the
				 // NLS "Title" entry (default "Detach Object") is used instead.
				 title=rels.getMethodSpecificLabel(_session, _selectedRelation, _lcaCmdObject.getName(), null);
			 }catch(Exception e){}

			 if(title==null)
				 title=_dialogBox.getNLS("Title", "Detach Object");

			 _dialogBox.setTitle(title);

			 // Must run before onOK, which reads the option frame's visibility and the combo
			 // selection.
			 buildUIOption();

			 String labelString=rels.getLabel(_session, _selectedRelation);

			 _borderRelObjects.setTitle(labelString);

			 String noun=rels.getDisplayType(_selectedRelation);

			  // no display type for the relation: use the first object's
			  // type for the view
			  if (noun == null && _relObjs.length>0) {
				  noun = _relObjs[0].getObjectType();
			  }

			 ENOVDataPPRTableModel model = new ENOVDataPPRTableModel(_table, noun, _relObjs , getLogonToken());
			 _table.setKeyModel(model);
			 _table.setSelectionMode(0);

		 }catch(Exception e){
			 traceC.printError(e);
			 _dialogBox.setOKEnable(false);
		 }finally{
			 traceC.endMethod();
		 }

	  }

	  /**
	   * Unstacks the dialog before sending anything. The server's messages and a success or
	   * failure status are then shown, and on success an update notification is raised for the
	   * "object" result.
	   */
	  public void onOK(CATDialog iDialog, CATNotification iNotification, Object iObjParam){
		  WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DetachConfirmController::onOK");

		  boolean ok=false;
		  try{
			  // do a pop
			  unstack();
			  // Without a detach server command nothing is sent and a failure status is shown.
			  if (_detachCommand == null) {
				  showStatusMessage(false);
				  return;
			  }
			  // create the client command in order to communicate with the server
			  ENOVIClientCommand clientCmd = ENOVCommandFactory.createClientCommand(_detachCommand,getLogonToken());

			  clientCmd.setParameter("object", _dataObj);
			  clientCmd.setParameter("relationship", _selectedRelation);
			  clientCmd.setParameter("DetachList", _relObjs);
			  // The frame is visible only when getDetachOptions returned at least one option, so
			  // the option is sent only for relations that define options.
			  if (_optionFrm.getVisibility()) {
				  trace.println("Detach option = " + _comboDetachOptions.getSelection());
				  clientCmd.setParameter("DetachOption", _comboDetachOptions.getSelection());
			  }

			  ok = clientCmd.execute();

			  // Server messages are pushed to the session stack before the status message is
			  // shown.
			  MessageStack.pushMessages(clientCmd, _session, false);
			  trace.println(_detachCommand + " ok = " + ok);

			  showStatusMessage(ok);

			  if(ok){
				  // Raise the notification on the underlying object: the object which raised initial operation.
				  raiseObjectUpdatedNotification(clientCmd.getObjectResult("object"));
			  }
		  }finally{
			  trace.endMethod();
		  }
	  }

	  /**
	   * Build Detach Option GUI
	   */
	  protected void buildUIOption() {
		  WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DetachConfirmController::buildUIOption");
		  try {
			  String[] detachOption = getDetachOptions();
			  // Null and empty option lists are handled alike by hiding the panel; otherwise the
			  // first option is preselected, so a visible combo always has a selection.
			  if (detachOption==null || detachOption.length==0) {
				  trace.println("No need for detach options panel.");
				  _optionFrm.setVisibility(false);
			  }
			  else {
				  _optionFrm.setVisibility(true);
				  _comboDetachOptions.setItemTranslator(new DetachOptionTranslator(_dataObj.getWebType().getNoun()));
				  _comboDetachOptions.setItems(detachOption);
				  _comboDetachOptions.setSelection(detachOption[0]);
			  }
		  }finally {
			  trace.endMethod();
		  }
	  }

	  /**
	   * Get detach option list from Web Label.
	   * @return String[]
	   */
	  protected String[] getDetachOptions() {
		  WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DetachConfirmController::getDetachOptions");
		  try {
		        // The key is "DetachOptions" followed directly by the relation name with no
		        // separator, e.g. relation "R" gives "DetachOptionsR".
		        String optionString = _dataObj.getWebType().getCommandName("DetachOptions" + _selectedRelation);
		        trace.println("Detach option string : " + optionString);
		        if (optionString != null) {
		        	// StringTokenizer skips empty tokens: "a;;b" yields two options, and a string
		        	// holding only ";" yields an empty array, which buildUIOption treats like
		        	// null.
		        	StringTokenizer st = new StringTokenizer(optionString, ";");
		            String[] options = new String[st.countTokens()];
		            int i=0;
		            while(st.hasMoreTokens()) {
		            	options[i] = st.nextToken();
		            	i++;
		            }
		            return options;
		        }
		        return null;
		    } finally {
		        trace.endMethod();
		    }

	  }

	  /**
	   * Class used to translate Detach option string. Find corresponding label in Web Label properties files.
	   */
	  public class DetachOptionTranslator implements CATITranslator {
		  /**
		   * Web type noun whose label bundles are searched first.
		   */
		  protected String _webType;

		  public DetachOptionTranslator(String webType) {
			  _webType = webType;
		  }

		  /**
		   * Looks up "DetachOptions." plus the option; when no label exists anywhere in the type
		   * hierarchy, the raw option string is displayed.
		   */
		  public String translate(CATDialog dialog, String option) {
			  Locale local = CATMessageCatalog.getLocale(dialog.getSession().getLocale());

			  String res = translate(local, _webType, "DetachOptions." + option);

			  return ((res != null) ? res : option);
		  }

		  /**
		   * Tries the bundle "ENOVWebLabels" plus the web type, then recurses to the parent type;
		   * the recursion ends with null once a parent of null is reached.
		   */
		  public String translate(Locale locale, String webType, String key) {
			  if (webType == null) {
				  return null;
			  }

			  String res = ResourceManager.getStringValue(locale, "ENOVWebLabels" + webType, key, null);

			  if (res != null) {
				  return res;
			  }

			  // fall back to the parent web type's labels
			  return translate(locale, ENOVWebType.getWebType(webType).getParent(), key);
		  }
	  }
}
