// Stand-in for the host registry's menu of the commands of object types.
package com.dassault_systemes.PPRNBregistry.action.model;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommand;

public class TypeActionMenuModel extends ActionMenuModel {
    public TypeActionMenuModel(CATDialog dialog) {
        super(dialog);
    }

    /** Offers the commands of each adapter/environment/type triple. */
    public void setType2Action(String[] adapters, String[] environments, String[] types) {
        _actions.clear();
        for (int i = 0; i < types.length; i++)
            for (PPRCommand c : PPRCommand.getCommandList(adapters[i], environments[i], types[i], _dialog.getSession()))
                if (!_actions.contains(c.getName())) _actions.add(c.getName());
    }

    public PortalUID[] retrievePortalUIDList() {
        return new PortalUID[0];
    }
}
