/*
 * Sends the one selected object to the tree view. It reads the selection's PortalUIDs and, when
 * exactly one is present, fires a TreeViewNotification carrying that UID's string form through the
 * session's callback hookup.
 */
package com.ds.lcajappbase.lcajappcmds.command.lcasendtotreeview;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATCallbackSource;
import com.dassault_systemes.catjdialog.CATHookup;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprjnavigatorcommonui.pprncuitreeviewbase.notifications.TreeViewNotification;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;

public class Generic extends LCABaseCommand
{
	private static final String TRACE_NAME = "LCAJAppBase.LCAJAppCmds." + Generic.class.getSimpleName() + "." + "lcasendtotreeviewe";

	private String _uuid;
	
    public void execute(CATSession iSession)
    {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "Generic.lcasendtotreeview:execute");
        try {
    	//get the PortalUID of the selected object
    	PortalUID[] puid = getPortalUIDs(iSession);
        	
    	// An empty or multiple selection ends the command with only a trace line and no
    	// notification; a null array is treated like an empty one.
    	if(puid == null || puid.length == 0) {
			trace.println("No objects");
			return;
    	} else if(puid.length > 1) {
			trace.println("To many objects");
			return;
    	}

    	CATCallbackSource cb = CATHookup.getHookup(iSession);
    	
    	cb.sendNotification(new TreeViewNotification(puid[0].toString()));
        } finally {
        trace.endMethod();
        }
    }
}
