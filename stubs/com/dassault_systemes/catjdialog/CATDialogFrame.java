// Stand-in for the host dialog runtime's titled window frame.
package com.dassault_systemes.catjdialog;

public class CATDialogFrame extends CATFrame {
    protected String _title = "";

    public CATDialogFrame(CATDialog parent, String name) {
        super(parent, name);
    }

    public void setTitle(String title) {
        _title = title;
    }

    public String getTitle() {
        return _title;
    }
}
