/*
 * Replaces the shared session clipboard with the portal UIDs of the current selection, then tells
 * listeners through the session hookup under the name lcaclipboard. The clipboard Vector lives in
 * the session property LCA.Clipboard and is created once, on first use, then reused, so code that
 * reads that property sees the same instance.
 */
package com.ds.lcajappbase.lcajappcmds.command.lcacopy;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATCallbackSource;
import com.dassault_systemes.catjdialog.CATHookup;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.notifications.LCAHookupNotification;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;

import java.util.Vector;

public class Generic extends LCABaseCommand {
    
    public void execute(CATSession iSession) {
        Vector<PortalUID> clipboard = (Vector<PortalUID>)iSession.getProperty("LCA.Clipboard");
        if (clipboard == null) {
            clipboard = new Vector<PortalUID>();
            iSession.setProperty("LCA.Clipboard", clipboard);
        }
        
        // Clearing first makes each copy replace the earlier contents: copying two objects leaves
        // exactly two entries.
        clipboard.removeAllElements();
        PortalUID[] objUIDs = LCAJPortalUtils.getUUIDsPortalUIDs(iSession, getUUIDs(iSession));
        for (int i = 0; i < objUIDs.length; i++) {
            clipboard.addElement(objUIDs[i]);           
        }
        LCAHookupNotification n = new LCAHookupNotification(clipboard, "lcaclipboard");
        
        CATCallbackSource eventSource = CATHookup.getHookup(iSession);
        eventSource.sendNotification(n);
        
        showStatusMessage(iSession, true);
    }
}
