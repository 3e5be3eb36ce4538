// Stand-in for the host dialog runtime's radio button (pick <name> on it).
package com.dassault_systemes.catjdialog;

/**
 * Turning a grouped button on first clears all buttons of its group, leaving it alone on.
 */
public class CATRadioButton extends CATDialog {
    private CATRadioButtonGroup _group;
    private boolean _state;

    public CATRadioButton(CATDialog parent, String name) {
        super(parent, name);
    }

    public void setGroup(CATRadioButtonGroup group) {
        _group = group;
        group._buttons.add(this);
    }

    public void setState(boolean state) {
        if (state && _group != null)
            for (CATRadioButton b : _group._buttons) b._state = false;
        _state = state;
    }

    public boolean getState() { return _state; }

    public CATNotification getStateChangedNotification() {
        return new CATNotification("StateChanged");
    }

    public CATNotification getActivateNotification() {
        return getStateChangedNotification();
    }

    public String describe() {
        return "radio " + (_state ? "on" : "off");
    }
}
