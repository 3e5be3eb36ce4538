/*
 * Runs a wizard that attaches objects to the current data object (_dataObj) through a chosen
 * relationship, either by searching for existing objects or by creating a new one from an
 * attributes form. initCriteria fills the relationship combo first and then the relationship-type
 * combo. Choosing a relationship decides which of the Existing and New tabs are offered, from
 * which attach server commands that relationship defines, and then rebuilds the type lists.
 * Choosing a type fills the creatable-type combo and rebuilds the form through the custom-factory
 * exits. On the first frame in New mode, OK and Apply go to runCreateNew instead of the search
 * flow; they share _selectedRelation, _selectedRelationType, _isAttachNew, _createType, _type,
 * _attrView and _userExit.
 */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTabPage;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.CacheManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVITypeModel;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.SearchWizardController;
import com.dassault_systemes.pprnblcabase.factory.ENOVCustomFactory;
import com.dassault_systemes.pprnblcabase.interfaces.ENOVICustomExit;
import com.dassault_systemes.pprnblcabase.interfaces.ENOVICustomValidation;
import com.dassault_systemes.pprnblcabase.interfaces.ENOVICustomView;
import com.dassault_systemes.pprnblcabase.model.ENOVDataPPRTableModel;
import com.dassault_systemes.pprnblcabase.utils.JdgResourceManager;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.LCARelNameTranslator;
import com.dassault_systemes.pprnblcabase.utils.LCATypeNameTranslator;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.dassault_systemes.pprnblcabase.view.AttributesView;
import com.ds.lcajappbase.lcajappcmds.controller.logic.AttachLogicBase;
import com.ds.lcajappbase.lcajappcmds.controller.logic.AttachLogicIF;

import java.text.MessageFormat;

/**
 * 
 * Wizard dialog for attaching objects to the current object through a relationship:
 * 1) the "Existing" tab is a standard search wizard for attaching existing objects
 * 2) the "New" tab is an attributes form for creating a new object and attaching it
 * 
 * The available relationships and relationship types are provided by the logic
 * routines.
 */
public class AttachController extends SearchWizardController {
	
	// -----------------------------------------------------------------------------------
	// Module
	// -----------------------------------------------------------------------------------
	private static final String TRACE_NAME = "LCAJAppBase.LCAJAppCmds.AttachController";
	
	// -----------------------------------------------------------------------------------
	// Constant
	// -----------------------------------------------------------------------------------
	protected static final String EXISTING_TAB_NAME = "Existing";
	/**
	 * The tab names double as the selection values of _tabPageAttach; doTabSelected switches to
	 * attach-new mode only when the selection equals NEW_TAB_NAME exactly.
	 */
	protected static final String NEW_TAB_NAME = "New";
	
	// -----------------------------------------------------------------------------------
	// Instance
	// -----------------------------------------------------------------------------------
	
	// ---------- Added custom members
	public CATLabel _labelSelectedRelation = null;
	public CATLabel _labelSelectedRelationType = null;
	public CATLabel _valueSelectedRelation = null;
	public CATLabel _valueSelectedRelationType = null;
	public CATComboBox _comboRelations = null;
	public CATComboBox _comboRelationTypes = null;
	public CATComboBox _comboNewTypes = null;
	public CATTabPage _tabPageAttach = null;
	public CATWebPartFrame _borderRelations = null;
	public CATWebPartFrame _borderRelationTypes = null;
	public CATWebPartFrame _borderNewAttrs = null;
	public CATCheckBox _checkShowData = null;
	public CATTable _tableCurrentData = null;
	public CATFrame _frameNewAttrs = null;
	
	// ---------- Internal
	protected AttributesView			_attrView;
	/**
	 * Type instantiated on create; set by doNewTypeSelected and read by buildCreateUI, validate
	 * and runCreateNew.
	 */
	protected String					_createType = null;
	/**
	 * Null means no relationship is selected; getRelationshipTypeList, getSearchTypes,
	 * canMultiSelectResults, runCommand and getDialogBoxTitle each test for it before asking the
	 * relationship definitions.
	 */
	protected String					_selectedRelation = null;
	/**
	 * When null, commands are run without a "relObject" parameter and the relationship-type border
	 * is hidden.
	 */
	protected String					_selectedRelationType = null;
	/**
	 * Kept in step with _isAttachNew by doTabSelected; the default of EXISTING_TAB_NAME starts the
	 * wizard in search mode.
	 */
	protected String					_selectedNewExisting = EXISTING_TAB_NAME;
	
	protected boolean					_isAttachNew = false;
	/**
	 * Resolved lazily by getLogic and cached after the first call.
	 */
	protected AttachLogicIF				_logic;
	
