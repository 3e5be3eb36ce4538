/*
 * Drives the paste dialog that attaches clipboard objects to the dialog's data object. onCreate
 * fills the object table from either a single "Child" parameter or the session clipboard. It then
 * fills the relation combo and, for the selected relation, the relation-type combo, keeping only
 * types whose allowed attach types include the first clipboard object's type. Changing the
 * relation rebuilds the type list. onOK looks up the server attach command for the chosen relation
 * and runs it with the data object, the clipboard UUIDs, the relation and an optional relation
 * object. It then reports status and, on success, closes the dialog and asks the relational
 * navigator to reload the result.
 */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATHookup;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.model.LCAPortalUIDTableModel;
import com.dassault_systemes.pprnblcabase.notifications.RNVReloadRelNavNodeNotification;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.LCARelNameTranslator;
import com.dassault_systemes.pprnblcabase.utils.LCATypeNameTranslator;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ds.lcajappbase.lcajappcmds.controller.logic.AttachLogicBase;
import com.ds.lcajappbase.lcajappcmds.controller.logic.AttachLogicIF;

import java.util.StringTokenizer;
import java.util.Vector;

public class PasteController extends LCASingleObjectDialogController
{
	private static final String TRACE_NAME = "LCAJAppBase.LCAJAppCmds.PasteController";

	public CATComboBox _comboRelations = null;
	public CATComboBox _comboRelationTypes = null;
	public CATWebPartFrame _borderRelations = null;
	public CATWebPartFrame _borderRelationTypes = null;
	public CATLabel _labelRelations = null;
	public CATLabel _labelRelationTypes = null;
	public CATTable _table = null;

	protected ENOVIDataObject[] _queryResults;
	/**
	 * Objects to attach, as PortalUIDs: either the session clipboard or a one-element list holding
	 * the Child parameter. The first entry drives type filtering, and every entry goes into the
	 * attach list.
	 */
	protected Vector _clipboardUIDs = null;
	public CATWebPartFrame _contentsFrame;

	protected String[] getRelationshipList() { return getLogic().getRelationshipList(super._dataObj); }
	/**
	 * A null relationship falls back to the combo's current selection. If nothing is selected, the
	 * result is null and initRelTypeList hides the type border.
	 */
	protected java.lang.String[] getRelationshipTypeList(String iRelationship)
	{
		if ( iRelationship == null )
		{
			iRelationship = _comboRelations.getSelection();
		}
		String results[] = iRelationship == null ? null : getLogic().getRelationshipTypeList(super._dataObj, iRelationship);

		return results;
	}

	/**
	 * Resolves the attach logic once and caches it in _logic. It uses the data object's own
	 * AttachLogicIF implementation when one is provided, otherwise AttachLogicBase. Nothing in
	 * this class resets the cache, so a later change of _dataObj keeps the earlier logic.
	 */
	protected AttachLogicIF getLogic()
	{
		if ( _logic == null )
		{
			if ( super._dataObj != null )
			{
				_logic = (AttachLogicIF)super._dataObj.getInterface(AttachLogicIF.class);
			}

			if ( _logic == null )
			{
				_logic = new AttachLogicBase();
			}
		}
		return _logic;
	}
	protected AttachLogicIF _logic;

	/**
	 * Object passed as the "Child" parameter. When set, it replaces the session clipboard and
	 * retitles the contents frame.
	 */
	protected PortalUID _childObject = null;


