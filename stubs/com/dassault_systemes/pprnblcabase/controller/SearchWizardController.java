// Stand-in for the host's search wizard controller: a criteria frame (frame 0) and a results
// frame (frame 1) of one object's dialog; subclasses give the search types and run their command
// on the results the user picks.
package com.dassault_systemes.pprnblcabase.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public class SearchWizardController extends LCASingleObjectDialogController {
    public CATDialogBox _dialogBox;
    public CATFrame _mainFrame;
    protected int _currFrame;

    public void onCreate(CATDialog source, CATNotification notification, Object data) {
        super.onCreate(source, notification, data);
        initCriteria();
        internalSetDialogBoxButtons(_currFrame);
        updateTitle();
    }

    protected String getSearchWizardDialog() {
        return null;
    }

    protected void initCriteria() {
        initTypeList();
    }

    protected void initTypeList() {
    }

    public void doTypeSelected(String type) {
    }

    protected String[] getSearchTypes() {
        return null;
    }

    protected boolean canMultiSelectResults() {
        return true;
    }

    protected boolean processFrame() {
        return false;
    }

    protected void runCommand(ENOVIDataObject[] objects) {
    }

    protected void internalSetDialogBoxButtons(int frame) {
    }

    protected String getDialogBoxTitle() {
        return _dialogBox == null ? null : _dialogBox.getNLS("Title", "");
    }

    protected void updateTitle() {
        if (_dialogBox != null) _dialogBox.setTitle(getDialogBoxTitle());
    }

    /** selected when the list holds it, else the list's first entry. */
    protected String initFromList(String[] list, String selected) {
        for (String s : list) if (s.equals(selected)) return s;
        return list.length > 0 ? list[0] : null;
    }

    public void onOK(CATDialog source, CATNotification notification, Object data) {
        processFrame();
    }

    public void onApply(CATDialog source, CATNotification notification, Object data) {
        processFrame();
    }
}
