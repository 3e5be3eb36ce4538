// Stand-in for the host's controller of command dialogs: the command the dialog runs for
// (LCACommandObject), status messages, objects of the server and update notifications.
package com.dassault_systemes.pprnblcabase.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATHookup;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.notifications.LCAHookupNotification;
import com.dassault_systemes.pprnblcabase.notifications.LCAObjectUpdatedNotification;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommand;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

public class LCABaseDialogController extends LCABaseController {
    protected PPRCommand _lcaCmdObject;

    public void onCreate(CATDialog source, CATNotification notification, Object data) {
        super.onCreate(source, notification, data);
        if (_lcaCmdObject == null) _lcaCmdObject = (PPRCommand) getParameter("LCACommandObject");
    }

    public boolean noCurrentCommand() {
        return _lcaCmdObject == null;
    }

    public void setCurrentCommand(String type, String command) {
        _lcaCmdObject = PPRCommand.getCommand("ENOVIA", "default", type, command, _session);
    }

    public void showStatusMessage(boolean ok) {
        MessageStack.showStatus(_session, ok, null);
    }

    public void showStatusMessage(boolean ok, String about) {
        MessageStack.showStatus(_session, ok, about);
    }

    public void showNoSelectionMessage(boolean clearFirst) {
        MessageStack.pushErrorMessage("LCABase", "NoSelection", _session, clearFirst);
    }

    public void raiseObjectUpdatedNotification(ENOVIDataObject object) {
        if (object != null) CATHookup.getHookup(_session).sendNotification(new LCAObjectUpdatedNotification(_session, object));
    }

    /** Asks the relationship navigator to add the object to its tree. */
    public void addToRelationshipNavigator(ENOVIDataObject object) {
        CATHookup.getHookup(_session).sendNotification(new LCAHookupNotification(object, "AddToRelNav"));
    }

    /** The UUID of the object the dialog was opened for. */
    public String getObjectUUID() {
        return (String) getParameter("UUID");
    }

    public ENOVIDataObject getDataObject(String uuid) {
        return LCAJDialogUtils.getDataObject(_session, uuid, ENOVTypeMask.READ_MASK);
    }

    public ENOVIDataObject getDataObject(ENOVTypeMask mask) {
        return LCAJDialogUtils.getDataObject(_session, getObjectUUID(), mask);
    }
}
