/*
 * Builds and runs an edit dialog for one data object: it lays out an attribute form, checks what
 * the user enters, sends the changes to the server as a client command, and then closes. buildUI
 * looks up the "Edit" type definition and user exit, clears _mainFrame and calls renderEditFrame.
 * renderEditFrame creates the AttributesView stored in _objAttrView, either through a custom view
 * exit or through its default rendering. onOK relies on that view and on _editType and _userExit.
 * It validates, copies the view into _dataObj, executes the command, raises update notifications
 * and closes only on success.
 */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATHookup;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.factory.ENOVCustomFactory;
import com.dassault_systemes.pprnblcabase.interfaces.ENOVICustomExit;
import com.dassault_systemes.pprnblcabase.interfaces.ENOVICustomValidation;
import com.dassault_systemes.pprnblcabase.interfaces.ENOVICustomView;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.dassault_systemes.pprnblcabase.view.AttributesView;

import java.text.MessageFormat;

/**
 * Edit flavour of the ID card controller; _editType, _userExit and _mainFrame are shared between
 * buildUI, renderEditFrame and onOK.
 */
public class EditAttributesController extends IDCardBaseController
{

    /**
     * CONSTANT STRING used to trace this class
     */
    private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.EditAttributesController";

    /**
     * Holds custom user exit implementation from factory
     */
    protected ENOVICustomExit _userExit;

    /**
     * Type definition resolved in buildUI for the "Edit" context; it feeds the AttributesView and
     * is handed to every user exit call.
     */
    protected ENOVIType _editType;

    /**
     * Holds the main frame to set the Edit Layout on.
     */
    public CATFrame _mainFrame;


    /**
     * Does nothing but trace; all working state is filled later by buildUI and renderEditFrame.
     */
    public EditAttributesController()
    {
        //---- START TRACE ---------------------------------------------------
        WSTraceMgr.startMethod( TRACE_NAME, "EditAttributesController::EditAttributesController" ).endMethod();
        //---- END TRACE -----------------------------------------------------
    }


    /**
     * Used to unhook the objectUpdated notification from parent class
     */
    @Override
    public void onCreate( CATDialog iEditor,
                          CATNotification iNotification,
                          Object iObjectOnNotification )
    {

        //---- START TRACE ---------------------------------------------------
        WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME, "EditAttributesController::onCreate" );
        //---- END TRACE ----------------------------------------------------- 

