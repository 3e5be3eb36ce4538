// Stand-in for the host dialog runtime's label (title, image, tooltip).
package com.dassault_systemes.catjdialog;

/**
 * Keeps title, image and tooltip as plain fields; the style constructor ignores its style.
 */
public class CATLabel extends CATDialog {
    protected String _title = "";
    protected String _image;
    protected String _tooltip;

    public CATLabel(CATDialog parent, String name) {
        super(parent, name);
    }

    public CATLabel(CATDialog parent, String name, int style) {
        super(parent, name);
    }

    public void setTitle(String title) { _title = title; }

    public String getTitle() { return _title; }

    public void setImage(String image) { _image = image; }

    public String getImage() { return _image; }

    public void setTooltip(String tooltip) { _tooltip = tooltip; }

    public String getTooltip() { return _tooltip; }

    public String describe() {
        return "\"" + (_title == null ? "" : _title) + "\"" + (_image == null ? "" : " image=" + _image);
    }
}
