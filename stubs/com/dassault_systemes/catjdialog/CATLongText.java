// Stand-in for the host dialog runtime's multi-line text label.
package com.dassault_systemes.catjdialog;

public class CATLongText extends CATLabel {
    public CATLongText(CATDialog parent, String name) {
        super(parent, name);
    }
}