	/**
	 * The type definition and the form built from it are both replaced on each buildCreateUI;
	 * runCreateNew fills the new instance from _attrView using _type.
	 */
	protected ENOVIType 				_type;
	/**
	 * Holds the "show data" checkbox state across runCreateNew in onApply, because runCreateNew
	 * unchecks the box.
	 */
	protected boolean					_bDoShowHideData;
	protected ENOVICustomExit 			_userExit;		// allow for customized behavior during create
	
	// ---------------------------------------------------------------------------------------
	// AttachController
	// ---------------------------------------------------------------------------------------
	public AttachController() {
		// The constructor only records a trace entry; the dialog state is set up later in onCreate
		// and initCriteria.
		WSTrace entry = WSTraceMgr.startMethod(
				TRACE_NAME,
				"AttachController::AttachController");
		entry.endMethod();
	}
	
	// -----------------------------------------------------------------------------------
	// Methods required for sub-class to provide
	// -----------------------------------------------------------------------------------
	protected String getSearchWizardDialog() {
		// Also used as the resource group for the error messages pushed in runCreateNew.
		return "lcaAttachWizard";
	}
	
	// ---------------------------------------------------------------------------------------
	// Implementation for AttachController
	// ---------------------------------------------------------------------------------------
	protected AttachLogicIF getLogic() {
		// The first call asks the data object for an AttachLogicIF and falls back to
		// AttachLogicBase when there is none or no data object. The result is cached, so a later
		// change of _dataObj does not re-resolve it.
		if ( _logic == null ) {
			
			if ( _dataObj != null )
				_logic = (AttachLogicIF) _dataObj.getInterface(AttachLogicIF.class);
			if ( _logic == null )
				_logic = new AttachLogicBase();
		}
		
		return _logic;
	}
	
	// ---------------------------------------------------------------------------------------
	// Button titles - first page in attach-new mode shows Create / Add
	// ---------------------------------------------------------------------------------------
	protected void internalSetDialogBoxButtons(int iFrame) {
		// Only the first frame in attach-new mode gets the Create and Add titles, read from
		// resources with those words as fallbacks; every other case keeps the superclass titles.
		if ( iFrame == 0 ) {
		
			if ( _isAttachNew ) {
		
				String textOK = JdgResourceManager.getStringValue(
						_session, "lcaAttachWizard", 
						"ButtonArea.OK.New.Title", "Create");
				_dialogBox.setOKTitle(textOK);
		
				String textApply = JdgResourceManager.getStringValue(
						_session, "lcaAttachWizard", 
						"ButtonArea.Apply.New.Title", "Add");
				_dialogBox.setAPPLYTitle(textApply);
				
			}
			else {
				super.internalSetDialogBoxButtons(iFrame);
			}
		}
		else {
			super.internalSetDialogBoxButtons(iFrame);
		}
	}
	
	// ---------------------------------------------------------------------------------------
	// Get title of dialog
	// ---------------------------------------------------------------------------------------
	protected String getDialogBoxTitle() {
		
		String title = null;
		
		// Uses the selected relationship's label for the current command's name. With no
		// relationship, no data object, no current command, or a null label, the superclass title
		// is used.
		if ( (_selectedRelation != null) && (_dataObj != null) && (!noCurrentCommand()) ) {
			title = _dataObj.getWebType().getRels().getMethodSpecificLabel(_session, _selectedRelation, _lcaCmdObject.getName(), null );
		}
		
		if ( title == null ) {
			title = super.getDialogBoxTitle();
		}
		
		return title;
	}
	
	// ---------------------------------------------------------------------------------------
	// Update title of dialog
	// ---------------------------------------------------------------------------------------
	protected void updateTitle() {
		// In attach-new mode the title is set directly on the dialog.
		if ( _isAttachNew ) {
			// Attach-new mode sets the title straight on the dialog, so the New tab shows the
			// relationship-specific title from getDialogBoxTitle.
			_dialogBox.setTitle(getDialogBoxTitle());
		}
		else {
			super.updateTitle();
		}
	}
	
	// ---------------------------------------------------------------------------------------
	// On the first frame in attach-new mode, create and attach instead of moving forward
	// ---------------------------------------------------------------------------------------
	protected boolean processFrame() {
		// -------------------------------------------------------
		WSTrace entry = WSTraceMgr.startMethod(
				"LCAJAppBase.LCAJAppCmds.AttachController",
				"AttachController::processFrame");
		try {
			// OK on the first frame in New mode creates, attaches and unstacks through
			// runCreateNew(true). Returning false keeps the wizard from moving on to a results
			// frame.
			if ( _currFrame == 0 ) {
				
				if ( _isAttachNew ) {
					// goodbye - user added their own attribute values
					runCreateNew(true);
					return false;
				}
				else {
					// allow for no relationships to exist
					return super.processFrame();
				}
			}
			else {
				return super.processFrame();
			}
		}
		finally {
			entry.endMethod();
		}
	}
	
