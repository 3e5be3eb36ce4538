/*
 * Opens the pprSearch entity dialog on execute, with a null entity argument.
 */
package com.ds.lcajappbase.lcajappcmds.command.lcasearch;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;

public class Generic extends LCABaseCommand
{

	@Override
	public void execute(CATSession iSession) {
		// Popup the search dialog
		stackEntityDialog(iSession, "pprSearch", null, false) ;
		
	}
}
