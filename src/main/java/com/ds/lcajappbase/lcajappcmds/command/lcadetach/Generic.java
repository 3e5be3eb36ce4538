/*
 * Stacks either a detach confirmation dialog or the plain detach dialog, depending on whether both
 * a Relation and a list of selected objects were passed.
 */
package com.ds.lcajappbase.lcajappcmds.command.lcadetach;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;

public class Generic extends LCABaseCommand {

  public Generic() {
  }

  /**
   * executes a detach command.
   */
  public void execute(CATSession iSession) {
    String relation = (String) getParameter("Relation");
    ENOVIDataObject[] detachList = (ENOVIDataObject[]) getParameter("SelectedObjects");
    String parameters = "";

    if (relation != null) {
      parameters = "Relation=" + relation;
    }

    // With both present, the objects travel in the DetachList session property and the parameters
    // become "Relation=R;DetachList"; otherwise lcaDetach gets only the relation, or an empty
    // string.
    if ((relation != null) && (detachList != null)) {
      if(parameters.length() > 0) {
        parameters += ";DetachList";
      }
      else {
        parameters = "DetachList";
      }
      //set detach list in session property
      iSession.setProperty("DetachList", detachList);
      stackSingleObjectDialog(iSession, "lcaDetachConfirm", parameters);
    }
    else {
      stackSingleObjectDialog(iSession, "lcaDetach", parameters);
    }
  }
}