	// -----------------------------------------------------------------------------------
	// Event handlers
	// -----------------------------------------------------------------------------------
	public void onApply(CATDialog caller, CATNotification iNotify, Object iObj) {
		// -------------------------------------------------------
		WSTrace entry = WSTraceMgr.startMethod(
				"LCAJAppBase.LCAJAppCmds.AttachController",
				"AttachController::onApply");
		try {
			// Apply in New mode creates without unstacking, so the dialog stays open for another
			// object. The checkbox state is saved before runCreateNew, which calls
			// doShowHideData(false), and is then restored so the related-object table is reloaded
			// with the new object.
			if ( _currFrame == 0 ) {
				
				if ( _isAttachNew ) {
					// this is where we add their own attribute values
					_bDoShowHideData = _checkShowData.getState();
					runCreateNew(false);
					_checkShowData.setState(_bDoShowHideData);
					doShowHideData(_checkShowData.getState());
				}
				else {
					// this is where they browse for objects
					super.onApply(caller, iNotify, iObj);
				}
			}
			else {
				super.onApply(caller, iNotify, iObj);
			}
		}
		finally {
			entry.endMethod();
		}
	}
	
	// ---------------------------------------------------------------------------------------
	// OnCreate
	// ---------------------------------------------------------------------------------------
	public void onCreate(CATDialog caller, CATNotification iNotify, Object iObj) {
		// -------------------------------------------------------
		WSTrace entry = WSTraceMgr.startMethod(
				"LCAJAppBase.LCAJAppCmds.AttachController",
				"AttachController::onCreate");
		try {
			// The superclass builds the dialog first, so the combo exists before its translator is
			// set. With no current command, the "lcaattach" command for the object's type is set
			// so that getDialogBoxTitle can look up a command-specific label.
			super.onCreate(caller, iNotify, iObj);
			
			_comboNewTypes.setItemTranslator(new LCATypeNameTranslator());
			
			if ( noCurrentCommand() ) {
				setCurrentCommand(_dataObj.getObjectType(), "lcaattach");
				updateTitle();
			}
		}
		finally {
			entry.endMethod();
		}
	}
	
	public void onRelationSelected(CATDialog caller, CATNotification iNotify, Object iObj) {
		// -------------------------------------------------------
		WSTrace entry = WSTraceMgr.startMethod(
				"LCAJAppBase.LCAJAppCmds.AttachController",
				"AttachController::onRelationshipSelected");
		try {
			// Reads the selection straight from the combo; all state changes happen in
			// doRelationSelected so the same path can run without an event.
			String sel = _comboRelations.getSelection();
			doRelationSelected(sel);
		}
		finally {
			entry.endMethod();
		}
	}
	
	public void onRelationTypeSelected(CATDialog caller, CATNotification iNotify, Object iObj) {
		// -------------------------------------------------------
		WSTrace entry = WSTraceMgr.startMethod(
				"LCAJAppBase.LCAJAppCmds.AttachController",
				"AttachController::onRelationshipSelected");
		try {
			// Delegates to doRelationTypeSelected, which also rebuilds the type list when a type
			// is chosen.
			String sel = _comboRelationTypes.getSelection();
			doRelationTypeSelected(sel);
		}
		finally {
			entry.endMethod();
		}
	}
	
	public void onNewTypeSelected(CATDialog caller, CATNotification iNotify, Object iObj) {
		// -------------------------------------------------------
		WSTrace entry = WSTraceMgr.startMethod(
				"LCAJAppBase.LCAJAppCmds.AttachController",
				"AttachController::onNewTypeSelected");
		try {
			// Rebuilding the form for the picked type happens in doNewTypeSelected via
			// buildCreateUI.
			String sel = _comboNewTypes.getSelection();
			doNewTypeSelected(sel);
		}
		finally {
			entry.endMethod();
		}
	}
	
	public void onShowHideData(CATDialog caller, CATNotification iNotify, Object iObj) {
		// Assumes the notifying dialog object is the checkbox itself; its current state decides
		// whether the table is shown.
		CATCheckBox cb = (CATCheckBox)caller;
		boolean bOn = cb.getState();
		doShowHideData(bOn);
	}
	
	public void onTabSelected(CATDialog caller, CATNotification iNotify, Object iObj) {
		// Switching tabs changes _isAttachNew, and getSearchTypes reads that flag, so the
		// relationship types and the type list are rebuilt after doTabSelected and not before it.
		CATTabPage tabPage = (CATTabPage) caller;
		String selType = tabPage.getSelection();
		doTabSelected(selType);
		
		// re-populate selectable relationship types
		initRelTypeList();
		
		// re-populate selectable objects
		initTypeList();
		
		doShowHideData(_checkShowData.getState());
		
		updateTitle();
	}
	
