// Stand-in for the host's object toolbar: one button per command of the object's type (but those
// that run on no object); pressing
// one runs the command on the object.
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommand;
import standin.Portal;

public class TableToolbarHandler {
    private ENOVIDataObject _object;

    public void createObjectCommands(CATFrame toolbarFrame, ENOVIDataObject object, boolean withText, int x, int y) {
        _object = object;
        LCAJDialogUtils.removeAllKids(toolbarFrame);
        if (object == null) return;
        PPRCommand[] commands = PPRCommand.getCommandList("ENOVIA", "default", object.getObjectType(), ((CATDialog) toolbarFrame).getSession());
        for (int i = 0; i < commands.length; i++) {
            if (commands[i].isZeroRowEnabled() || !commands[i].isEnabledForObject(((CATDialog) toolbarFrame).getSession(), LCAJPortalUtils.getPortalUID(null, object))) continue;
            CATButton b = new CATButton(toolbarFrame, commands[i].getName());
            b.setTitle(commands[i].getTitle(((CATDialog) toolbarFrame).getSession()));
            b.addCallback(b.getActivateNotification(), this, "onCommand", commands[i].getName());
            toolbarFrame.setConstraints(b, new GC(x + i, y, 1, 1, 0, 0));
        }
    }

    public void onCommand(CATDialog source, CATNotification notification, Object command) {
        Portal.runOn((String) command, new ENOVIDataObject[] {_object});
    }
}
