// Stand-in for the host's controller of a dialog about one object (the UUID parameter), read
// when the dialog is created and again by loadObject.
package com.dassault_systemes.pprnblcabase.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public class LCASingleObjectDialogController extends LCABaseDialogController {
    protected ENOVIDataObject _dataObj;
    public CATLabel _labelObject;

    public void onCreate(CATDialog source, CATNotification notification, Object data) {
        super.onCreate(source, notification, data);
        loadObject();
    }

    protected ENOVTypeMask getDataMask() {
        return ENOVTypeMask.READ_MASK;
    }

    protected void loadObject() {
        _dataObj = getDataObject(getDataMask());
        if (_labelObject != null && _dataObj != null) _labelObject.setTitle(_dataObj.getObjectName());
    }

    protected boolean validate() {
        return true;
    }
}
