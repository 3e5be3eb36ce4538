// Stand-in for the host dialog runtime's dialog box: a titled window with OK, Apply and Cancel
// buttons, each of which the portal presses by name.
package com.dassault_systemes.catjdialog;

import java.util.LinkedHashMap;
import java.util.Map;

public class CATDialogBox extends CATDialogFrame {
    /** Button name (OK, Apply, Cancel) to {title, enabled, visible}. */
    private final Map<String, Object[]> _buttons = new LinkedHashMap<>();

    public CATDialogBox(CATDialog parent, String name) {
        super(parent, name);
    }

    public void addButton(String button) {
        _buttons.put(button, new Object[] {button, true, true});
    }

    public Map<String, Object[]> buttons() {
        return _buttons;
    }

    private void set(String button, int index, Object value) {
        Object[] b = _buttons.get(button);
        if (b != null) b[index] = value;
    }

    public void setOKEnable(boolean enable) { set("OK", 1, enable); }

    public void setAPPLYEnable(boolean enable) { set("Apply", 1, enable); }

    public void setCANCELEnable(boolean enable) { set("Cancel", 1, enable); }

    public void setOKTitle(String title) { set("OK", 0, title); }

    public void setAPPLYTitle(String title) { set("Apply", 0, title); }

    public void setOKVisibility(boolean visible) { set("OK", 2, visible); }

    /** Whether the button is there, shown and enabled. */
    public boolean canPress(String button) {
        Object[] b = _buttons.get(button);
        return b != null && (Boolean) b[1] && (Boolean) b[2];
    }

    /** A dialog box embedded in another dialog shows its title and buttons. */
    public String describe() {
        if (_parent == null) return null;
        StringBuilder sb = new StringBuilder("\"" + _title + "\" buttons:");
        for (Map.Entry<String, Object[]> b : _buttons.entrySet())
            if ((Boolean) b.getValue()[2]) sb.append(" ").append(b.getKey()).append((Boolean) b.getValue()[1] ? "" : " (disabled)");
        return sb.toString();
    }
}
