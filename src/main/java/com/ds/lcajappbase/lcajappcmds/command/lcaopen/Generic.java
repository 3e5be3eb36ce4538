package com.ds.lcajappbase.lcajappcmds.command.lcaopen;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;

public class Generic
extends LCABaseCommand
{
  public Generic() { }

/** Main method
* Called when the command is invoked.
* @param p_session The CATJSystem session which invoked this command.
*/
    public void execute(CATSession p_session) {
        // Stacks the lcaIDCard dialog over all selected objects.
        stackMultiObjectDialog(p_session, "lcaIDCard", false);
        
    }
}
