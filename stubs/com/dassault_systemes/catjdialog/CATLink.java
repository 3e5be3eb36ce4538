// Stand-in for the host dialog runtime's link: a label the user clicks (press <name>).
package com.dassault_systemes.catjdialog;

public class CATLink extends CATLabel {
    public CATLink(CATDialog parent, String name) {
        super(parent, name);
    }

    public CATNotification getNavigateNotification() {
        return new CATNotification("Navigate");
    }

    public CATNotification getActivateNotification() {
        return getNavigateNotification();
    }

    public String describe() {
        return "link " + super.describe() + (_tooltip == null ? "" : " tooltip=\"" + _tooltip + "\"");
    }
}
