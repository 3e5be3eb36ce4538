// Stand-in for the host dialog runtime's table model: rows addressed by keys.
package com.dassault_systemes.catjdialog;

public abstract class CATKeyTableModel {
    /** Fills keys with the keys of the rows from startRow on. */
    public abstract void getKeys(int startRow, String[] keys);

    public abstract int getKeyCount();

    public abstract int getColumnCount();

    public abstract String getColumnTitle(int col);

    public abstract String getCell(String key, int col);

    public boolean isColumnSortable(int col) {
        return false;
    }

    /** All the row keys, in row order. */
    public String[] keys() {
        String[] keys = new String[getKeyCount()];
        getKeys(0, keys);
        return keys;
    }
}