	// -----------------------------------------------------------------------------------
	//  Actions - indepedent of events
	// -----------------------------------------------------------------------------------
	public void doShowHideData(boolean bOn) {
		// On show, the cache of related objects for this data object is cleared first so that
		// getRelatedObjects reloads them. Otherwise the table could miss an object attached a
		// moment earlier.
		if ( bOn ) {
			_tableCurrentData.setVisibility(true);
			
			CacheManager theCache = getLogonToken().getCacheManager();
			if ( theCache != null ) {
				theCache.clearRelatedObjects(_dataObj.getObjectUUID());
			}
			
			// populate list of related objects based on relationship
			ENOVIDataObject[] list = _dataObj.getRelatedObjects(_selectedRelation);
			
			// The table's column type comes from the relationship's display type, or else from the
			// first related object. With no display type and an empty list it stays null.
			String objType = _dataObj.getWebType().getRels().getDisplayType(_selectedRelation);
			if ( objType == null && list.length > 0) objType = list[0].getObjectType();
			
			_tableCurrentData.setKeyModel(
					new ENOVDataPPRTableModel(_tableCurrentData, objType, list, getLogonToken()) );
			
			_tableCurrentData.setSelectionMode(0);
		}
		else {
			_tableCurrentData.setVisibility(false);
		}
		// The checkbox is set here too, so calls from code that does not come from the checkbox
		// keep it matching the table.
		_checkShowData.setState(bOn);
	}
	
	public void doTabSelected(String newType) {
		_selectedNewExisting = newType;
		// A null tab selection leaves the dialog in existing mode.
		_isAttachNew = _selectedNewExisting != null && _selectedNewExisting.equals(NEW_TAB_NAME);
		
		// The first-frame buttons are retitled at once so that OK and Apply read Create and Add
		// only while the New tab is active.
		internalSetDialogBoxButtons(0);
	}
	
	public void doRelationSelected(String newRel) {
		// -------------------------------------------------------
		WSTrace entry = WSTraceMgr.startMethod(
				"LCAJAppBase.LCAJAppCmds.AttachController",
				"AttachController::doRelationSelected");
		try {
			_selectedRelation = newRel;
			// The label shows the translated relationship name, using the translator set in
			// initCriteria, so initCriteria must run before this.
			_valueSelectedRelation.setTitle( _comboRelations.getItemTranslator().translate(_comboRelations, _selectedRelation) );
			
			String otherCommand = _dataObj.getWebType().getRels().getAttachServerCommand(newRel);
			String newCommand = _dataObj.getWebType().getRels().getAttachNewServerCommand(newRel);
			
			// The tabs depend on which commands the relationship defines: with no attach command
			// only New is offered; with an attach command but no attach-new command only Existing
			// is offered; with both, the current tab is kept and the tabs are shown. For example,
			// a relationship with only an attach-new command forces New and hides the tab strip.
			if ( otherCommand == null ) {
				_tabPageAttach.setSelection(NEW_TAB_NAME);
				doTabSelected(NEW_TAB_NAME);
				_tabPageAttach.setTabVisibility(false);
			}
			else {
				if ( newCommand == null ) {
					_tabPageAttach.setSelection(EXISTING_TAB_NAME);
					doTabSelected(EXISTING_TAB_NAME);
					_tabPageAttach.setTabVisibility(false);
				}
				else {
					String selType = _tabPageAttach.getSelection();
					entry.println("\nXYZ selType" + selType);
					// Re-applying the current tab runs doTabSelected so that _isAttachNew and the
					// buttons match the tab the user already had.
					_tabPageAttach.setSelection(selType);
					doTabSelected(selType);
					_tabPageAttach.setTabVisibility(true);
				}
			}
			
			// re-populate selectable relationship types
			initRelTypeList();
			
			// re-populate selectable objects
			initTypeList();
			
			updateTitle();
			
			// The related-object table belonged to the previous relationship, so it is hidden and
			// unchecked whenever the relationship changes.
			doShowHideData(false);
		}
		finally {
			entry.endMethod();
		}
	}
	
	public void doRelationTypeSelected(String newRelType) {
		// -------------------------------------------------------
		WSTrace entry = WSTraceMgr.startMethod(
				"LCAJAppBase.LCAJAppCmds.AttachController",
				"AttachController::doRelationTypeSelected");
		try {
			_selectedRelationType = newRelType;
			// A null type hides the border and label and blanks the value; only a real type
			// triggers a rebuild of the selectable types.
			if ( _selectedRelationType != null ) {
				
				_borderRelationTypes.setVisibility(true);
				_valueSelectedRelationType.setTitle(_comboRelationTypes.getItemTranslator().translate(_comboRelations, _selectedRelationType));
				_labelSelectedRelationType.setVisibility(true);
				
				// re-populate selectable objects
				initTypeList();
			}
			else {
				_borderRelationTypes.setVisibility(false);
				_valueSelectedRelationType.setTitle("");
				_labelSelectedRelationType.setVisibility(false);
			}
		}
		finally {
			entry.endMethod();
		}
	}
	
