package com.ds.lcajappbase.lcajappcmds.command.lcatransfer;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;

public class Generic extends LCABaseCommand
{
	@Override
	public void execute(CATSession iSession)
	{
		// With the defaults this builds "showPerson=true;showEmail=true;showComment=true". The
		// last entry has no trailing semicolon.
		String parameters = "showPerson=";
		parameters += showPerson() + ";";
		parameters += "showEmail=";
		parameters += showEmail() + ";";
		parameters += "showComment=";
		parameters += showComment();
		stackSingleObjectDialog(iSession, "lcaTransfer", parameters, false);
	}
	
	// Subclasses may redefine this method to make certain fields not appear in the dialog
	// returning something different than true
	
	protected boolean showEmail()
	{
		return true;
	}
	
	protected boolean showComment()
	{
		return true;
	}
	
	protected boolean showPerson()
	{
		return true;
	}

}
