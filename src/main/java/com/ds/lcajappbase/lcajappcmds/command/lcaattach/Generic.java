/*
 * Stacks the lcaAttach single-object dialog, passing the optional Relation parameter on as a
 * "Relation=value" string.
 */
package com.ds.lcajappbase.lcajappcmds.command.lcaattach;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;

public class Generic extends LCABaseCommand {
    
    public Generic() {
    } 
    
    public void execute(CATSession iSession) {
        String parameters = "";
        // Without a Relation the dialog gets an empty parameter string; Relation=R yields
        // "Relation=R".
        if (getParameter("Relation") != null) {
            parameters = "Relation=" + getParameter("Relation");
        }

        stackSingleObjectDialog(iSession, "lcaAttach", parameters);
    }
}
