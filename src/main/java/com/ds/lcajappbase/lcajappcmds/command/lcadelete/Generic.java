/*
 * Deletes the selected objects with a server client command chosen from the Type parameter, then
 * reports the outcome. execute checks the selection, resolves the delete command for the type,
 * runs it once for all UUIDs, pushes its messages and shows a status message. Only on success does
 * it clear the logon token's cache and send one object-updated notification for each selected
 * object.
 */
package com.ds.lcajappbase.lcajappcmds.command.lcadelete;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATCallbackSource;
import com.dassault_systemes.catjdialog.CATHookup;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.notifications.LCAObjectUpdatedNotification;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

public class Generic extends LCABaseCommand {


	private static final String TRACE_NAME = "LCAJAppBase.LCAJAppCmds.Generic.lcadelete";
	
	public Generic() {
	}
	
	public void execute(CATSession iSession) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "Generic.lcadelete::execute");
        try {
            String[] uuids = getUUIDs(iSession);
            // An empty or missing selection ends the command before any type lookup or server
            // call.
            if (uuids == null || uuids.length == 0) {
                trace.println("No objects");
                return;
            }
            
            String objectType = getObjectType();
            trace.println("webType = " + objectType);
            // Without Type no delete command can be resolved, so the command stops with a trace
            // error.
            if(objectType == null) {
                trace.printError("Missing required parameter \"Type\"");
                return;
            }
            String deleteCommand = getDeleteCommand(objectType);
            trace.println("Delete single IDL command name = " + deleteCommand);
            if(deleteCommand == null) {
                trace.printError("Delete command not defined for type: " + objectType);
                return;
            }

            // All selected UUIDs go to one command as the objects parameter, so three selected
            // objects cost one server call, not three.
            ENOVIClientCommand delete = ENOVCommandFactory.createClientCommand(deleteCommand, getLogonToken(iSession));
            delete.setUUIDParameter("objects", uuids);

            boolean isOK = delete.execute();

            // Messages are pushed whether or not the delete succeeded, so failures also reach the
            // user.
            MessageStack.pushMessages(delete, iSession);

            trace.println(deleteCommand + " result = " + isOK);

            showStatusMessage(iSession, isOK);

            if (isOK) {
                //clear out the IDL cache
                LCAJDialogUtils.getLogonToken(iSession).getCacheManager().clear();
                //raise notifications so listeners can act
                raiseObjectUpdatedNotifications(iSession);
            }
        }
        finally {
            // Ends the trace on every exit, including the early returns above.
            trace.endMethod();
        }        
	}
	
	/**
	 * Resolves the selection as portal UIDs and sends one LCAObjectUpdatedNotification for each
	 * through the session hookup; an empty selection sends nothing.
	 */
	public void raiseObjectUpdatedNotifications(CATSession iSession) {
		PortalUID[] ids = getPortalUIDs(iSession);
		if ((ids == null) || (ids.length <= 0)) return;
		CATCallbackSource	src = CATHookup.getHookup(iSession);

		for (int i = 0; i < ids.length; i++) {
			src.sendNotification(new LCAObjectUpdatedNotification(ids[i]));
		}
		
		return;
	}	

    protected String getObjectType() {
        return (String) getParameter("Type");
    }

    /**
     * @param objectType type to retrieve delete command name for
     */
    protected String getDeleteCommand(String objectType) {
        return ENOVWebType.getWebType(objectType).getDeleteCommand();
    }
}
