// Stand-in for the host dialog runtime's titled border frame.
package com.dassault_systemes.catjdialog;

/**
 * setBorder does nothing here; describe gives null when untitled.
 */
public class CATWebPartFrame extends CATFrame {
    private String _title = "";

    public CATWebPartFrame(CATDialog parent, String name) {
        super(parent, name);
    }

    public void setTitle(String title) {
        _title = title;
    }

    public String getTitle() {
        return _title;
    }

    public void setBorder(boolean border) {
    }

    public String describe() {
        return _title == null || _title.isEmpty() ? null : "title=\"" + _title + "\"";
    }
}
