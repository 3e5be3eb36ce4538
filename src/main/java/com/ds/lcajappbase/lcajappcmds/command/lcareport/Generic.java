package com.ds.lcajappbase.lcajappcmds.command.lcareport;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;

public class Generic extends LCABaseCommand {
	@Override
	public void execute(CATSession iSession) {
		// All selected objects go to a single dialog, because stackMultiObjectOneDialog returns
		// true.
		stackMultiObjectDialog(iSession, "lcaReport", false);
	}
	
	protected boolean stackMultiObjectOneDialog() {
		// Sets Only the 1st Dialog to Handle all the Object Selections
		return true;
	}
}
