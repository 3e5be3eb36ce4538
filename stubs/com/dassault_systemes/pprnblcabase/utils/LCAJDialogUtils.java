// Stand-in for the host's dialog helpers: the session's logon and objects, dialog parameters,
// clearing frames and stacking views.
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import standin.Dialogs;

import java.util.ArrayList;

public class LCAJDialogUtils {
    public static ENOVILogonToken getLogonToken(CATSession session) {
        return (ENOVILogonToken) session.getProperty("ENOVILogonToken");
    }

    public static ENOVIDataObject getDataObject(CATSession session, String uuid, ENOVTypeMask mask) {
        return uuid == null ? null : getLogonToken(session).getCacheManager().get(uuid);
    }

    /**
     * Adds name to a dialog parameter string: name=value for text, else the bare name with the
     * value kept in the session (volatile when asked) for the dialog to take.
     */
    public static void addParameter(CATSession session, String name, Object value, StringBuffer params, boolean isVolatile) {
        if (value == null) return;
        if (params.length() > 0) params.append(';');
        if (value instanceof String) {
            params.append(name).append('=').append(value);
            return;
        }
        if (isVolatile) session.setVolatileProperty(name, value);
        else session.setProperty(name, value);
        params.append(name);
    }

    public static void removeAllKids(CATFrame frame) {
        for (Object child : new ArrayList<>(((CATDialog) frame).children())) ((CATDialog) child).requestDestruction();
    }

    /** Stacks a view for a document (a type name, an object...) in the dialog's window. */
    public static void stackView(CATDialog dialog, String view, String document, boolean replace) {
        CATSession session = dialog.getSession();
        Dialogs.stack(session, dialog.getWindow() != null ? dialog.getWindow() : CATSessionManager.getSessionManager(session).mainWindow(),
                view, null, null, document);
    }

    public static void hideOKButton(CATDialogBox dialogBox) {
        dialogBox.setOKVisibility(false);
    }

    public static String getXMLDlgName(CATDialog dialog) {
        return dialog.getMessageCatalog();
    }
}
