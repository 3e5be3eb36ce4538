// Stand-in for the host dialog runtime's frame: a container with grid constraints.
package com.dassault_systemes.catjdialog;

import standin.Dialogs;

public class CATFrame extends CATDialog {
    public CATFrame(CATDialog parent, String name) {
        super(parent, name);
    }

    public void setConstraints(CATDialog child, GC constraints) {
        child._constraints = constraints;
    }

    public GC getConstraints(String childName) {
        CATDialog child = getChild(childName);
        return child == null ? new GC(0, 0, 1, 1, 0, 0) : child._constraints;
    }

    public void setColumnResizable(int column, int weight) {
    }

    /** Builds the view named name (with the controller its XMLDlg names) inside this frame. */
    public CATDialog instanciate(String name) {
        return Dialogs.build(name, this, name, null, null, null, null, null);
    }
}
