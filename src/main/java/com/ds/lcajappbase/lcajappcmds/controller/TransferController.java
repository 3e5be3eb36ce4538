/*
 * Runs a dialog that transfers ownership of one data object to a new person, organization and
 * project, or to a role when the person field is hidden. onCreate reads the display parameters,
 * shows the current owner and builds three key tables: persons, contexts and latest recipients.
 * onSearch runs one of three lookups through VpmRscManager and fills the tables, and row selection
 * copies values into the new-owner fields or first loads the other table. onOK validates the
 * fields, runs the object type's transfer command and, on success, saves the new owner to a
 * recipient list kept in user settings. The fields _searchResult, persons, contexts,
 * _PersonContextsTable and the selected strings carry state from the search to the selection
 * handlers.
 */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATSetting;
import com.dassault_systemes.catjsystem.catjsyenv.CATEnvironment;
import com.dassault_systemes.catjsystem.catjsysetting.CATSettingException;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIMasterVersionObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ds.lcajappbase.lcajpnoservices.Context;
import com.ds.lcajappbase.lcajpnoservices.Person;
import com.ds.lcajappbase.lcajpnoservices.VpmRscManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * _dataObj, _session and the logon token come from LCASingleObjectDialogController, and every
 * handler here reads the object to transfer from _dataObj.
 */
public class TransferController extends LCASingleObjectDialogController {
    private static final String TRACE_NAME = "LCAJAppBase.LCAJAppCmds.TransferController";

    // dialog form items
    public CATTextField _oldPersonValue, _oldOrgValue, _oldProjValue;
    public CATLabel _newPersonLabel;
    public CATTextField _newPersonValue, _newOrgValue, _newProjValue, _newRoleValue;
    public CATTable _latestRecipientsTable;
    public CATFrame _commentFrame;
    public CATLabel _commentLabel;
    public CATTextField _commentValue;
    public CATFrame _checkBoxFrame;
    public CATCheckBox _emailCheckBox;
    public CATFrame _poSelectionFrame;
    public CATWebPartFrame _personWebPartFrame, _contextWebPartFrame;
    public CATTable _personTable, _contextTable;

    // table models
    private SimpleKeyTableModel _personTableModel,
                                _contextTableModel;

    // selected data
    private String  _personSelected, _projSelected,
                    _orgSelected, _roleSelected;

    // other data variables
    private String  _dialogTitle;
    /**
     * Set once in onCreate. When false, the person field is hidden, the role is required instead
     * of the person, and the role is passed to the transfer command as the new owner.
     */
    private boolean _showPerson;
    /**
     * These start as "" so that the same-owner check in onOK and the read-only fields in
     * initDialogForm still get a value when there is no data object.
     */
    private String   _oldPerson   = "", _oldOrganization = "", _oldProject = "";
    /**
     * Maps each option name to its check box. It is built only when setExtraOptions receives names
     * and stays null otherwise, and onOK skips it when it is null.
     */
    private Hashtable extraOptions;

    // latest recipients attibutes and methods
    private static final String RECIPIENTS_SETTING = "LatestRecipients";
    private static final String RECIPIENT_SEPARATOR = ";";
    private static final String RECIPIENT_FIELD_SEPARATOR = ".";
    private static final int MAX_RECIPIENTS = 6;
    /**
     * Created in getLatestRecipients while onCreate builds the tables, and reused by
     * updateLatestRecipients, so a successful onOK relies on onCreate having run first.
     */
    private CATSetting _userSettings;
    /**
     * Holds the entries loaded from the setting, in stored order. It is the base list that
     * updateLatestRecipients merges the new owner into.
     */
    private Vector _latestRecipients = new Vector(MAX_RECIPIENTS);

    // for search results processing
    private static final int PERSON_ONLY = 1;
    private static final int CONTEXT_ONLY = 2;
    private static final int PERSON_AND_CONTEXT = 3;
    private int _searchResult;
    /**
     * Row i of the person or context table is built from element i of these arrays, so a table key
     * decodes straight back to an array index.
     */
    private Context[] contexts;
    private Person[] persons;


    /**
     * Set only by the combined person-and-context search. It maps each Person found to that
     * person's Context[], and getContext reads it instead of querying the server again.
     */
    private Hashtable _PersonContextsTable;

    public TransferController() {
        super();
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TransferController::constructor");
        trace.endMethod();
    }

