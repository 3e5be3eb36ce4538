package com.ds.lcajappbase.lcajappcmds.command.lcadocfileattach;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

/**
 * Subclasses supply the attach relation name. The base class creates the document revision and
 * opens the file attach dialog.
 */
public abstract class Generic extends LCABaseCommand {

    /**
     * Holds the revision from the last successful createRevision. A failed create leaves it
     * unchanged.
     */
    protected ENOVIDataObject   _docRev;

    private static final String TRACE_NAME = "LCAJAppBase.LCAJAppCmds.Generic.lcaDocFileAttach";
    
    public void execute(CATSession iSession)
    {
    	
    	WSTrace dfaTrace = WSTraceMgr.startMethod(TRACE_NAME,"Generic.lcadocfileattach::execute");
        // The dialog is stacked only when the revision was created. A failure shows a failed
        // status message and stacks nothing.
        if(createRevision(iSession))
        {
        	dfaTrace.println("createRevision is successful");
        }
        else 
        {
        	dfaTrace.println("createRevision failed");
        	showStatusMessage(iSession, false);
        	dfaTrace.endMethod();
        	return;
        }

        boolean doAddReferenceStep = false;
        String attachRelation = getAttachRelation();
        
        StringBuffer   bufParams = new StringBuffer();
        // Passes the revision object and the relation name to the docFileAttach dialog.
        LCAJDialogUtils.addParameter(iSession, "DocRev",           _docRev,             bufParams, false);
        LCAJDialogUtils.addParameter(iSession, "AttachRelation",   attachRelation,      bufParams, false);
        stackSingleObjectDialog(iSession, "docFileAttach", bufParams.toString(), doAddReferenceStep);
        dfaTrace.endMethod();
    }
    
    
     /**
     * 
     * @return The document to file attach relationship name.
     */
    public abstract String  getAttachRelation();

    /**
     * Creates a new document revision. It does not handle bulk create.
     * 
     * @param iSession The session for the transaction.
     * 
     * @return true if the object was created, false otherwise.
     */
    protected boolean  createRevision(CATSession iSession)
    {
        
    	// Returns false when there is no logon token, when the command fails, or when no object
    	// comes back. Exceptions are traced and also end in false.
    	WSTrace dfaTrace = WSTraceMgr.startMethod(TRACE_NAME, "Generic.lcadocfileattach::createRevision");

    	dfaTrace.println("cotah - latest changes = ");
       
        try {
            ENOVIDataObject newDocRev;
        	
            boolean        isOK        = false;
            
            ENOVILogonToken loginToken  = getLogonToken(iSession);
            if (loginToken == null)
            {
            	dfaTrace.println("ERROR: Logon token is NULL");
            	return false;
            }
        
            // create the blank B-O
	    	newDocRev = ENOVTypeFactory.getTypeEngine(loginToken).createInstance("DocRevision");
	    	// set V_ID to empty string so that the application will auto gen id
	    	String	v_id = new String("");
	    	dfaTrace.println("Setting V_ID to empty for auto gen id ");
	    	newDocRev.setAttrValue("V_ID", v_id);
            // The blank instance is only sent to the server. The created revision is read back
            // from the "object" result.
            ENOVIClientCommand command = ENOVCommandFactory.createClientCommand("CreateDocRevisionCmd", loginToken);
            command.setParameter("object", newDocRev, false);
	    	command.setParameter("V_type", "");
            isOK = command.execute();

            //
            // Extract any messages or exceptions info from the client command and stack them up
            // into the MessageStack
            //
            MessageStack.pushMessages(command, iSession);
            
            dfaTrace.println("revision create ok = " + isOK);
            if (isOK) {
                // Only a non-null result counts as success. A command that reports success without
                // returning an object still ends in false.
                _docRev = command.getObjectResult("object");
                
                dfaTrace.println("_docRev = " + _docRev);
                if (_docRev != null)
                {
                	return true;
                }
                else {
                    dfaTrace.printError("No result from revision create command");
                }
            }
        }
        catch (Exception e) {
        	dfaTrace.printError(e);
        }
        finally {
            // Ends the trace on every path, including the early return for a missing token.
            dfaTrace.endMethod();
        }
        return false;
    }
}
