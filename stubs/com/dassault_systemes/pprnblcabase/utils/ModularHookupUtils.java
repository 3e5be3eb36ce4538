// Stand-in for the host's modular hookup: commands issued on objects for the navigator.
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATHookup;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.notifications.LCAHookupNotification;

public class ModularHookupUtils {
    /** The id of the window the dialog is shown in. */
    public static String getModularID(CATDialog dialog) {
        return dialog.getWindow() == null ? null : "window" + dialog.getWindow().getNumber();
    }

    /** Tells the navigator that the command was issued on the object (e.g. lcaclose). */
    public static void issueCommandHookup(ENOVIDataObject object, String command, CATDialog dialog) {
        CATHookup.getHookup(dialog.getSession()).sendNotification(new LCAHookupNotification(object, command));
    }
}
