/*
 * A dialog controller that writes one attribute value into many data objects at once.
 * onDocumentChanged loads the objects and builds the results table. It fills the column combo from
 * the first object's editable attributes and selects every row. Choosing a column sets
 * _changedAttrName and shows one of three editors that share one grid cell; for translatable
 * attributes the choice list holds only values common to all objects. Apply or OK then copies the
 * editor value into each selected object, checks its required attributes and runs an update
 * command per object. Any object that fails is reloaded from the server.
 */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDateEditor;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATDate;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.model.ENOVDataPPRTableModel;
import com.dassault_systemes.pprnblcabase.utils.LCACATTranslator;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class MultiUpdateController extends LCABaseDialogController{

    /**
     * Public widget references are not assigned in this class; onCreate and the handlers assume
     * _dialogBox, _frameActions, _cbColumns and _tableResults are already set.
     */
    public CATDialogBox _dialogBox;
    public CATFrame _frameActions;
    public CATButton _btnSelectAll;
    public CATComboBox _cbColumns;
    public CATTable _tableResults;
    private CATTextField _text;
    private CATDateEditor _date;
    private CATComboBox _select;
    private ENOVDataPPRTableModel _model;
    private ENOVIDataObject[] _queryResults;
    private String _webType;
    private String _changedAttrName;
    /**
     * Parallel vectors: element i of the internal vector and element i of the external vector
     * describe the same choice, and both are null together when no common values exist.
     */
    private Vector _vCommonIntValue = new Vector();
    private Vector _vCommonExtValue = new Vector();
    /**
     * Result of the most recent save, read by onOK to decide whether to close the dialog.
     */
    private boolean _bSave;

    public MultiUpdateController(){
    }

    public void onCreate(CATDialog dialog, CATNotification notification, Object obj){
        super.onCreate(dialog, notification, obj);
        
        // All three editors get the same GC in _frameActions and start hidden, so toggling
        // visibility in onColumnSelected swaps which one fills that cell.
        _date = new CATDateEditor(_frameActions, "date");
        _frameActions.setConstraints(_date, new GC(3, 0, 1, 1, 5, 0));        
        _date.setVisibility(false);
        
        _select = new CATComboBox(_frameActions, "select");
        _frameActions.setConstraints(_select, new GC(3, 0, 1, 1, 5, 0));      
        _select.setVisibility(false);
        
        _text = new CATTextField(_frameActions, "text");
        _frameActions.setConstraints(_text, new GC(3, 0, 1, 1, 5, 0));
        _text.setVisibility(false);
    }

    public void onDocumentChanged(CATDialog dialog, CATNotification notification, Object obj){
        // The parameter holds a key into the session's volatile properties, not the objects
        // themselves.
        String dataObjectsKey = (String)getParameter("DATAOBECTS");
        _queryResults = (ENOVIDataObject[])dialog.getSession().getVolatileProperty(dataObjectsKey);
        _webType = (String)getParameter("WEBTYPE");
        
        // The combo is filled only when objects exist, because fillColumnComboBox reads
        // _queryResults[0].
        if (fillTable())
        {
            fillColumnComboBox();
        }

        // Every row starts selected, so Apply with no user selection updates all loaded objects.
        onSelectAll(dialog, notification, obj);
    }

    private boolean fillTable(){
        // Returning false for null or empty lets the caller skip code that indexes the first
        // object.
        if((_queryResults == null) || (_queryResults.length == 0)){
            return false;
        }
        else{
            _model = new ENOVDataPPRTableModel(_tableResults, _webType, _queryResults, getLogonToken(), true);
            _model.setPreferencePrefix("MultiUpdateList");

            _tableResults.setKeyModel(_model);
            _tableResults.setMultipleSelection(true);

            return true;
        }           
    }

    private void fillColumnComboBox(){
        Enumeration attrs = _queryResults[0].getAttributes();
        while(attrs.hasMoreElements()){
            ENOVIAttribute iattr = (ENOVIAttribute)attrs.nextElement();
            // Only editable attributes whose name contains neither "ID" nor "V_externalName" are
            // offered; a name like "V_ID" is excluded. The combo stores aliases, which
            // onColumnSelected maps back to names.
            if((iattr.isEditable()) && (iattr.getName().indexOf("ID") <= -1) && (iattr.getName().indexOf("V_externalName") <= -1)){
                _cbColumns.addItem(iattr.getAlias());               
            }          
        }
        if(_cbColumns.getItemCount() > 0){
            _cbColumns.setSelection(0);
            // Calls the handler directly, passing the combo as the dialog argument, so an editor
            // is shown for the first item without a user event.
            onColumnSelected(_cbColumns, null, null);
        }
    }

    /**
     * Both common-value vectors are reset to empty rather than null, so the first getCommonValues
     * call in this pass seeds them. Every object is scanned for the attribute whose alias matches
     * the selection. The editor choice and its preset come from the first object only (i==0),
     * while common values are gathered from all of them.
     */
    public void onColumnSelected(CATDialog dialog, CATNotification notification, Object obj){
        ENOVAttributeType type = null;
        _vCommonIntValue = new Vector();
        _vCommonExtValue = new Vector();
        
        int index = ((CATComboBox)dialog).getSelectionIndex();
        
        for (int i = 0; i < _queryResults.length; i++) {
            for(Enumeration attrs = _queryResults[i].getAttributes(); attrs.hasMoreElements();){
                ENOVIAttribute iattr = (ENOVIAttribute)attrs.nextElement();
                if(iattr.getAlias().equals(((CATComboBox)dialog).getSelection())){
                   // Set on every alias match, so the last matching object's name wins;
                   // updateDataObject later matches attributes by this name.
                   _changedAttrName = iattr.getName();
                    type = iattr.getType();                
                    if(type == ENOVAttributeType.DATE_TYPE){
                        if(i==0){//we do this only for the first object
                            _date.setVisibility(true);
                            _select.setVisibility(false);
                            _text.setVisibility(false);
                            
                            // The date editor is preset only when the first object's default
                            // internal value is a Date; otherwise it keeps whatever date it showed
                            // before.
                            Object value = iattr.getDefaultInternalValue();
                            if(value instanceof Date){
                                CATDate catDate = new CATDate((Date)value);
                                _date.setDate(catDate);
                            }
                        }                      
                    }
                    else if(iattr.valueTranslatable()){
                        if(i==0){
                            _date.setVisibility(false);
                            _select.setVisibility(true);
                            _text.setVisibility(false);
                        }
                        // Called for every object, not just the first, so the choice list ends up
                        // as the intersection across all objects.
                        getCommonValues(iattr);
                    }
                    else{
                        if(i==0){
                            _date.setVisibility(false);
                            _select.setVisibility(false);
                            _text.setVisibility(true);
                            _text.setText("");
                            // The format is cleared first so a previous column's format cannot
                            // carry over; required fields then get "." and integer columns
                            // override it below.
                            _text.setExpectedFormat("");
                            if(iattr.isRequired()){
                                _text.setExpectedFormat(".");
                            }
                            
                            //For Integer fields put 0-9 format
                            if(type.equals(ENOVAttributeType.INTEGER_TYPE)){
                                //For Required integer fields require at least one digit
                                if(iattr.isRequired()){
                                    // With "+" at least one digit is needed; the optional pattern
                                    // uses "*", so "12" passes both but an empty field passes only
                                    // the optional one.
                                    _text.setExpectedFormat("^[0-9]+$");
                                }
                                else{
                                    _text.setExpectedFormat("^[0-9]*$");
                                }
                            }
                            
                            // A String[] default is shown joined with commas, e.g. {"a","b"}
                            // becomes "a,b"; the instanceof test also rules out null.
                            Object value = iattr.getDefaultExternalValue();
                            if((value != null) && (value instanceof String[])){
                                _text.setText(arrayToString((String[])value));
                            }                           
                        }
                    }                   
                }//end of inner if
            }//end of inner loop  
        }//end OF OUTER loop    

        // If any object had no authorized or help values, or the objects share none,
        // _vCommonIntValue is null and the combo is emptied.
        if(_select.isDisplayed()){
            try{               
                if(_vCommonIntValue != null){
                    // Internal values become the combo items, and the translator shows the
                    // external label at the same position, which holds because both vectors are
                    // trimmed in step.
                    _select.setItems(_vCommonIntValue.elements());
                    String values[] = new String[_vCommonExtValue.size()];
                    _vCommonExtValue.copyInto(values);
                    _select.setItemTranslator(new LCACATTranslator(_select.getItemList(), values, false));
                }
                else
                    _select.setItems(new String[0]);
            }
            catch(Exception e){}
        }

    }

    // keeps only the values shared by all objects seen so far
    private void getCommonValues(ENOVIAttribute iattr){
        // Authorized values are preferred, with help values as the fallback. A null common vector
        // is sticky: once one object lacks values, or none are shared, it stays null for the rest
        // of the pass.
        // Example: {A,B,C} then {B,C,D} leaves {B,C}.
        String values[] = null;
        // When authorized internal values exist, display labels come from getAuthorizedValues, and
        // element i of each array is taken to describe the same value.
        String intValues[] = iattr.getInternalAuthorizedValues();
        if(intValues != null && intValues.length > 0)
            values = iattr.getAuthorizedValues();
        else
        {
            intValues = iattr.getInternalHelpValues();
            values = iattr.getHelpValues();
        }
        
        if((intValues == null) || (intValues.length == 0)){
            _vCommonIntValue = null;
            _vCommonExtValue = null;
            return;
        }

        if(_vCommonIntValue == null)
            return;

        // An empty vector here means this is the first object in the pass to supply values, so
        // both arrays are copied in as the starting set.
        if(_vCommonIntValue.size() == 0)
        {//first time
            for(int i = 0;i < intValues.length; i++)
            {
                _vCommonIntValue.addElement(intValues[i]);
                _vCommonExtValue.addElement(values[i]);
            }
            return;
        }

        Vector vInternal = new Vector(intValues.length);
        for(int i=0; i < intValues.length; i++)
            vInternal.addElement(intValues[i]);
        
        // After removing element i, i-- makes the loop check the element that moved into slot i.
        // Example: common {A,B,C} against {B,C}: A is removed at index 0, i becomes -1 then 0, and
        // B is checked next.
        for(int i=0 ;i <_vCommonIntValue.size(); i++)
        {
            if(vInternal.contains(_vCommonIntValue.elementAt(i)))
                continue;
            else
            {
                // Removing from both vectors at the same index keeps them parallel.
                _vCommonIntValue.removeElementAt(i);
                _vCommonExtValue.removeElementAt(i);
                i--;
            }
        }
        
        Vector vExternal = new Vector(values.length);
        for(int i=0; i < values.length; i++)
            vExternal.addElement(values[i]);
        
        // A second pass filters on display labels too, so an entry survives only if both its
        // internal value and its label appear for this object.
        for(int i=0 ;i <_vCommonExtValue.size(); i++)
        {
            if(vExternal.contains(_vCommonExtValue.elementAt(i)))
                continue;
            else
            {
                _vCommonIntValue.removeElementAt(i);
                _vCommonExtValue.removeElementAt(i);
                i--;
            }
        }

        // Nothing in common stays null, so the next object cannot start the list again.
        if(_vCommonIntValue.size() == 0){
            _vCommonIntValue = null;
            _vCommonExtValue = null;
        }
    }

    /**
     * Null gives the literal text "null", an empty array gives "", otherwise elements are joined
     * by commas without spaces; 30 characters per element is only an initial capacity.
     */
    private String arrayToString(Object[] array){
        if(array == null){
            return "null";
        }
        if(array.length == 0){
            return "";
        }
        StringBuffer string = new StringBuffer(array.length * 30);
        string.append(array[0].toString());
        for(int i = 1; i != array.length; i++){
            string.append("," + array[i]);
        }
        return string.toString();
    }

    public void onCancel(CATDialog dialog, CATNotification notification, Object obj){
        // Closes the dialog by unstacking it from its document manager; nothing happens if no
        // manager is found.
        CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(_dialogBox);
        if(documentManager != null){
            documentManager.unstack();
        }
    }

    public void onApply(CATDialog dialog, CATNotification notification, Object obj){
        String[] keys = _tableResults.getSelectedKeys();        
        // A null key array is treated as no selection: an info message is shown and nothing is
        // saved.
        if(keys == null)
        {   
            MessageStack.pushInfoMessage("lcaMultiUpdate","NoRowSelected",null,dialog.getSession());
            showStatusMessage(false);
            return;
        }
        _bSave = save(keys, dialog, notification, obj);            
    }

    public void onOK(CATDialog dialog, CATNotification notification, Object obj){
        // Reset first because the no-selection path in onApply leaves _bSave untouched, so a true
        // value from an earlier Apply could otherwise close the dialog.
        _bSave = false;
        onApply(dialog, notification, obj);
        if(_bSave == true)
        {
            onCancel(dialog,notification,obj);
        }
    }

    public void onSelectAll(CATDialog dialog, CATNotification notification, Object obj){
        // Table keys are the objects' portal UID strings, the same strings getDataObjectFromKey
        // compares against.
        PortalUID[] portalUIDs = LCAJPortalUtils.getPortalUIDs(dialog.getSession(), _queryResults);
        String[] strArray = new String[portalUIDs.length];

        for(int i=0; i < portalUIDs.length; i++)
        {
            strArray[i] = portalUIDs[i].toString();
        }
        
        _tableResults.setSelectedKeys(strArray);
    }

    private ENOVIDataObject getDataObjectFromKey(String key, CATSession session)
    {
        // UIDs are recomputed on every call, and position i in the result is taken to match
        // _queryResults[i]; null is returned when no UID string equals the key.
        PortalUID[] portalUIDs = LCAJPortalUtils.getPortalUIDs(session, _queryResults);
        
        for(int i=0; i < portalUIDs.length; i++)
        {
            if(portalUIDs[i].toString().equals(key))
            {
                return _queryResults[i];
            }
        }
        return null;
    }

    /**
     * Each selected object is processed in turn and a failure does not stop the loop; failed
     * objects are reloaded and the overall result becomes false.
     */
    private boolean save(String[] keys, CATDialog dialog, CATNotification notification, Object obj){
        boolean succeeded = true;
        for(int i =0;i < keys.length ; i++ )
        {
            ENOVIDataObject dataObj = getDataObjectFromKey(keys[i],dialog.getSession());
            updateDataObject(dataObj);
            // Validation covers every required attribute of the object, so it still runs and can
            // fail even if updateDataObject wrote nothing.
            if(validateDataObject(dataObj))
            {
                ENOVIClientCommand command = ENOVCommandFactory.createClientCommand(getCommandName(dataObj), getLogonToken());
                command.setParameter("object", dataObj, false);    
                boolean bResult = command.execute();
                
                // The third argument is true only for the first key.
                MessageStack.pushMessages(command, _session, (i==0));
                
                if(!bResult)
                {
                    // A failed command reports the object's name here; the overall status is
                    // reported once more after the loop.
                    showStatusMessage(bResult, dataObj.getObjectName());
                    restoreObject(dataObj);
                    succeeded = false;
                } 
            }
            else
            {
                restoreObject(dataObj);
                succeeded = false;
            }
        }

        showStatusMessage(succeeded);
        
        return succeeded;
    }

    private String getCommandName(ENOVIDataObject dataObj){
        // Uses the web type's "lcaedit" command when one is defined, else falls back to
        // "UpdateObjectCommand".
        String commandName = ENOVWebType.getWebType(dataObj.getObjectType()).getCommandName("lcaedit"); 
        if(commandName == null){
            commandName = "UpdateObjectCommand";
        }
        return commandName;        
    }

    private boolean updateDataObject(ENOVIDataObject dataObj){
        boolean updated = false;
        // Attributes come from the object's type and are matched by name against _changedAttrName.
        // The editor is chosen by the same date / translatable / text tests as in
        // onColumnSelected, so the one read here is the one that was shown.
        for(Enumeration attrs = dataObj.getType().getAttributes(); attrs.hasMoreElements();){
            ENOVIAttribute iattr = (ENOVIAttribute)attrs.nextElement();
            if(iattr.getName().equals(_changedAttrName)){
                Object value = null;
                ENOVAttributeType type = iattr.getType();

                if(type == ENOVAttributeType.DATE_TYPE){
                    CATDate catDate = _date.getDate();
                    if(catDate != null)
                        value = new Date(catDate.getTime());
                }
                else if(iattr.valueTranslatable()){
                    value = _select.getSelection();                    
                }
                else{
                    value = _text.getText();
                }
                
                // For required attributes an empty string is skipped, leaving the old value; for
                // optional ones it is written and clears the value. A date editor with no date
                // gives null and writes nothing.
                if((value != null) && ((!iattr.isRequired()) || (String.valueOf(value).length() != 0))){
                    dataObj.setAttrValue(iattr.getID(), value);
                    updated = true;
                }                
            }//end of if
        }//end of loop
        return updated;
    }

    private void restoreObject(ENOVIDataObject dataObj){
        String uuid = dataObj.getObjectUUID();
        // The object is fetched again by UUID with the edit mask and swapped into _queryResults at
        // the same index, discarding the unsaved in-memory edits.
        ENOVIDataObject bkpObject = LCAJDialogUtils.getDataObject(_dialogBox.getSession(), uuid, ENOVTypeMask.EDIT_MASK);

        for(int i=0; i < _queryResults.length; i++)
        {
            if(_queryResults[i].equals(dataObj))
            {
                _queryResults[i] = bkpObject;
                return;
            }
        }               
    }
    
    /**
     * Checks every required attribute of the type, not only the changed one, and keeps going after
     * the first miss so each missing attribute gets its own error message.
     */
    private boolean validateDataObject(ENOVIDataObject obj){
        boolean ret = true;
        Enumeration attrs = obj.getType().getAttributes();        
        while(attrs.hasMoreElements()){
            ENOVIAttribute iattr = (ENOVIAttribute)attrs.nextElement();
            if(iattr.isRequired()){
                Object value = obj.getAttrValue(iattr);
                boolean valueSet = true;

                if(value == null){
                    valueSet = false;
                }
                else if(String.valueOf(value).trim().length() == 0){
                    valueSet = false;
                }

                if(!valueSet){
                    ret = false;
                    MessageStack.pushErrorMessage("lcaMultiUpdate", "Message.MissingRequired", new String[] {iattr.getAlias()}, _session);
                }
            }
        }
        return ret;
    }
}
