// Stand-in for the host dialog runtime's text field (set <name> <text>); text that does not
// match the expected format (a regular expression) is refused.
package com.dassault_systemes.catjdialog;

public class CATTextField extends CATDialog {
    private String _text = "";
    private String _format = "";

    public CATTextField(CATDialog parent, String name) {
        super(parent, name);
    }

    public void setText(String text) { _text = text == null ? "" : text; }

    public String getText() { return _text; }

    public void setExpectedFormat(String format) { _format = format == null ? "" : format; }

    public String getExpectedFormat() { return _format; }

    /** Whether the user may enter text here. */
    public boolean accepts(String text) {
        return _format.isEmpty() || java.util.regex.Pattern.compile(_format).matcher(text).find();
    }

    public CATNotification getModifyNotification() {
        return new CATNotification("Modify");
    }

    public CATNotification getActivateNotification() {
        return getModifyNotification();
    }

    public String describe() {
        return "text \"" + _text + "\"" + (_format.isEmpty() ? "" : " format=" + _format);
    }
}