	public PasteController()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PasteController::PasteController");
		trace.endMethod();
	}

	/**
	 * The clipboard must be loaded before initCriteria, because relation types are filtered by the
	 * first clipboard entry. setCurrentCommand picks "lcapaste" only when no command was already
	 * set.
	 */
	public void onCreate(CATDialog iDialog, CATNotification iEvent, Object iData)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PasteController::onCreate");
		try
		{
			super.onCreate(iDialog, iEvent, iData);

			_comboRelations.setItemTranslator(new LCARelNameTranslator(super._dataObj.getWebType()));
			_comboRelationTypes.setItemTranslator(new LCATypeNameTranslator());			

			_childObject = (PortalUID)getParameter("Child");

			if ( _childObject != null )
			{
				_contentsFrame.setTitle(_dialog.getNLS("ObjectToAttach", "Object to be attached"));
			}

			if ( noCurrentCommand() )
			{
				setCurrentCommand(super._dataObj.getObjectType(), "lcapaste");
			}

			initClipboardContents();

			initCriteria();
		}
		catch ( Exception e )
		{
			// A dialog that could not be set up is closed with a failed status.
			e.printStackTrace();
			unstack();
			showStatusMessage(false);
		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * Selecting another relation rebuilds the type list, because the allowed types depend on the
	 * relation.
	 */
	public void onRelationSelected(CATDialog iDialog, CATNotification iEvent, Object iData)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PasteController::onRelationshipSelected");
		try
		{
			initRelTypeList();
		}
		finally
		{
			trace.endMethod();
		}
	}

	public void onRelationTypeSelected(CATDialog iDialog, CATNotification iEvent, Object iData)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PasteController::onRelationshipSelected");
		trace.endMethod();
	}

	/**
	 * When no relation is selected, or the chosen relation has no attach server command, nothing
	 * runs; a failed status is shown and the dialog stays open. The clipboard Vector is copied
	 * into an array only so that its entries can be converted to UUIDs for AttachList.
	 */
	public void onOK(CATDialog iDialog, CATNotification iEvent, Object iData)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PasteController::onOK");
		try
		{
			trace.println("iObjects.length = " + _clipboardUIDs.size());
			String selectedRelation = _comboRelations.getSelection();
			String selectedRelationType = _comboRelationTypes.getSelection();
			String commandName = selectedRelation == null ? null : super._dataObj.getWebType().getRels().getAttachServerCommand(selectedRelation);
			System.out.println("AttachController.runCommand: " + commandName);
			boolean result = commandName != null;
			ENOVIClientCommand command = null;
			if ( result )
			{
				command = ENOVCommandFactory.createClientCommand(commandName, getLogonToken());
				command.setParameter("object", super._dataObj);
				PortalUID[] clipboardUIDs = new PortalUID[_clipboardUIDs.size()];
				_clipboardUIDs.copyInto(clipboardUIDs);
				command.setUUIDParameter("AttachList", LCAJPortalUtils.getPortalUIDsUUIDs(_session, clipboardUIDs));
				command.setParameter("relationship", selectedRelation);
				if ( selectedRelationType != null )
				{
					// A fresh instance of the selected relation type is passed as relObject. With
					// no type selected, the parameter is omitted.
					command.setParameter("relObject", ENOVTypeFactory.getTypeEngine(getLogonToken()).createInstance(selectedRelationType), false);
				}
				result = command.execute();
				// Messages are pushed whether the command succeeded or failed, so server messages
				// reach the user either way.
				MessageStack.pushMessages(command, _session);
				trace.println(commandName + " ok = " + result);
			}

			showStatusMessage(result);

			if ( result )
			{
				// The dialog is unstacked first. The navigator is then told to reload the
				// command's returned "object" under the chosen relation.
				unstack();
				reloadInRelationshipNavigator(command.getObjectResult("object"), selectedRelation);
			}
		}
		finally
		{
			trace.endMethod();
		}
	}

	private void reloadInRelationshipNavigator(ENOVIDataObject iObj)
	{
		reloadInRelationshipNavigator(iObj, null);
	}
	private void reloadInRelationshipNavigator(ENOVIDataObject iObj, String iRelationship)
	{
		PortalUID uid = LCAJPortalUtils.getPortalUID(_session, iObj);
		reloadInRelationshipNavigator(new PortalUID[] {uid}, iRelationship);
	}
	/**
	 * Wraps the objects and the relationship in a reload notification and sends it through the
	 * session's hookup. A null or empty array sends nothing and is only traced. Only the first
	 * object is written to the trace.
	 */
	private void reloadInRelationshipNavigator(PortalUID[] iObjects, String iRelationship)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PasteController::reloadInRelationalNavigator");
		try
		{
			if ( iObjects != null && (iObjects.length > 0) )
			{
				RNVReloadRelNavNodeNotification event = new RNVReloadRelNavNodeNotification(iObjects, iRelationship);
				trace.println("Reload Node: " + iObjects[0]);
				trace.println("Relationship: " + iRelationship);
				CATHookup.getHookup(_session).sendNotification(event);
			}
			else
			{
				trace.println("Object list is empty, cannot reload in Relational Navigator");
			}
		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * Exceptions from building either list are traced and swallowed, so onCreate still completes
	 * with whichever combos were filled.
	 */
	protected void initCriteria()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PasteController::initCriteria");
		try
		{
			initRelationList();
			initRelTypeList();
		}
		catch ( Exception e )
		{
			trace.printError(e);
		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * The table model is built over the same Vector that onOK later attaches. The "LCA.Clipboard"
	 * session property is cast to a Vector, so it must hold one, with PortalUID entries.
	 */
	protected void initClipboardContents()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PasteController::initClipboardContents");
		try
		{
			if ( _childObject != null )
			{
				_clipboardUIDs = new Vector();
				_clipboardUIDs.addElement(_childObject);
			}
			else
			{
				_clipboardUIDs = (Vector)_session.getProperty("LCA.Clipboard");
			}

			LCAPortalUIDTableModel model = new LCAPortalUIDTableModel(_dialog, _clipboardUIDs, false);
			_table.setKeyModel(model);
		}
		finally
		{
			trace.endMethod();
		}
	}

	protected void initRelationList()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PasteController::initRelationList");
		try
		{
			_borderRelations.setTitle(_dialog.getNLS("RelationBorder.Title", _borderRelations.getTitle()));
			_labelRelations.setTitle(_dialog.getNLS("RelationLabel.Title", _labelRelations.getTitle()));
			_comboRelations.setItemList(new String[]{});

			String relationships = (String)getParameter("Relations");

			// "Relations" is '|'-separated; "A|B" gives {"A","B"} and "A" is preselected.
			// StringTokenizer skips empty tokens, so "A||B" also gives two entries. Without it (the
			// Child path) the destination's attach relationships are offered.
			StringTokenizer tokens = new StringTokenizer(relationships == null ? "" : relationships, "|");
			// When Relations is absent, the tokenizer works on "" and has zero tokens, so the loop
			// below leaves the list from getRelationshipList unchanged. When Relations is present,
			// the array is sized to the token count and filled in order.
			String[] relationshipsList = relationships == null ? getRelationshipList() : new String[tokens.countTokens()];
			for ( int i = 0; tokens.hasMoreTokens(); i++ )
			{
				relationshipsList[i] = tokens.nextToken();
			}
			// The relation frame is hidden when no relation is available, and then nothing is
			// preselected.
			this._borderRelations.setVisibility((relationshipsList != null) && (relationshipsList.length > 0));

			if ( (relationshipsList != null) && (relationshipsList.length > 0) )
			{
				_comboRelations.setItemList(relationshipsList);
				_comboRelations.setSelection(relationshipsList[0]);
			}
		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * Clears and rebuilds the type combo for the selected relation. The border's visibility
	 * follows the unfiltered list, while the combo itself is shown only if at least one type
	 * passed isValidRelationType. As a result, the border can show around an empty, hidden combo.
	 */
	protected void initRelTypeList()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PasteController::initRelTypeList");
		try
		{
			_borderRelationTypes.setTitle(_dialog.getNLS("RelationTypeBorder.Title", _borderRelationTypes.getTitle()));
			_labelRelationTypes.setTitle(_dialog.getNLS("RelationTypeLabel.Title", _labelRelationTypes.getTitle()));
			_comboRelationTypes.setItemList(new String[]{});
			String[] relationshipTypesList = getRelationshipTypeList(null);
			this._borderRelationTypes.setVisibility((relationshipTypesList != null) && (relationshipTypesList.length > 0));

			if ( (relationshipTypesList != null) && (relationshipTypesList.length > 0) )
			{
				for ( int i = 0; i < relationshipTypesList.length; i++ )
				{
					if ( isValidRelationType(relationshipTypesList[i]) ) _comboRelationTypes.addItem(relationshipTypesList[i]);
				}
				// The first type that passed the filter is selected.
				if ( _comboRelationTypes.getItemCount() > 0 ) _comboRelationTypes.setSelection(0);
			}

			String[] selectedRels = _comboRelationTypes.getItemList();
			this._comboRelationTypes.setVisibility(selectedRels.length > 0);
		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * A type qualifies when getSearchTypes, for the selected relation and that type, contains the
	 * exact type string of the first clipboard object. For example, allowed {"X","Y"} with a first
	 * object of type "Y" gives true, while a null allowed list or a first type of "Z" gives false.
	 * Other clipboard objects are not checked.
	 */
	private boolean isValidRelationType(String iRelTypeName)
	{
		String[] allowedTypes = getSearchTypes(_comboRelations.getSelection(), iRelTypeName);
		if ( allowedTypes == null )
		{
			return false;
		}

		// Requires a non-empty clipboard, since elementAt(0) throws on an empty Vector.
		PortalUID dataObj = (PortalUID)_clipboardUIDs.elementAt(0);

		for ( int i = 0; i < allowedTypes.length; i++ )
		{
			if ( dataObj.getType().equals(allowedTypes[i]) )
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns null for a null relationship. Otherwise it returns the attach types, replaced by the
	 * attach-new types whenever those are non-null, even if that array is empty.
	 */
	protected String[] getSearchTypes(String iRelationship, String iRelationshipType)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PasteController::getSearchTypes");
		try
		{
			String[] types = iRelationship == null ? null : super._dataObj.getWebType().getRels().getAttachTypes(super._dataObj, iRelationship, iRelationshipType);
			if ( iRelationship != null )
			{
				// Types allowed for new objects take precedence when defined
				String[] t2 = super._dataObj.getWebType().getRels().getAttachNewTypes(super._dataObj, iRelationship, iRelationshipType);
				if ( t2 != null ) types = t2;
			}
			return types;
		}
		finally
		{
			trace.endMethod();
		}
	}
	
}
