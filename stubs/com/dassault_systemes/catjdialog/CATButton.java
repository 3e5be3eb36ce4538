// Stand-in for the host dialog runtime's push button (press <name>).
package com.dassault_systemes.catjdialog;

public class CATButton extends CATDialog {
    private String _title = "";

    public CATButton(CATDialog parent, String name) {
        super(parent, name);
    }

    public void setTitle(String title) { _title = title; }

    public String getTitle() { return _title; }

    public String describe() {
        return "button \"" + _title + "\"";
    }
}
