/*
 * Opens the lcaSendMail dialog for the single selected object when the command runs.
 */
package com.ds.lcajappbase.lcajappcmds.command.lcasendmail;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;

public class Generic extends LCABaseCommand
{
	@Override
	public void execute(CATSession iSession)
	{
		stackSingleObjectDialog(iSession, "lcaSendMail", false);
	}
}