    /**
     * Each flag defaults to "true" when the parameter is absent, and only the exact string "true"
     * turns it on. Visibility is set before initDialogForm, which may make the check-box frame
     * visible again for extra options. Last, the command "lcatransfer" for the object's type
     * becomes current if none is set.
     */
    public void onCreate(CATDialog source,CATNotification evt,Object info) {
        super.onCreate(source, evt, info);
        String value;
        value = (String)getParameter("showPerson", "true");
        _showPerson = "true".equals(value);
        showPerson(_showPerson);

        value = (String)getParameter("showEmail", "true");
        boolean showEmail = "true".equals(value);
        showEmail(showEmail);

        value = (String)getParameter("showComment", "true");
        boolean showComment = "true".equals(value);
        showComment(showComment);
        initDialogForm(source);

        if (super.noCurrentCommand() && super._dataObj != null) {
            super.setCurrentCommand(super._dataObj.getObjectType(), "lcatransfer");
        }
    }//public void onCreate

    /**
     * Earlier results are dropped and both tables emptied first, so that a search finding nothing
     * cannot leave stale rows or selections behind. If _searchResult matches none of the three
     * values, no table frame is shown.
     */
    public void onSearch(CATDialog source,CATNotification evt,Object info) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TransferController::onSearch");
        try {
            // old results are no more valid
            persons = null;
            contexts = null;
            _PersonContextsTable = null;

            // reset tables to default status
            validateTable(_personTable,  null);
            validateTable(_contextTable, null);

            doSearch();

            if (_searchResult == PERSON_AND_CONTEXT) {
                trace.println("TransferController.onSearch finds both Person and Context");
                handlePersonContextResult(source, evt, info);
            }
            else if (_searchResult == PERSON_ONLY) {
                trace.println("TransferController.onSearch finds Person only");
                handlePersonResult();
            }
            else if (_searchResult == CONTEXT_ONLY) {
                trace.println("TransferController.onSearch finds Context only");
                handleContextResult();
            }
        }
        finally {
            trace.endMethod();
        }
    }//public void onSearch

    /**
     * Only the new-owner fields and table selections are reset. The table rows stay as they are,
     * and the person field is touched only while it is shown.
     */
    public void onClear(CATDialog source,CATNotification evt,Object info) {
        if (_showPerson) _newPersonValue.setText("");
        _newOrgValue.setText("");
        _newProjValue.setText("");
        _newRoleValue.setText("");
        clearSelectionForAllTables();
    }//public void onClear

    /**
     * Copies the remembered person and context selections into the new-owner fields. A selection
     * that was cleared writes "", so it blanks the matching field.
     */
    private void applyPOSelection() {
        if (_showPerson)
            _newPersonValue.setText(_personSelected);

        _newOrgValue.setText(_orgSelected);
        _newProjValue.setText(_projSelected);
        _newRoleValue.setText(_roleSelected);
    }//private void applyPOSelection

    // OK command
    public void onOK(CATDialog source, CATNotification evt, Object info) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TransferController::onOK");
        try {
            String newPerson = _newPersonValue.getText().toUpperCase();
            String newOrganization = _newOrgValue.getText().toUpperCase();
            String newProject = _newProjValue.getText().toUpperCase();
            String newRole = _newRoleValue.getText().toUpperCase();

            _newPersonValue.setText(newPerson);
            _newOrgValue.setText(newOrganization);
            _newProjValue.setText(newProject);
            _newRoleValue.setText(newRole);

            // This single value goes to runCommand as the "person" parameter, so with the person
            // hidden the role is what the command receives as the new owner.
            String newOwner;
            if (_showPerson)
                newOwner = newPerson;
            else
                newOwner = newRole;

            // Dialog field values checking
            String errorMessage = null;
            // Checks run in the order person, project, organization, role, and only the first
            // failure is reported.
            if (_showPerson && (newPerson == null || newPerson.trim().length() == 0))
                errorMessage = "PersonIsRequired";
            else if (newProject == null || newProject.trim().length() == 0)
                errorMessage = "ProjectIsRequired";
            else if (newOrganization == null || newOrganization.trim().length() == 0)
                errorMessage = "OrganizationIsRequired";
            else if (!_showPerson && (newRole == null || newRole.trim().length() == 0))
                errorMessage = "RoleIsRequired";

            // Transfer can't be made to the same owner
            if (errorMessage == null && _showPerson && newPerson.equalsIgnoreCase(_oldPerson) && newOrganization.equalsIgnoreCase(_oldOrganization) && newProject.equalsIgnoreCase(_oldProject))
                errorMessage = "CannotTransferToTheSameOwner";

            if (errorMessage != null) {
                // The message key is pushed under "lcaTransfer" and a failed status is shown. The
                // method returns early, so the dialog stays open for correction.
                MessageStack.pushErrorMessage("lcaTransfer", errorMessage, _session);
                super.showStatusMessage(false);
                return;
            }//if (errorMessage != null)

            // get email and comments values
            boolean sendEmail = _emailCheckBox.getState();
            String comment = _commentValue.getText();
            trace.println("Send Mail: " + sendEmail);
            trace.println("Comment  : " + comment);

            // get extraOptions values
            if (extraOptions != null) {
                Enumeration e = extraOptions.keys();
                while(e.hasMoreElements()) {
                    String key = (String)e.nextElement();
                    CATCheckBox box = (CATCheckBox) extraOptions.get(key);
                    trace.println(key + ": " + box.getState());
                }
            }//if (extraOptions != null)

            // The command takes a list of objects, so the single object is wrapped in a
            // one-element array.
            ENOVIDataObject[] objectsSelected = new ENOVIDataObject[1];
            objectsSelected[0] = super._dataObj;

            boolean status = runCommand(objectsSelected, newOwner, newOrganization, newProject, comment, sendEmail);

            super.showStatusMessage(status);
            // remember the new owner and notify that the object was updated
            if (status) {
                // Builds project.organization.role.person, the format that build1Owner parses
                // back. An empty role gives two adjacent separators, as in "PROJ1.ORG1..USER1".
                String latestRecipient = new StringBuffer().append(newProject).append(RECIPIENT_FIELD_SEPARATOR).append(newOrganization).append(RECIPIENT_FIELD_SEPARATOR).append(newRole).append(RECIPIENT_FIELD_SEPARATOR).append(newPerson).toString();
                trace.println("Saving new owner: " + latestRecipient);
                updateLatestRecipients(latestRecipient);
                super.raiseObjectUpdatedNotification(super._dataObj);
                unstack();
            }

        }
        finally{
            trace.endMethod();
        }
    }//public void onOK

    // selected person changed
    public void onPersonSelected(CATDialog source,CATNotification evt,Object info) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TransferController::onPersonSelected");
        try {
            _personSelected="";
            String[] selectedPerson = getSelectedRow(_personTable);
            if (selectedPerson != null && selectedPerson.length > 0) {
                _personSelected = selectedPerson[0];
            }
            if (needGetContextsForPerson()) {
                getContext();
            }
            else {
                applyPOSelection();
            }

        }
        finally {
            trace.endMethod();
        }
    }//public void onPersonSelected

    // selected context changed
    public void onContextSelected(CATDialog source,CATNotification evt,Object info) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TransferController::onContextSelected");
        try {
            _projSelected="";_orgSelected="";_roleSelected="";
            String[] selectedContext = getSelectedRow(_contextTable);
            if (selectedContext != null && selectedContext.length > 1) {
                _projSelected   = selectedContext[0];
                _orgSelected    = selectedContext[1];
                _roleSelected   = selectedContext[2];
            }
            if (needGetPersonsForContext()) {
                getPerson();
            }
            else {
                applyPOSelection();
            }
        }
        finally {
            trace.endMethod();
        }
    }//public void onContextSelected

    /**
     * This is true only when the context table was the primary search result and a person still
     * has to be chosen for it.
     */
    private boolean needGetPersonsForContext() {
        return (_searchResult == CONTEXT_ONLY) && _showPerson;
    }//private boolean needGetPersonsForContext

    /**
     * This is true whenever the person table came from the search, so picking a person must fill
     * the context table before any context can be applied.
     */
    private boolean needGetContextsForPerson() {
        return (_searchResult == PERSON_ONLY || _searchResult == PERSON_AND_CONTEXT);
    }//private boolean needGetContextsForPerson

    // select a Person from "Latest Recipients" table
    public void onRecipientSelected(CATDialog source,CATNotification evt,Object info) {
        String[] selectedRecipient = getSelectedRow(_latestRecipientsTable);
        if (selectedRecipient != null && selectedRecipient.length == 4) {
            _newProjValue.setText(selectedRecipient[0]);
            _newOrgValue.setText(selectedRecipient[1]);
            _newRoleValue.setText(selectedRecipient[2]);
            if (_showPerson) _newPersonValue.setText(selectedRecipient[3]);
        }
    }//public void onRecipientSelected

    /**
     * Queries the server with the three selected context values. The person table is replaced even
     * when the result is null, since validateTable turns null into an empty table.
     */
    private void getPerson(){
        this.persons= VpmRscManager.getPersonsByContext(_projSelected, _orgSelected,_roleSelected, getLogonToken());
        SimpleDataObject[] SDO = builtFromPersons();
        validateTable(_personTable, SDO);
        _personWebPartFrame.setVisibility(true);
    }//private void getPerson

    /**
     * After a combined search, the contexts come from the map, looked up with a Person built from
     * the selected ID alone. Otherwise they are fetched from the server. Either source may give
     * null, which leaves the context table empty.
     */
    private void getContext(){
        if (_PersonContextsTable != null && _PersonContextsTable.size() > 0) {
            Person p = new Person(_personSelected, "", "");
            this.contexts = (Context[])_PersonContextsTable.get(p);
        }
        else {
            this.contexts= VpmRscManager.getContextsByPerson(_personSelected, getLogonToken());
        }
        SimpleDataObject[] SDO = builtFromContexts();
        validateTable(_contextTable, SDO);
        _contextWebPartFrame.setVisibility(true);
    }//private void getContext

    private String[] getExtraOptions(String objectType){
        // no extra options are defined
        return null;
    }//private String[] getExtraOptions(String objectType)

    /**
     * Adds one check box per name, titled and keyed by that name, in successive grid rows starting
     * at 1. It also makes the check-box frame visible, even when showEmail hid it.
     */
    private void setExtraOptions(String[] extraOptionsName) {
        if (extraOptionsName == null || extraOptionsName.length == 0) {
            return;
        }
        _checkBoxFrame.setVisibility(true);
        extraOptions = new Hashtable(extraOptionsName.length);
        for(int i=0; i < extraOptionsName.length; i++) {
            String name = extraOptionsName[i];
            CATCheckBox chkbox = new CATCheckBox(_checkBoxFrame, extraOptionsName[i]);
            chkbox.setTitle(name);
            _checkBoxFrame.setConstraints(chkbox, new GC(0, i+1, 1, 1, 1, 0));
            extraOptions.put(extraOptionsName[i], chkbox);
        }//for(int i=0;...
    }//private void setExtraOptions

    private void showPerson(boolean show){
        _newPersonLabel.setVisibility(show);
        _newPersonValue.setVisibility(show);
    }//private void showPerson

    /**
     * The check box state follows its visibility, so with email hidden onOK reads false and no
     * mail is requested.
     */
    private void showEmail(boolean show) {
        _checkBoxFrame.setVisibility(show);
        _emailCheckBox.setVisibility(show);
        _emailCheckBox.setState(show);
    }//private void showEmail

    private void showComment(boolean show){
        _commentFrame.setVisibility(show);
        _commentLabel.setVisibility(show);
        _commentValue.setVisibility(show);
    }//private void showComment

    /**
     * Each field is uppercased, but it is written back only when it has non-blank content. Because
     * person stays "" when hidden, a hidden person always leads to a context-only search.
     */
    private void doSearch() {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TransferController::doSearch");
        try {
            String person = "";
            String project, organization, role;
            project = organization = role = "";

            // get input dialog field values
            // and convert them to upper case

            if (_showPerson) {
                person = (_newPersonValue.getText()).toUpperCase();
                if (person.trim().length() > 0) {
                    _newPersonValue.setText(person);
                }
            }

            organization = (_newOrgValue.getText()).toUpperCase();
            if (organization.trim().length() > 0) {
                _newOrgValue.setText(organization);
            }

            project = (_newProjValue.getText()).toUpperCase();
            if (project.trim().length() > 0) {
                _newProjValue.setText(project);
            }

            role = (_newRoleValue.getText()).toUpperCase();
            if (role.trim().length() > 0) {
                _newRoleValue.setText(role);
            }

            // get Person and Contexts list based on the given input values
            if (person.trim().length() == 0) {
                trace.println("Search only for Contexts");
                contexts = VpmRscManager.getContexts(project, organization, role, super.getLogonToken());
                _searchResult = CONTEXT_ONLY;
            }
            else {
                person = starsToPercents(person);
                if (organization.trim().length() == 0 && project.trim().length() == 0 && role.trim().length() == 0) {
                    trace.println("Search only for Persons");
                    persons = VpmRscManager.getPersons(person, super.getLogonToken());
                    _searchResult = PERSON_ONLY;
                }
                else {
                    _searchResult = PERSON_AND_CONTEXT;
                    trace.println("Search for both Persons and Contexts");
                    _PersonContextsTable = VpmRscManager.getPersonsAndContexts(person, project, organization, role, super.getLogonToken());
                    if (_PersonContextsTable != null) {
                        // The persons array follows the map's key enumeration order, which
                        // Hashtable leaves unspecified, so the person table order is not fixed.
                        Enumeration  persObj = _PersonContextsTable.keys();
            			persons = new Person[_PersonContextsTable.size()];
            			for (int index=0; persObj.hasMoreElements(); index++)
            				persons[index] = (Person)persObj.nextElement();
                    }
                }
            }
        }
        finally {
            trace.endMethod();
        }
    }//private void doSearch

    // convert each * in a String to the % wildcard
    private String starsToPercents(String sIn) {
        String sOut = sIn;
        int nIndex = -1;
        StringBuffer sbIn = null;

        while ( (nIndex = sIn.indexOf('*', nIndex + 1)) != -1) {
            if (sbIn == null)
                sbIn = new StringBuffer(sIn);
            sbIn.setCharAt(nIndex, '%');
        }
        if (sbIn != null)
            sOut = sbIn.toString();

        return sOut;
    }//private String starsToPercents

    // fill in table of latest recipients
    private SimpleDataObject[] getLatestRecipients(CATDialog source) {
        CATSession session = source.getSession();
        CATEnvironment env = session.getEnv();
        LCAJDialogUtils.getLogonToken(session);
        _userSettings = new CATSetting(env, false);

        String settingValue = "";
        try {
            settingValue = _userSettings.getString(RECIPIENTS_SETTING, RECIPIENTS_SETTING, "");
        }
        catch (CATSettingException error) {
            //nop
        }
        if (settingValue != null) {
            StringTokenizer tokenizer = new StringTokenizer(settingValue, RECIPIENT_SEPARATOR);
            String recipient;
            while (tokenizer.hasMoreTokens()) {
                recipient = tokenizer.nextToken();
                if (recipient != null) {
                    _latestRecipients.addElement(recipient);
                }
            }
        }

        SimpleDataObject[] tableData = new SimpleDataObject[_latestRecipients.size()];
        for (int i = 0; i < tableData.length; i++) {
            String newRecipient = (String)_latestRecipients.elementAt(i);
            tableData[i] = build1Owner(newRecipient);
        }

        return tableData;
    }//private SimpleDataObject[] getLatestRecipients

    /**
     * Splits on the first three separators. Project and organization must be non-empty, because
     * the index must be above 0, while the role may be empty because an index of 0 is accepted.
     * The person takes the whole remainder, dots included. For example "P1.O1..U1" gives [P1, O1,
     * "", U1], "P1.O1" gives [P1, "", "", ""], and "P1" gives four empty strings.
     */
    private SimpleDataObject build1Owner(String aRecipient){
        String project, organization, role, person;
        project = organization = role = person = "";

        int idx = aRecipient.indexOf(RECIPIENT_FIELD_SEPARATOR);
        if (idx > 0) {
            project = aRecipient.substring(0, idx);
            String mask = aRecipient.substring(idx + RECIPIENT_FIELD_SEPARATOR.length());

            idx = mask.indexOf(RECIPIENT_FIELD_SEPARATOR);
            if (idx > 0) {
                organization = mask.substring(0, idx);
                mask = mask.substring(idx + RECIPIENT_FIELD_SEPARATOR.length());

                // the role may be empty
                idx = mask.indexOf(RECIPIENT_FIELD_SEPARATOR);
                if (idx >= 0) {
                    role = mask.substring(0, idx);
                    person = mask.substring(idx + RECIPIENT_FIELD_SEPARATOR.length());
                }
            }
        }

        return new SimpleDataObject(new String[] {project, organization, role, person});
    }//private SimpleDataObject build1Owner

    /**
     * The new entry goes first, followed by the stored entries in order with any copy of it
     * removed. If exactly MAX_RECIPIENTS entries remain, the last one is dropped. For example,
     * A..F plus G gives "G;A;B;C;D;E", and A..F plus C gives "C;A;B;D;E;F". A save failure is only
     * printed and does not affect the transfer status already shown.
     */
    private void updateLatestRecipients(String latestRecipient) {
        if (latestRecipient == null) {
            return;
        }
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TransferController::updateLatestRecipients");
        try {
            StringBuffer sb = new StringBuffer(latestRecipient);
            _latestRecipients.removeElement(latestRecipient);
            int size = _latestRecipients.size();
            if (size == MAX_RECIPIENTS) {
                size--;
            }
            for (int i = 0; i < size ; i++) {
                sb.append(RECIPIENT_SEPARATOR);
                sb.append((String)_latestRecipients.elementAt(i));
            }

            String newRecipients = sb.toString();
            trace.println("Updated latest recipients: " + newRecipients);

            try {
                _userSettings.setString(RECIPIENTS_SETTING, RECIPIENTS_SETTING, newRecipients, 0);
                _userSettings.saveRepo(RECIPIENTS_SETTING);
            }
            catch (CATSettingException e) {
                e.printStackTrace();
            }
       }
        finally {
            trace.endMethod();
        }
    }//private void updateLatestRecipients

    /**
     * Column titles come from getStringValue with an English default. The person and context
     * tables start empty, and the recipients table is filled from the user setting, which also
     * creates _userSettings.
     */
    private void createTables(CATDialog source) {
        String[] tableColumnHeaders;
        SimpleDataObject[] tableData;

        tableColumnHeaders = new String[] {
                getStringValue("UserID", "ID"),
                getStringValue("FirstName", "First Name"),
                getStringValue("LastName", "Last Name")
        };
        tableData = new SimpleDataObject[0];
        makeTable(_personTable, tableColumnHeaders, tableData);

        String organization = getStringValue("Organization", "Organization");
        String project      = getStringValue("Project", "Project");
        String role         = getStringValue("Role", "Role");
        tableColumnHeaders = new String[] {project, organization, role};
        tableData = new SimpleDataObject[0];
        makeTable(_contextTable, tableColumnHeaders, tableData);

        tableColumnHeaders = new String[] {
                project, organization, role,
                getStringValue("Person", "Person")
        };
        tableData = getLatestRecipients(source);
        makeTable(_latestRecipientsTable, tableColumnHeaders, tableData);
    }//private void createTables(CATDialog)

    /**
     * Returns null when there is no result rather than an empty array, and validateTable turns
     * that into an empty table. The rows are ID, first name, last name, in array order.
     */
    private SimpleDataObject[] builtFromPersons(){
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TransferController::builtFromPersons");
        try {
            SimpleDataObject[] tableData = null;
            if (persons != null) {
                tableData = new SimpleDataObject[persons.length];
                for (int i = 0; i < tableData.length; i++) {
                    trace.println("Person " + i + ": " + persons[i].toString());
                    tableData[i] = new SimpleDataObject(new String[] {
                            (persons[i].getId()),
                            persons[i].getFirstName(),
                            persons[i].getLastName()
                    });
                }
            }
            return tableData;
        }
        finally {
            trace.endMethod();
        }
    }//private SimpleDataObject[] builtFromPersons

    /**
     * Works like builtFromPersons, producing project, organization, role rows, or null when
     * contexts is null.
     */
    private SimpleDataObject[] builtFromContexts(){
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TransferController::builtFromContexts");
        try {
            SimpleDataObject[] tableData = null;
            if (contexts != null) {
                tableData = new SimpleDataObject[contexts.length];
                for (int i = 0; i < tableData.length; i++) {
                    trace.println("Context " + i + ": " + contexts[i].toString());
                    tableData[i] = new SimpleDataObject(new String[] {
                            contexts[i].getProject(),
                            contexts[i].getOrganization(),
                            contexts[i].getRole()
                    });
                }
            }
            return tableData;
        }
        finally {
            trace.endMethod();
        }
    }//private SimpleDataObject[] builtFromContexts

    /**
     * Only the person frame is shown, and all selections are cleared, because the fields must now
     * wait for a fresh pick.
     */
    private void handlePersonResult(){
        SimpleDataObject PersonResult[] =builtFromPersons();
        validateTable(_personTable,PersonResult);
        _contextWebPartFrame.setVisibility(false);
        _personWebPartFrame.setVisibility(true);
        _poSelectionFrame.setVisibility(true);
        clearSelectionForAllTables();
    }//private void handlePersonResult

    /**
     * This mirrors handlePersonResult for a context-only search, showing only the context frame.
     */
    private void handleContextResult(){
        SimpleDataObject ContextResult[] =builtFromContexts();
        validateTable(_contextTable,ContextResult);
        _personWebPartFrame.setVisibility(false);
        _contextWebPartFrame.setVisibility(true);
        _poSelectionFrame.setVisibility(true);
        clearSelectionForAllTables();
    }//private void handleContextResult

    /**
     * Both frames are shown. The first person is selected through key "0", the hex key of row 0,
     * and onPersonSelected is called directly, so the first person's contexts from the map appear
     * without a click.
     */
    private void handlePersonContextResult(CATDialog source, CATNotification evt, Object info){
        handlePersonResult();
        _contextWebPartFrame.setVisibility(true);
        _personWebPartFrame.setVisibility(true);
        _poSelectionFrame.setVisibility(true);

        if (persons != null && persons.length > 0) {
            String[] firstKey = { String.valueOf(0) };
            _personTable.setSelectedKeys(firstKey);
            onPersonSelected(source, evt, info);
        }
    }//private void handlePersonContextResult

    /**
     * All three tables are cleared, and the stored person and context selections are reset along
     * with their tables.
     */
    private void clearSelectionForAllTables() {
        clearTableSelection(_personTable);
        clearTableSelection(_contextTable);
        clearTableSelection(_latestRecipientsTable);
    }//private void clearSelectionForAllTables

    /**
     * Resets the remembered strings tied to this table. The recipients table has no stored
     * selection, so only its key selection is cleared.
     */
    private void clearTableSelection(CATTable table) {
        if (table == _personTable){
            _personSelected = "";
        }
        if (table == _contextTable) {
            _projSelected=_orgSelected=_roleSelected ="";
        }
        table.setSelectedKeys(new String[0]);
    }//private void clearTableSelection(CATTable)

    /**
     * Each table allows one selected row. The model is created here once, and later refreshes only
     * swap its rows through validateTable.
     */
    private void makeTable(CATTable table, String[] tableColumnHeaders, SimpleDataObject[] tableData) {
        table.setSelectionMode (1);
        table.setMultipleSelection(false);
        table.setKeyModel(new SimpleKeyTableModel(this, tableColumnHeaders, tableData));
        clearTableSelection(table);
    }//private void makeTable(CATTable, String[], SimpleDataObject[])

    /**
     * The table must already hold a SimpleKeyTableModel from makeTable, because of the cast. The
     * rows are replaced in place, with null treated as empty, and the selection is cleared because
     * old keys could point at other rows.
     */
    private void validateTable(CATTable table, SimpleDataObject[] tableData) {
        if (tableData == null) {
            tableData = new SimpleDataObject[0];
        }
        SimpleKeyTableModel model = (SimpleKeyTableModel)table.getKeyModel();
        model.setData(tableData);
        clearTableSelection(table);
    }//private void validateTable(CATTable, SimpleDataObject[])

    /**
     * Keys are hex row indexes produced by SimpleKeyTableModel.getKeys. Only the first key is
     * used, so "a" selects row 10. It returns that row's cell array, or null when nothing is
     * selected, the key fails to parse, or the index is out of range.
     */
    private String[] getSelectedRow(CATTable table) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TransferController::getSelectedRow");

        String[] selectedKeys = table.getSelectedKeys();
        String[] selectedRow = null;
        try {
            //get the selected row from table's selected key
            int idx = -1;

            if (selectedKeys != null && selectedKeys.length > 0) {
                trace.println("Number of rows selected: " + selectedKeys.length);
                trace.println("First selected row: " + selectedKeys[0]);
                try {
                    idx = Integer.parseInt(selectedKeys[0], 16);
                }
                catch (NumberFormatException nfe) {
                    trace.printError(nfe);
                }
            }

            SimpleKeyTableModel model = (SimpleKeyTableModel) table.getKeyModel();
            SimpleDataObject[] tableData = model.getData();
            if (idx >= 0 && tableData != null && tableData.length > idx) {
                selectedRow = tableData[idx].getData();
            }
        }
        finally {
            trace.endMethod();
        }

        return (selectedRow);
    }//private String[] getSelectedRow

    /**
     * The old person comes from the master version's owner, falling back to the "V_user" attribute
     * when that is empty or the lookup throws. New organization and project are prefilled from the
     * old ones and the role is blanked, while the new person field keeps its current text.
     */
    private void initDialogForm(CATDialog source) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TransferController::initDialogForm");

        String[] extraOptionsName = null;
        try {
            if (super._dataObj != null) {
                // get current owner and company values
                try {
                    ENOVIMasterVersionObject master = (ENOVIMasterVersionObject) super._dataObj.getInterface(ENOVIMasterVersionObject.class);
                    if (master != null){
                       _oldPerson = master.getVersionOwner(super._dataObj);
                    }
                }
                catch (Exception e) {
                    trace.println(e.getMessage());
                }
                if (_oldPerson == null || _oldPerson.length() == 0){
                    _oldPerson = (String) super._dataObj.getAttrValue("V_user");
                }
                _oldOrganization = (String) super._dataObj.getAttrValue("V_organization");
                _oldProject = (String) super._dataObj.getAttrValue("V_project");

                extraOptionsName = getExtraOptions(super._dataObj.getObjectType());
            }
            _oldPersonValue.setText(_oldPerson);
            _oldOrgValue.setText(_oldOrganization);
            _oldProjValue.setText(_oldProject);

            _newOrgValue.setText(_oldOrganization);
            _newProjValue.setText(_oldProject);
            _newRoleValue.setText("");

            setExtraOptions(extraOptionsName);
            createTables(source);
        }
        finally {
            trace.endMethod();
        }
    }//private void initDialogForm


    /**
     * The command name comes from the object's web type. When none is defined it returns false
     * without pushing messages, and onOK then shows a failed status. On success, the command's
     * "object" result is announced as updated, and the command's messages are pushed whether or
     * not it succeeded.
     */
    private boolean runCommand( ENOVIDataObject[] objects,
                                String person,
                                String organization,
                                String project,
                                String comment,
                                boolean sendEmail) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TransferController::runCommand");

        boolean status = false;
        try {
            String transferCommand = super._dataObj.getWebType().getTransferCommand();
            if (transferCommand != null){
                trace.println("TransferController.runCommand: " + transferCommand);
                ENOVIClientCommand command = ENOVCommandFactory.createClientCommand(transferCommand, super.getLogonToken());
                //we have to call the server command with a list of ENOVIDataObject
                command.setParameter("uuidList", objects);
                command.setParameter("person", person);
                command.setParameter("organization", organization);
                command.setParameter("project", project);
                command.setParameter("comment", comment);
                command.setParameter("sendMail", sendEmail);
                status = command.execute();
                if (status)
                    super.raiseObjectUpdatedNotification(command.getObjectResult("object"));
                MessageStack.pushMessages(command, _session);
                trace.println("Execute server transfer method: " + status);
            }
            else
                trace.println("TransferCommand is not defined for this object type");
        }
        finally {
            trace.endMethod();
        }

        return (status);
    }//private boolean runCommand


    // table model for fixed table cell contents
    private static class SimpleKeyTableModel extends CATKeyTableModel {

        private String[] _columnTitles;
        private SimpleDataObject[] _rows;

        public SimpleKeyTableModel(TransferController parentController, String[] columnTitles) {
            this(parentController, columnTitles, new SimpleDataObject[0]);
        }

        public SimpleKeyTableModel(TransferController parentController, String[] columnTitles, SimpleDataObject[] rows) {
            _rows = rows;
            _columnTitles = columnTitles;
        }

        public void setData(SimpleDataObject[] tableData) {
            _rows = tableData;
        }//public void setData

        public SimpleDataObject[] getData() {
            return _rows;
        }//public SimpleDataObject[] getData

        // interface methods
        public boolean isColumnSortable(int col) {
            return false;
        }//public boolean isColumnSortable

        /**
         * Fills keys for consecutive rows from startRow. For example, startRow 10 with three slots
         * gives "a", "b", "c".
         */
        public void getKeys(int startRow,String[] keys) {
            for(int i=0; i<keys.length; i++)
                keys[i] = Integer.toHexString(startRow+i);
        }//public void getKeys

        public int getKeyCount() {
            return _rows.length;
        }//public int getKeyCount

        public int getColumnCount() {
            return _columnTitles.length;
        }//public int getColumnCount

        public String getColumnTitle(int col) {
            return _columnTitles[col];
        }//public String getColumnTitle

        /**
         * The key is decoded back to a row index, so "1f" is row 31. A bad key, or a row or column
         * out of range, gives "" instead of throwing.
         */
        public String getCell(String key,int col) {
            int rowIndex = -1;
            try {
                rowIndex = Integer.parseInt(key, 16);
            }
            catch (NumberFormatException nfe) {
            }

            String cellValue = "";
            if (rowIndex >= 0 && rowIndex < getKeyCount() && col >= 0 && col < getColumnCount())
                cellValue = _rows[rowIndex].getData()[col];
            return cellValue;
        }//public String getCell
    }//private static class SimpleKeyTableModel

    /**
     * Holds one table row as its cell strings in column order, keeping the array it was given.
     */
    private class SimpleDataObject {
        private String[] _data;

        public SimpleDataObject(String[] data) {
            _data = data;
        }//public SimpleDataObject

        public String[] getData() {
            return _data;
        }//public String[] getData
    }//private class SimpleDataObject

}//public class TransferController