	public void doTypeSelected(String newType) {
		// -------------------------------------------------------
		WSTrace entry = WSTraceMgr.startMethod(
				"LCAJAppBase.LCAJAppCmds.AttachController",
				"AttachController::doTypeSelected");
		try {
			// The superclass handles the search type first; each type change then refills the
			// creatable-type combo, and doNewTypeSelected rebuilds the attributes form.
			super.doTypeSelected(newType);
			
			// The first creatable type becomes the default create type; with none, the selected
			// type itself. The combo is enabled only when there is a real choice.
			String[] creatableTypes = ENOVWebType.getWebType(newType).getCreateTypeList();
			// test for only one type, if you want to hide combo for just one
			_comboNewTypes.setItems(creatableTypes);
			_comboNewTypes.setEnable(creatableTypes.length > 1);
			doNewTypeSelected(creatableTypes.length > 0 ? creatableTypes[0] : newType);
		}
		finally {
			entry.endMethod();
		}
	}

	public void doNewTypeSelected(String newType) {
		// -------------------------------------------------------
		WSTrace entry = WSTraceMgr.startMethod(
				"LCAJAppBase.LCAJAppCmds.AttachController",
				"AttachController::doNewTypeSelected");
		try {
			// Every new type, including the same one picked again, triggers a full rebuild of the
			// form.
			_createType = newType;
			buildCreateUI();
		}
		finally {
			entry.endMethod();
		}
	}
	
	protected void buildCreateUI() {
		WSTrace entry = WSTraceMgr.startMethod(
				"LCAJAppBase.LCAJAppCmds.AttachController",
				"AttachController::buildCreateUI");
		try {
			
			// The frame is emptied first so that repeated builds replace the form instead of
			// stacking controls. The type definition, user exit and custom view are all looked up
			// for the same type, data object and relationship, so changing any of these calls for
			// a rebuild.
			LCAJDialogUtils.removeAllKids(_frameNewAttrs);
			
			// ---------------------------------------------------------------------------------
			// Use ENOVCustomFactory to get a Type Definition
			// ---------------------------------------------------------------------------------
			_type = ENOVCustomFactory.getTypeDefinition(_createType, _dataObj, _selectedRelation, _session);
			
			// ---------------------------------------------------------------------------------
			// Use ENOVCustomFactory to get a user exit
			// ---------------------------------------------------------------------------------
			_userExit = ENOVCustomFactory.getCustomUserExit(_createType, _dataObj, _selectedRelation, _session);
			
			// ---------------------------------------------------------------------------------
			// Give the exit a chance to affect things before the UI is built
			// ---------------------------------------------------------------------------------
			if ( _userExit != null )
				_userExit.beforeInit(_dataObj, _type, _mainFrame);
			
			// update labels -------------------------------------------------------------------
			String title = _borderNewAttrs.getNLS("Title", "{0} Attributes" );
			// For example, an alias of "Part" with the default pattern gives the border title
			// "Part Attributes".
			title = MessageFormat.format(title, new String[] { _type.getAlias() });
			_borderNewAttrs.setTitle(title);
			
			// construct the attribute editor --------------------------------------------------
			_attrView = new AttributesView(_type, getLogonToken());
			
			// ---------------------------------------------------------------------------------
			// Use ENOVCustomFactory to get a custom view
			// ---------------------------------------------------------------------------------
			ENOVICustomView customView = ENOVCustomFactory.getCustomViewExit(_createType, _dataObj, _selectedRelation, _session);
			// A custom view, when the factory supplies one, renders the attribute view into the
			// frame in place of its default layout.
			if ( customView != null ) {
				customView.renderInFrame(_frameNewAttrs, _attrView);
			}
			else {
				_attrView.renderInFrame(_frameNewAttrs);
			}
			
			// ---------------------------------------------------------------------------------
			// Give the exit one more chance to affect things
			// ---------------------------------------------------------------------------------
			if ( _userExit != null )
				_userExit.afterInit(_dataObj, _type, _mainFrame);
			
		}
		catch ( Exception e ) {
			// Any failure is printed and swallowed. _attrView is cleared so that validate refuses
			// to create an object from this partial build or from the previous one.
			e.printStackTrace();
			_attrView = null;
			return;
		}
		finally {
			entry.endMethod();
		}
	}
	
