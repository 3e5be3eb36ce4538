/*
 * Stacks the lcaGenericCreate entity dialog for the session, passing null parameters and false as
 * the last argument.
 */
package com.ds.lcajappbase.lcajappcmds.command.lcacreate;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;

public class Generic extends LCABaseCommand {

	public void execute(CATSession iSession) {

		stackEntityDialog(iSession, "lcaGenericCreate", null, false);
		
		return;
	}
}
