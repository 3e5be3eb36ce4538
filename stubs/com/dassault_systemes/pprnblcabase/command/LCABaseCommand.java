// Stand-in for the host's command base: the parameters a menu command runs with (PortalUIDs, the
// navigator selection, and the Key=Value pairs given), the selection's objects, and the stacking
// of the command's dialogs (one per object, one for all, or one for the command's type).
package com.dassault_systemes.pprnblcabase.command;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATHookup;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.notifications.LCAObjectUpdatedNotification;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommand;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import standin.Dialogs;
import standin.Portal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public abstract class LCABaseCommand {
    protected Hashtable _parms = new Hashtable();
    private PPRCommand _command;
    private boolean _capture;
    private String _captured;

    public abstract void execute(CATSession session);

    public void setCommand(PPRCommand command) {
        _command = command;
    }

    public String getName() {
        return _command == null ? getClass().getName() : _command.getName();
    }

    public Object getParameter(String name) {
        return _parms.get(name);
    }

    public void setParameter(String name, Object value) {
        if (value != null) _parms.put(name, value);
    }

    /** Runs the command and gives the dialog it would open, without opening it. */
    public String capture(CATSession session) {
        _capture = true;
        execute(session);
        return _captured;
    }

    protected PortalUID[] getPortalUIDs(CATSession session) {
        return (PortalUID[]) _parms.get("PortalUIDs");
    }

    protected String[] getUUIDs(CATSession session) {
        PortalUID[] uids = getPortalUIDs(session);
        return uids == null ? null : LCAJPortalUtils.getPortalUIDsUUIDs(session, uids);
    }

    /** The selected objects, or null when nothing is selected. */
    protected ENOVIDataObject[] getObjects(CATSession session) {
        PortalUID[] uids = getPortalUIDs(session);
        if (uids == null || uids.length == 0) return null;
        List<ENOVIDataObject> result = new ArrayList<>();
        for (PortalUID uid : uids) {
            ENOVIDataObject o = LCAJPortalUtils.getPortalUIDObject(session, uid);
            if (o != null) result.add(o);
        }
        return result.toArray(new ENOVIDataObject[0]);
    }

    protected String getSingleObjectUUID(CATSession session) {
        String[] uuids = getUUIDs(session);
        return uuids == null || uuids.length == 0 ? null : uuids[0];
    }

    protected ENOVILogonToken getLogonToken(CATSession session) {
        return LCAJDialogUtils.getLogonToken(session);
    }

    protected void showStatusMessage(CATSession session, boolean ok) {
        MessageStack.showStatus(session, ok, null);
    }

    protected void raiseObjectUpdatedNotification(CATSession session, String uuid) {
        ENOVIDataObject o = LCAJDialogUtils.getDataObject(session, uuid, null);
        CATHookup.getHookup(session).sendNotification(new LCAObjectUpdatedNotification(o != null
                ? LCAJPortalUtils.getPortalUID(session, o) : PortalUID.getPortalUID("ENOVIA", "default", uuid, null)));
    }

    protected boolean stackMultiObjectOneDialog() {
        return false;
    }

    protected void showURL(CATSession session, String url) {
        Portal.showURL(url);
    }

    private void stack(CATSession session, String dialog, String params, Map<String, Object> objects, boolean newWindow) {
        if (_capture) {
            _captured = dialog;
            return;
        }
        Map<String, Object> all = new HashMap<>();
        if (_command != null) all.put("LCACommandObject", _command);
        if (objects != null) all.putAll(objects);
        CATSessionManager manager = CATSessionManager.getSessionManager(session);
        CATDocumentManager window = newWindow ? manager.newCommandWindow(null, true) : manager.mainWindow();
        Dialogs.stack(session, window, dialog, params, all, null);
    }

    private Map<String, Object> object(String uuid) {
        Map<String, Object> m = new HashMap<>();
        m.put("UUID", uuid);
        return m;
    }

    protected void stackSingleObjectDialog(CATSession session, String dialog) {
        stackSingleObjectDialog(session, dialog, null, false);
    }

    protected void stackSingleObjectDialog(CATSession session, String dialog, boolean newWindow) {
        stackSingleObjectDialog(session, dialog, null, newWindow);
    }

    protected void stackSingleObjectDialog(CATSession session, String dialog, String params) {
        stackSingleObjectDialog(session, dialog, params, false);
    }

    /** Stacks the dialog for the first selected object. */
    protected void stackSingleObjectDialog(CATSession session, String dialog, String params, boolean newWindow) {
        String uuid = getSingleObjectUUID(session);
        if (uuid == null) {
            WSTraceMgr.printError("No object selected for " + dialog);
            return;
        }
        stack(session, dialog, params, object(uuid), newWindow);
    }

    protected void stackMultiObjectDialog(CATSession session, String dialog, boolean newWindow) {
        stackMultiObjectDialog(session, dialog, null, newWindow);
    }

    /** Stacks one dialog per selected object, or one for all of them (UUIDs) when stackMultiObjectOneDialog. */
    protected void stackMultiObjectDialog(CATSession session, String dialog, String params, boolean newWindow) {
        String[] uuids = getUUIDs(session);
        if (uuids == null || uuids.length == 0) {
            WSTraceMgr.printError("No object selected for " + dialog);
            return;
        }
        if (stackMultiObjectOneDialog()) {
            Map<String, Object> objects = object(uuids[0]);
            objects.put("UUIDs", uuids);
            stack(session, dialog, params, objects, newWindow);
        } else {
            for (String uuid : uuids) stack(session, dialog, params, object(uuid), newWindow);
        }
    }

    /** Stacks the dialog of the command itself, handing the command's text parameters (Type...) on. */
    protected void stackEntityDialog(CATSession session, String dialog, String params, boolean newWindow) {
        Map<String, Object> objects = new HashMap<>();
        for (Object key : _parms.keySet())
            if (_parms.get(key) instanceof String) objects.put((String) key, _parms.get(key));
        stack(session, dialog, params, objects, newWindow);
    }
}
