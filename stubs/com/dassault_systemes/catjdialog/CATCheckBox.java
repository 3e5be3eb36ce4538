// Stand-in for the host dialog runtime's check box (check <name> on|off).
package com.dassault_systemes.catjdialog;

public class CATCheckBox extends CATDialog {
    private String _title = "";
    private boolean _state;

    public CATCheckBox(CATDialog parent, String name) {
        super(parent, name);
    }

    public void setTitle(String title) { _title = title; }

    public void setState(boolean state) { _state = state; }

    public boolean getState() { return _state; }

    public CATNotification getStateChangedNotification() {
        return new CATNotification("StateChanged");
    }

    public CATNotification getActivateNotification() {
        return getStateChangedNotification();
    }

    public String describe() {
        return "checkbox \"" + _title + "\" " + (_state ? "on" : "off");
    }
}
