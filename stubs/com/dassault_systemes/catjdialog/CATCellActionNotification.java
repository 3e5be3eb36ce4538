// Stand-in for the host dialog runtime's table action-link notification.
package com.dassault_systemes.catjdialog;

public class CATCellActionNotification extends CATNotification {
    private final CATCellSelection _selection;

    public CATCellActionNotification(CATCellSelection selection) {
        super("ActionLink");
        _selection = selection;
    }

    public CATCellSelection getSelection() {
        return _selection;
    }
}
