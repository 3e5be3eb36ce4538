// Stand-in for the host dialog runtime's table cell address: row key and column.
package com.dassault_systemes.catjdialog;

public class CATCellSelection {
    public String _key;
    public int _column;

    public CATCellSelection(String key, int column) {
        _key = key;
        _column = column;
    }
}