	// ---------------------------------------------------------------------------------------
	//  Init() logic
	// ---------------------------------------------------------------------------------------
	protected void initCriteria() {
		// The translators are set before the lists are filled because doRelationSelected
		// translates the selection for the label. The relationship list comes before the
		// relationship-type list because the types depend on the selected relationship. The
		// superclass criteria run last so that they see the final search types.
		_comboRelations.setItemTranslator(new LCARelNameTranslator(_dataObj.getWebType()));
		_comboRelationTypes.setItemTranslator(new LCATypeNameTranslator());
		initRelationList();
		initRelTypeList();
		super.initCriteria();
	}
	
	protected void initRelationList() {
		// -------------------------------------------------------
		WSTrace entry = WSTraceMgr.startMethod(
				"LCAJAppBase.LCAJAppCmds.AttachController",
				"AttachController::initRelationList");
		try {
		
			// The border title comes from the dialog resources, keeping the current title as the
			// fallback.
			_borderRelations.setTitle(_dialogBox.getNLS("RelationBorder.Title", _borderRelations.getTitle()) );
			
			String[] relationshipList = getRelationshipList();

			// With no relationships the whole relationship border is hidden.
			_borderRelations.setVisibility( relationshipList != null && relationshipList.length > 0 );
			
			if ( relationshipList != null && relationshipList.length > 0 ) {
				
				_comboRelations.setItems(relationshipList);
		
				// default selected from parameter / logic
				String selectedRel = (String)getParameter("Relation");
				// A "Relation" parameter is applied only while no relationship is chosen yet; it
				// then fixes the choice by disabling the combo. Otherwise the combo is enabled
				// only when there are at least two relationships.
				if ( _selectedRelation == null && selectedRel != null ) {
					_selectedRelation = initFromList(relationshipList, selectedRel);
					_comboRelations.setEnable(false);
				}
				else {
					_selectedRelation = initFromList(relationshipList, _selectedRelation);
					_comboRelations.setEnable(relationshipList.length > 1);
				}
				_comboRelations.setSelection(_selectedRelation);
				// Selecting here runs the full relationship path (tabs, relationship types, type
				// list, title), just as a user selection does.
				doRelationSelected(_selectedRelation);
			}
			else {
				// With no relationships, _selectedRelation is null, so getSearchTypes falls back
				// to the superclass types and runCommand runs no command.
				_selectedRelation = null;
				_comboRelations.setItems(new String[0]);
				
				_valueSelectedRelation.setTitle("");
			}
			
		}
		finally {
				entry.endMethod();
		}
	}
	
	protected void initRelTypeList() {
		
		// -------------------------------------------------------
		WSTrace entry = WSTraceMgr.startMethod(
				"LCAJAppBase.LCAJAppCmds.AttachController",
				"AttachController::initRelTypeList");
		try {
		
			_borderRelationTypes.setTitle(_dialogBox.getNLS("RelationTypeBorder.Title", _borderRelationTypes.getTitle()) );
			
			String[] relationshipList = getRelationshipTypeList();
			
			if ( relationshipList != null && relationshipList.length > 0 ) {
				
				_comboRelationTypes.setItems(relationshipList);
				
				// default selected from parameter / logic
				String selectedRel = (String)getParameter("Relation");
				String selectedRelType = (String)getParameter("RelationType");
				// A "RelationType" parameter is honored only together with a "Relation" parameter
				// and only while no type is chosen yet; it then disables the combo.
				if ( _selectedRelationType == null && selectedRel != null && selectedRelType != null ) {
					_selectedRelationType = initFromList(relationshipList, selectedRelType);
					_comboRelationTypes.setEnable(false);
				}
				else {
					_selectedRelationType = initFromList(relationshipList, _selectedRelationType);
					_comboRelationTypes.setEnable(relationshipList.length > 1);
				}
				_comboRelationTypes.setSelection(_selectedRelationType);
			}
			else {
				_selectedRelationType = null;
				_comboRelationTypes.setItems(new String[0]);
			}
			
			// Called even when the list is empty, so that a null type hides the type border and
			// label.
			doRelationTypeSelected(_selectedRelationType);
		}
		finally {
				entry.endMethod();
		}
	}
	
	protected String[] getRelationshipList() {
		return getLogic().getRelationshipList(_dataObj);
	}
	
	protected String[] getRelationshipTypeList() {
		// With no relationship there are no relationship types, so initRelTypeList takes its empty
		// branch.
		if ( _selectedRelation == null ) {
			return null;
		}
		else {
			return getLogic().getRelationshipTypeList(_dataObj, _selectedRelation);
		}
	}
	
