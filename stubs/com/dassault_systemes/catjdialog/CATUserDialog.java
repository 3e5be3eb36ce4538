// Stand-in for the host dialog runtime's user dialog: a frame that builds an XMLDlg view inside
// itself and binds the view's widgets to its own public fields.
package com.dassault_systemes.catjdialog;

import standin.Dialogs;

public class CATUserDialog extends CATFrame {
    public CATUserDialog() {
        super(null, null);
    }

    public CATUserDialog(CATDialog parent, String name, String view) {
        super(parent, name);
        Dialogs.fill(view, this, this);
    }
}
