/*
 * Refreshes the single selected object. It clears the logon token's client cache, then runs a
 * server-side RefreshCmd on the object's UUID and pushes the command's messages to the session. It
 * shows a success or failure status, and on success raises an object-updated notification for the
 * UUID the command returns.
 */
package com.ds.lcajappbase.lcajappcmds.command.lcarefresh;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.CacheManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

public class Generic extends LCABaseCommand
{
	private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.Generic.Refresh";
	private static final String MSG_FILE = "lcaRefresh";
	
	public void execute(CATSession iSession)
	{
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "Generic.Refresh::execute");
        try
        {
    		ENOVILogonToken logonToken = LCAJDialogUtils.getLogonToken(iSession);
    		CacheManager cacheManager = logonToken.getCacheManager();
    		// The client cache is cleared before the refresh runs; a token with no cache manager
    		// skips this step.
    		if (cacheManager != null)
    			cacheManager.clear();
    		ENOVIClientCommand command = ENOVCommandFactory.createClientCommand("RefreshCmd", logonToken);
    		command.setUUIDParameter("object", getSingleObjectUUID(iSession));
    		boolean result = command.execute();
    		MessageStack.pushMessages(command, iSession);
    		trace.println("RefreshCmd result = " + result);
    		showStatusMessage(iSession, result);
    		if (result) {
    			String objectUUID = command.getObjectResult("object").getObjectUUID();
    			raiseObjectUpdatedNotification(iSession, objectUUID);
    		}
        }
        finally
        {
            // Ends the trace even when a step throws, so each startMethod is paired with
            // endMethod.
            trace.endMethod();
        }		
	}
}
