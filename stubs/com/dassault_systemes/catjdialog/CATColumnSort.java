// Stand-in for the host dialog runtime's column sort request, sent as a notification.
package com.dassault_systemes.catjdialog;

public class CATColumnSort extends CATNotification {
    public int _col;
    public boolean _ascending;

    public CATColumnSort(int col, boolean ascending) {
        super("ColumnSort");
        _col = col;
        _ascending = ascending;
    }
}
