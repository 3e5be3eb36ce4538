// Stand-in for the host registry's action menu model: the commands a toolbar or menu offers.
package com.dassault_systemes.PPRNBregistry.action.model;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATToolbar;

import java.util.ArrayList;
import java.util.List;

public class ActionMenuModel {
    protected final CATDialog _dialog;
    protected final List<String> _actions = new ArrayList<>();

    public ActionMenuModel(CATDialog dialog) {
        _dialog = dialog;
    }

    public void removeFromContainer(CATToolbar toolbar) {
        if (toolbar.getModel() == this) toolbar.setModel(null);
    }

    public String toString() {
        return _actions.toString();
    }
}