	protected String[] getSearchTypes() {
		// -------------------------------------------------------
		WSTrace entry = WSTraceMgr.startMethod(
				"LCAJAppBase.LCAJAppCmds.AttachController",
				"AttachController::getSearchTypes");
		try {

			// The relationship's attach types are used. In New mode, attach-new types replace them
			// when the relationship defines any. A null result falls back to the superclass types,
			// and an empty array becomes null. For example, in New mode with attach types [X] and
			// attach-new types null, the result stays [X].
			String[] types = _selectedRelation == null ? null : _dataObj.getWebType().getRels().getAttachTypes(_dataObj, _selectedRelation, _selectedRelationType);
			
			if ( _selectedRelation != null && _isAttachNew ) {
				String[] newTypes = _dataObj.getWebType().getRels().getAttachNewTypes(_dataObj, _selectedRelation, _selectedRelationType);
				if (newTypes != null)
					types = newTypes;
			}
			
			if ( types == null )
				types = super.getSearchTypes();
			else if ( types.length == 0 )
				types = null;
			
			return types;
		}
		finally {
			entry.endMethod();
		}
	}
	
	protected boolean canMultiSelectResults() {
		// With no relationship, selecting several results is allowed; otherwise the relationship's
		// attach cardinality decides.
		return _selectedRelation == null ? true : _dataObj.getWebType().getRels().getAttachCardinality(_selectedRelation);
	}
	
	protected void runCommand(ENOVIDataObject[] iObjects) {
		// The search flow attaches and closes the wizard in one step.
		runCommand(iObjects, true);
	}
	
	protected boolean runCommand(ENOVIDataObject[] iObjects, boolean autoUnstack) {
		
		// -------------------------------------------------------
		WSTrace entry = WSTraceMgr.startMethod(
				"LCAJAppBase.LCAJAppCmds.AttachController",
				"AttachController::runCommand");
		try {
		
			entry.println("iObjects.length = " + iObjects.length);
			// With no relationship or no attach command, oResult is false, no command runs and
			// only a failure status is shown.
			String commandToRun = _selectedRelation == null ? null : _dataObj.getWebType().getRels().getAttachServerCommand(_selectedRelation);
		
			System.out.println("AttachController.runCommand: " + commandToRun);
			
			boolean oResult = commandToRun != null;
			
			if ( oResult ) {
				// use commandToRun to get a command
				ENOVIClientCommand command = ENOVCommandFactory.createClientCommand(commandToRun, getLogonToken());
		
				// set the parameters, run the command
				command.setParameter("object", _dataObj);	// input
				command.setParameter("AttachList", iObjects);			// input
				command.setParameter("relationship", _selectedRelation);	// maybe required as input
				
				// set the parameters - add the relationship object
				if ( _selectedRelationType != null ) {
					// The relationship object is a fresh instance of the selected relationship
					// type, created by the type engine.
					ENOVITypeModel model = ENOVTypeFactory.getTypeEngine(getLogonToken());
					command.setParameter("relObject", model.createInstance(_selectedRelationType), false);	// input
				}
				
				oResult = command.execute();
				
				// push any messages on the stack to the session
				MessageStack.pushMessages(command, _session);
				
				entry.println(commandToRun + " ok = " + oResult);
			}
		
			// Status is shown for every outcome, including when no command exists.
			showStatusMessage(oResult);
			
			if ( oResult ) {
				
				// notify that the object was updated
				raiseObjectUpdatedNotification(_dataObj);
				
				// unstack
				if ( autoUnstack ) {
					unstack();
				}
			}
			
			return oResult;
		}
		finally {
			entry.endMethod();
		}
	}
	
	// ---------------------------------------------------------------------------------------
	//  Validation
	//   - use default validation and allow the custom validation to affect the result
	// ---------------------------------------------------------------------------------------
	protected boolean validate() {
		// -------------------------------------------------------
		WSTrace entry = WSTraceMgr.startMethod(
				TRACE_NAME, 
				"EditAttributesController::validate");
		try {
			// The form's default validation runs first; only when it passes may a custom
			// validation exit override the result. Any Throwable, including one from a missing
			// _attrView, yields false.
			boolean bValid = _attrView.defaultDataEntryValidation();
			if ( bValid ) {
				// ---------------------------------------------------------------------------------
				// Use ENOVCustomFactory to get the current custom validation (if it exists)
				// ---------------------------------------------------------------------------------
				ENOVICustomValidation validator = ENOVCustomFactory.getCustomValidationExit(_createType, _dataObj, _selectedRelation, _session);
				if ( validator != null ) {
					// allow the user exit to affect result
					bValid = validator.validateDataEntry(_attrView);
				}
			}
			return bValid;
		}
		catch ( Throwable e ) {
			e.printStackTrace();
			return false;
		}
		finally {
			entry.endMethod();
		}
	}
	
