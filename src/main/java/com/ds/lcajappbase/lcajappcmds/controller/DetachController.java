/*
 * Runs a detach dialog in which the user picks a relation and then selects which related objects
 * to detach. If the "Relation" parameter is given, the relation is fixed; otherwise the relation
 * list comes from a DetachLogicIF. onCreate disables OK and fills the relation combo through
 * initRelList, which calls onRelSelected. onRelSelected refreshes the title, the table
 * (initRelObjects) and the option panel for the chosen relation, so _selectedRelation must be set
 * before those steps read it. onOK resolves the selected table keys to objects, runCommand sends
 * the relation's detach server command for them, and the dialog is unstacked.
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
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.LCARelNameTranslator;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ds.lcajappbase.lcajappcmds.controller.logic.DetachLogicBase;
import com.ds.lcajappbase.lcajappcmds.controller.logic.DetachLogicIF;

import java.util.Locale;
import java.util.StringTokenizer;

public class DetachController extends LCASingleObjectDialogController{

	private static final String TRACE_NAME = "LCAJChgMgmt.LCAJChgMgmtCmds.DetachController";

	public CATDialogBox _dialogBox;

	public CATComboBox _comboRelSelect;

	public CATTable _table;
	public CATWebPartFrame _borderRelObjects;
	public CATWebPartFrame _optionFrm;
	public CATComboBox _comboDetachOptions;

	/**
	 * Rebuilt by initRelObjects every time the relation changes.
	 */
	protected ENOVDataPPRTableModel _model;

	/**
	 * Every object related through the current relation; only the rows the user selects are sent
	 * to the server.
	 */
	protected ENOVIDataObject[] _relObjs;

	/**
	 * Initially read from the "Relation" parameter, then overwritten with the combo selection in
	 * onRelSelected.
	 */
	private String _selectedRelation;

	protected DetachLogicIF _logic;

	public DetachController(){
	    WSTraceMgr.startMethod(TRACE_NAME, "DetachController::DetachController").endMethod();
	}

	/**
	 * Lazily resolved and cached: the data object's own DetachLogicIF is used when it provides
	 * one, otherwise a DetachLogicBase. The cached value is reused on later calls.
	 */
	protected DetachLogicIF getLogic()
	{
		if(_logic==null){
			if(_dataObj!=null){
				_logic=(DetachLogicIF)_dataObj.getInterface(DetachLogicIF.class);
			}

			if(_logic==null){
				_logic=new DetachLogicBase();
			}
		}

		return _logic;
	}

	public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iObjParam){
			WSTrace traceC = WSTraceMgr.startMethod(TRACE_NAME,"DetachController::onCreate");

			try{
				super.onCreate(iDialog, iNotification, iObjParam);
				// OK stays disabled until initRelObjects finds at least one related object, so a
				// relation list that is null or empty leaves it disabled.
				_dialogBox.setOKEnable(false);
				initRelList(iDialog, iNotification, iObjParam);
				// Falls back to the "lcadetach" command for the data object's type when no current
				// command is set.
				if( noCurrentCommand() ){
					setCurrentCommand(_dataObj.getObjectType(), "lcadetach");
				}

				String okTitle = getStringValue("CommandButton.Title", "Detach");

				_dialogBox.setOKTitle(okTitle);
			}finally{
				traceC.endMethod();
			}
		}

		protected void initRelList(CATDialog iDialog, CATNotification iNotification, Object iObjParam){
	    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"DetachController::initRelList");

			try{
				String[] relations = null;

		    	// The translator is installed before the items so that relation names are
		    	// displayed through it.
		    	_comboRelSelect.setItemTranslator(new LCARelNameTranslator(_dataObj.getWebType()));

		    	_selectedRelation = (String) getParameter("Relation");

				if(_selectedRelation==null){
					DetachLogicIF logic = getLogic();
					relations = logic.getRelationshipList(_dataObj);
				}
				else{
					relations = new String[] {_selectedRelation};
					// A fixed relation gives a one-item combo that the user cannot change.
					_comboRelSelect.setEnable(false);
				}

				if(relations!=null && relations.length>0){
					_comboRelSelect.setItems(relations);
					_comboRelSelect.setSelection(relations[0]);
					// onRelSelected is called directly so the title, table and options match the
					// preselected first relation.
					onRelSelected(iDialog, iNotification, iObjParam);
				}

	    	} finally {
				trace.endMethod();
	    	}
	    }

		protected void initRelObjects()
		{
			WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DetachController::initRelObjects");

			try{
				_relObjs = _dataObj.getRelatedObjects(_selectedRelation);
				// OK is enabled exactly when the relation has a non-null, non-empty set of related
				// objects.
				_dialogBox.setOKEnable(_relObjs!=null && _relObjs.length>0);

				ENOVWebRelationships rels = _dataObj.getWebType().getRels();
				String labelString=rels.getLabel(_session, _selectedRelation);

				_borderRelObjects.setTitle(labelString);

				String noun=rels.getDisplayType(_selectedRelation);

				// no display type for the relation: use the first object's
				// type for the view
				if (noun == null && _relObjs != null && _relObjs.length>0) {
				noun = _relObjs[0].getObjectType();
				}

				// When the relation has no display type and no objects, noun stays null for the
				// model.
				_model = new ENOVDataPPRTableModel(_table, noun, _relObjs , LCAJDialogUtils.getLogonToken(_session));
				_table.setKeyModel(_model);
				// Multiple selection lets several rows be detached in one command.
				_table.setMultipleSelection(true);

			}
			catch (Exception e) {
				// Failures are only logged; the OK state set above is kept.
				trace.printError(e);
			}
			finally {
				trace.endMethod();
			}
		}

		  /**
		   * Order matters: the relation is read first, and all three refresh steps depend on it.
		   */
		  public void onRelSelected(CATDialog iDialog, CATNotification iNotification, Object iObjParam) {
			  WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"SearchWizardController::onTypeDiscriminatorSelected");

			  try{
				  _selectedRelation = _comboRelSelect.getSelection();
				  updateTitle();
				  initRelObjects();
				  buildUIOption();
			  }finally{
				  trace.endMethod();
			  }
		  }

		/**
		 * With no rows selected, a message is shown and the dialog stays open. Otherwise each
		 * selected key is resolved to an object, and the dialog is unstacked whatever the
		 * command's result.
		 */
		public void onOK(CATDialog iDialog, CATNotification iNotification, Object iObjParam){
			WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"SearchWizardController::runCommand");

			try{
				String[] selList = _table.getSelectedKeys();
				if(selList==null || selList.length==0)
				{
					trace.println("No rows selected before performing command");

					showNoSelectionMessage(false);
				}
				else{
					trace.println("The number of selected rows= " + selList.length);

					ENOVIDataObject[] selObjs = new ENOVIDataObject[selList.length];

					for (int i = 0; i < selList.length; i++) {
						selObjs[i] = LCAJPortalUtils.getUIDObject(_session, selList[i]);
					}

					runCommand(selObjs);
					unstack();
				}
			}finally{
				trace.endMethod();
			}
		}

		protected boolean runCommand(ENOVIDataObject[] iObjects){
		    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"DetachController::runCommand");
		    boolean ok=false;

			try{
				trace.println("iObjects.length = " + iObjects.length);
				// The command is resolved at call time from the current relation. A null relation
				// or a missing command makes ok false: nothing is sent and a failure status is
				// shown.
				String command = _selectedRelation==null ? null : _dataObj.getWebType().getRels().getDetachServerCommand(_selectedRelation);

				// perform the operation if command found
				ok = (command!=null);
				ENOVIClientCommand cmd = null;
				if(ok){
					// The stack is cleared first so that only this command's messages are shown
					// afterwards.
					MessageStack.clearStack(_session);

					cmd = ENOVCommandFactory.createClientCommand(command,getLogonToken());
					cmd.setParameter("object", _dataObj);
					cmd.setParameter("relationship", _selectedRelation);
					cmd.setParameter("DetachList", iObjects);
					if (_optionFrm.getVisibility()) {
						trace.println("Detach option = " + _comboDetachOptions.getSelection());
						cmd.setParameter("DetachOption", _comboDetachOptions.getSelection());
					}
					ok=cmd.execute();
					MessageStack.pushMessages(cmd, _session, false);

					trace.println(command + " ok = " + ok);
				}

				showStatusMessage(ok);

				if(ok){
					// Raise the notification on the underlying object: the object which raised initial operation.
					raiseObjectUpdatedNotification(cmd.getObjectResult("object"));
				}
			}finally{
				trace.endMethod();
			}

			return ok;
		}

		/**
		 * A label lookup failure is treated as no label, and the NLS "Title" fallback is used;
		 * this runs on every relation change.
		 */
		private void updateTitle() {
			String title=null;
			try{
				title=_dataObj.getWebType().getRels()
					.getMethodSpecificLabel(_session, _selectedRelation, _lcaCmdObject.getName(), null);
			}catch(Exception e){}

			if(title==null)
				title=_dialogBox.getNLS("Title", "Detach Object");

			_dialogBox.setTitle(title);
		}

		  /**
		   * Build Detach Option GUI - Set visible option and get list for Combo
		   */
		  protected void buildUIOption() {
			  WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DetachConfirmController::buildUIOption");
			  try {
				  // Hides the panel for null or empty options and otherwise preselects the first
				  // option, so runCommand always finds a selection when the frame is visible.
				  String[] detachOption = getDetachOptions();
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
			        // The key is "DetachOptions" directly followed by the relation name. A missing
			        // entry yields null, and the option panel is hidden.
			        String optionString = _dataObj.getWebType().getCommandName("DetachOptions" + _selectedRelation);
			        trace.println("Detach option string : " + optionString);
			        if (optionString != null) {
			        	// Empty tokens are skipped, so ";" alone produces a zero-length array.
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
			  protected String _webType;

			  public DetachOptionTranslator(String webType) {
				  _webType = webType;
			  }

			  /**
			   * Labels are keyed "DetachOptions." plus the option, with the raw option shown when
			   * none is found.
			   */
			  public String translate(CATDialog dialog, String option) {
				  Locale local = CATMessageCatalog.getLocale(dialog.getSession().getLocale());

				  String res = translate(local, _webType, "DetachOptions." + option);

				  return ((res != null) ? res : option);
			  }

			  /**
			   * Searches the type's "ENOVWebLabels" bundle, then each parent type in turn, and
			   * returns null after the top of the hierarchy.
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
