package com.ds.lcajappbase.lcajappcmds.command.lcaopennewwin;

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
    // Same ID card dialog, with close notification set to No and the last flag set to true.
    stackMultiObjectDialog(p_session, "lcaIDCard", "CloseNotification=No", true);
  }
}