	// ---------------------------------------------------------------------------------------
	// Create the new object in the database, then attach it
	// ---------------------------------------------------------------------------------------
	protected boolean runCreateNew(boolean autoUnstack) {
		// -------------------------------------------------------
		WSTrace entry = WSTraceMgr.startMethod(
				TRACE_NAME,
				"AttachController::runCreateNew");
		try {
			
			// Nothing is created unless validation passes and the relationship defines an
			// attach-new command.
			boolean oResult = validate();
			
			if ( oResult ) {
		
				String commandToRun = _dataObj.getWebType().getRels().getAttachNewServerCommand(_selectedRelation);
				oResult = commandToRun != null;
			
				if ( oResult ) {
					// ---------------------------------------------------------------------------------
					// Use ENOVTypeFactory to get a Type engine, which creates a customizable instance
					// ---------------------------------------------------------------------------------
					ENOVITypeModel model = ENOVTypeFactory.getTypeEngine(getLogonToken());
					// The new instance is built from _createType and filled from the form before
					// the user exit's beforeExecute sees it.
					ENOVIDataObject createInstance = model.createInstance(_createType);
					
					// update the Object from the UI ---------------------------------------------------
					_attrView.updateDataObject(createInstance, _type);
					
					// ---------------------------------------------------------------------------------
					// Give the exit a chance to prepare for execution
					// ---------------------------------------------------------------------------------
					if ( _userExit != null )
						_userExit.beforeExecute(createInstance, _type, _mainFrame);
					
					String otherCommand = _dataObj.getWebType().getRels().getAttachServerCommand(_selectedRelation);
					String newCreateCommand = ENOVWebType.getWebType(_createType).getCreateCommand();
				
					// attach-new is the plain attach command: create the object first, then attach it
					if ( otherCommand != null && commandToRun.equals(otherCommand) ) {
						if ( newCreateCommand == null ) {
							// no create - note error and exit
							MessageStack.pushErrorMessage(getSearchWizardDialog(), "Message.NoCreateMethod.Msg", _session);
							showStatusMessage(false);
							oResult = false;
						}
						else {
							ENOVIClientCommand command = ENOVCommandFactory.createClientCommand(newCreateCommand, getLogonToken());
		
							command.setParameter("object", createInstance, false);	// input
							oResult = command.execute();
						
							// push any messages on the stack to the session
							MessageStack.pushMessages(command, _session);
							
							entry.println("create command ok = " + oResult);
							
							if ( oResult ) {
								// The created object is read from the "object" result; a null
								// result is treated as a failure with its own error message.
								ENOVIDataObject newObject = command.getObjectResult("object");
								if ( newObject == null ) {
									oResult = false;
									entry.printError("No results from create command");
									MessageStack.pushErrorMessage(getSearchWizardDialog(), "Message.NoCreateResults.Msg", _session, false);
								}
								else {
		
									// ---------------------------------------------------------------------------------
									// Give the exit a chance to collect information from the command
									// ---------------------------------------------------------------------------------
									if ( _userExit != null )
										_userExit.afterExecute(newObject, _type, _mainFrame);
									
									// run the real "attach" command on the created object
									oResult = runCommand(new ENOVIDataObject[]{newObject}, false);
								}
							}
							
							showStatusMessage(oResult);
						}
					}
					else {
		
						// use ATTACH NEW server command to get a command
						ENOVIClientCommand command = ENOVCommandFactory.createClientCommand(commandToRun, getLogonToken());
	
						// set the parameters, run the command
						command.setParameter("object", _dataObj);						// input
						command.setParameter("attachObject", createInstance, false);	// input
						command.setParameter("relationship", _selectedRelation);		// input
	
						// set the parameters - add the relationship object
						if ( _selectedRelationType != null ) {
							command.setParameter("relObject", model.createInstance(_selectedRelationType), false);	// input
						}
						
						oResult = command.execute();
					
						// push any messages on the stack to the session
						MessageStack.pushMessages(command, _session);
						
						entry.println(commandToRun + " ok = " + oResult);
						
						showStatusMessage(oResult);
						
						if ( oResult ) {
							
							// notify that the object was updated
							raiseObjectUpdatedNotification(_dataObj);
							
							// The created object comes from the "newObject" result. A null result
							// is only logged: oResult stays true and afterExecute receives null.
							ENOVIDataObject newObject = command.getObjectResult("newObject");
							if ( newObject == null ) {
								entry.printError("No results from attach new command");
							}
							
							// ---------------------------------------------------------------------------------
							// Give the exit a chance to collect information from the command
							// ---------------------------------------------------------------------------------
							if ( _userExit != null )
								_userExit.afterExecute(newObject, _type, _mainFrame);
							
						}
					}
				}
				
				// Unstacking happens only on success and only when the caller asked for it; Apply
				// keeps the dialog open.
				if ( oResult ) {
					
					// unstack
					if ( autoUnstack )
						unstack();
					
				}
			
				// After every validated attempt the related-data table is hidden; onApply restores
				// it from the saved state.
				doShowHideData(false);
			}
			
			return oResult;
		}
		finally {
			entry.endMethod();
		}
	}
	
}