        try
        {
            // Parent setup runs first, because it is what may leave _updateNotif registered.
            super.onCreate( iEditor, iNotification, iObjectOnNotification );

            // Only a callback the parent actually registered is removed, so later object-updated
            // notifications on the session no longer reach onObjectUpdated here.
            if( _updateNotif != null )
            {
                CATHookup.getHookup( _session ).removeCallback
                ( _updateNotif, this, "onObjectUpdated", null );

                // Clearing the field records that the callback is gone, so nothing tries to remove
                // it a second time.
                _updateNotif = null;
            }
        }
        finally
        {
            trace.endMethod();
        }
    }


    /**
     * Runs the default data entry validation, then the custom validation exit
     * if one exists. Any error counts as a failed validation.
     */
    @Override
    protected boolean validate()
    {

        //---- START TRACE ---------------------------------------------------
        WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME, "EditAttributesController::validate" );
        //---- END TRACE -----------------------------------------------------

        boolean result = false;
        // Any throwable from the view or the exit is printed and turned into false, so a broken
        // validator blocks the edit instead of propagating.
        try
        {
            result = _objAttrView.defaultDataEntryValidation();
            if( result )
            {
                // Looked up by object type and "Edit" context; a null result means no extra
                // validation for this type.
                ENOVICustomValidation editValidatorExit =
                        ENOVCustomFactory.getCustomValidationExit( _dataObj.getObjectType(),
                                                                   null, "Edit", _session );
                if( editValidatorExit != null )
                {
                    // The exit's answer replaces the default result, and it is consulted only when
                    // the default checks already passed.
                    result = editValidatorExit.validateDataEntry( _objAttrView );
                }
            }
        }
        catch( Throwable t )
        {
            t.printStackTrace();
            result = false;
        }

        //---- END TRACE -----------------------------------------------------
        trace.endMethod();

        return result;
    }


    /**
     * Wraps the parent title in the localized edit title format.
     */
    @Override
    protected String getWindowTitle()
    {
        String title = super.getWindowTitle();
        // Uses the localized "Title" pattern with an English fallback; for a parent title "Part A"
        // the fallback gives "Edit Command for Part A". MessageFormat treats single quotes in a
        // localized pattern as quoting.
        String titleFormatter = _dialogBox.getNLS( "Title", "Edit Command for {0}" );
        return MessageFormat.format( titleFormatter, title );
    }


    /**
     * onOK()
     * Tell command framework to perform the edit transaction on the object
     * return.  Show button pressed status.
     */
    @Override
    public void onOK( CATDialog iEditor, CATNotification iNotification, Object iObjectOnNotification )
    {
        //---- START TRACE ---------------------------------------------------
        WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME, "EditAttributesController::onOK" );
        //---- END TRACE -----------------------------------------------------
        try
        {

            // On failure nothing is sent and the dialog stays open, showing a false status.
            boolean result = validate();

            if( result )
            {
                // The edited values must be in _dataObj before beforeExecute and the command see
                // it.
                _objAttrView.updateDataObject( _dataObj );

                if( _userExit != null )
                {
                    _userExit.beforeExecute( _dataObj, _editType, _mainFrame );
                }

                // execute and get and save result
                ENOVIClientCommand client = ENOVCommandFactory.createClientCommand
                            ( editCommandName(), getLogonToken() );
                // The "object" key is the same one read back with getObjectResult after success.
                client.setParameter( "object", _dataObj, false );
                // From here result means the server outcome, not the validation outcome.
                result = client.execute();
                // pop up ok or error
                MessageStack.pushMessages( client, _session );

                trace.println( client.getCommandName() + " execute = " + result );

                // Set whether or not the command succeeded, but only when no current command
                // exists yet.
                if( noCurrentCommand() )
                {
                    setCurrentCommand( _dataObj.getObjectType(), "lcaedit" );
                }
                if( result )
                {
                    // The returned object may differ from _dataObj, so afterExecute gets the
                    // returned one.
                    ENOVIDataObject servObj = client.getObjectResult( "object" );
                    if( _userExit != null )
                        _userExit.afterExecute( servObj, _editType, _mainFrame );
                    // Both the local copy and the returned object are announced as updated.
                    raiseObjectUpdatedNotification( _dataObj );

                    raiseObjectUpdatedNotification( servObj );
                    // after the edit transaction is successful
                    // the controller can then close itself
                    onCancel( iEditor, iNotification, iObjectOnNotification );
                }
            }
            // Reports either the validation failure or the command result, after the dialog may
            // already have closed on success.
            showStatusMessage( result );
        }
        finally
        {
            trace.endMethod();
        }
    }


    protected String editCommandName()
    {
        // Uses the command the object's web type registers for "lcaedit"; types without one fall
        // back to the generic update command.
        String result = ENOVWebType.getWebType( _dataObj.getObjectType() ).getCommandName( "lcaedit" );

        if( result == null )
        {
            result = "UpdateObjectCommand";
        }
        return result;
    }


    /**
     * buildUI
     * Build custom user interface
     */
    @Override
    protected void buildUI()
    {
        //---- START TRACE ---------------------------------------------------
        WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME, "EditAttributesController::buildUI" );
        //---- END TRACE -----------------------------------------------------

        try
        {
            // The type definition is keyed by getType(), while both exits are keyed by
            // getObjectType().
            _editType = ENOVCustomFactory.getTypeDefinition( _dataObj.getType(), null,
                                                             "Edit", _session );

            _userExit = ENOVCustomFactory.getCustomUserExit( _dataObj.getObjectType(), null,
                                                             "Edit", _session );

            // Start with clean frame
            LCAJDialogUtils.removeAllKids( _mainFrame );

            // beforeInit sees the emptied frame before the default form exists; afterInit at 244
            // sees the rendered form.
            if( _userExit != null )
                _userExit.beforeInit( _dataObj, _editType, _mainFrame );

            renderEditFrame( _mainFrame );

            if( _userExit != null )
                _userExit.afterInit( _dataObj, _editType, _mainFrame );
        }
        finally
        {
            //---- END TRACE -----------------------------------------------------
            trace.endMethod();
        }
    }


    /**
     * Fixed to the edit mask for every object type.
     */
    @Override
    protected ENOVTypeMask getDataMask()
    {
        return ENOVTypeMask.EDIT_MASK;
    }


    /**
     * EditAttributesController.renderEditFrame()
     * Hand off the layout frame to the AttributesView.
     * Create an frame for the attribute editor fields - renderInFrame()
     */
    public void renderEditFrame( CATFrame iParentFrame )
    {
        //---- START TRACE ---------------------------------------------------
        WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME, "EditAttributesController::renderEditFrame" );
        //---- END TRACE -----------------------------------------------------

        try
        {

            // A bordered web part frame with an empty title is placed in the parent through grid
            // constraints and hosts the attribute fields.
            CATWebPartFrame editWebPartFrame = new CATWebPartFrame( iParentFrame, "EditWebPartFrame" );
            editWebPartFrame.setBorder( true );
            editWebPartFrame.setTitle( "" );
            iParentFrame.setConstraints( editWebPartFrame, new GC( 0, 0, 1, 1, 5, 1 ) );

            CATFrame editFrame = new CATFrame( editWebPartFrame, "AttributesFrame" );

            // Each render replaces _objAttrView, the view that validate and onOK read later.
            _objAttrView = new AttributesView( _editType, _dataObj );

            ENOVICustomView editLayoutExit =
                    ENOVCustomFactory.getCustomViewExit( _dataObj.getObjectType(), null, "Edit",
                                                         _session );
            // A custom view exit takes over the layout completely; the default renderInFrame is
            // then not called.
            if( editLayoutExit != null )
            {
                editLayoutExit.renderInFrame( editFrame, _objAttrView );
            }
            else
            {
                // DEFAULT BASE CODE
                _objAttrView.renderInFrame( editFrame );
                // END DEFAULT BASE CODE
            }
        }
        finally
        {
            //---- END TRACE ---------------------------------------------------
            trace.endMethod();
        }
    }

}
