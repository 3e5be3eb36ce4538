// Stand-in for the host's row table model: rows by index, keyed by the decimal row number, with
// column sort requests handed to sortColumn.
package com.dassault_systemes.pprnblcabase.model;

import com.dassault_systemes.catjdialog.CATColumnSort;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATNotification;

public abstract class TableModelBase extends CATKeyTableModel {
    public abstract String getCell(int row, int col);

    public abstract int getRowCount();

    public int getType(int row, int col) {
        return 0;
    }

    public String getImage(int row, int col) {
        return null;
    }

    public boolean isListExportable() {
        return false;
    }

    public void sortColumn(CATColumnSort sort) {
    }

    public void refreshContent() {
    }

    public void onColumnSort(CATDialog source, CATNotification notification, Object data) {
        sortColumn((CATColumnSort) notification);
        refreshContent();
    }

    public void getKeys(int startRow, String[] keys) {
        for (int i = 0; i < keys.length; i++) keys[i] = String.valueOf(startRow + i);
    }

    public int getKeyCount() {
        return getRowCount();
    }

    public String getCell(String key, int col) {
        return getCell(Integer.parseInt(key), col);
    }
}
