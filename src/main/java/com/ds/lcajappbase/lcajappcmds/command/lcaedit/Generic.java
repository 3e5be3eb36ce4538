/*
 * Edits attributes by stacking the single-object lcaEditAttributes dialog on the session when
 * executed, passing false as its flag.
 */
package com.ds.lcajappbase.lcajappcmds.command.lcaedit;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;

public class Generic extends LCABaseCommand {
    public Generic() {
    }

    public void execute(CATSession p_session) {
        stackSingleObjectDialog(p_session, "lcaEditAttributes", false);
        return;
    }
}
