// Stand-in for the host navigator's request to show an object (by PortalUID text) in the tree view.
package com.dassault_systemes.pprjnavigatorcommonui.pprncuitreeviewbase.notifications;

import com.dassault_systemes.catjdialog.CATNotification;

public class TreeViewNotification extends CATNotification {
    private final String _object;

    public TreeViewNotification(String object) {
        super("TreeView");
        _object = object;
    }

    public String getObject() {
        return _object;
    }
}
