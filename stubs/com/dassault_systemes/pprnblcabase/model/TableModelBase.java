// Stand-in for the host's row table model: rows by index, keyed by the decimal row number, with
// column sort requests handed to sortColumn. A cell's type tells what it shows besides its text:
// 1 its icon, 2 a check box (its state), 64 an action link; the portal shows a cell as
// "[x]/[ ] {icon} text (link)".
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

    public boolean getState(int row, int col) {
        return false;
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
        int row = Integer.parseInt(key), type = getType(row, col);
        String text = getCell(row, col), image = (type & 1) != 0 ? getImage(row, col) : null;
        StringBuilder sb = new StringBuilder((type & 2) != 0 ? (getState(row, col) ? "[x]" : "[ ]") : "");
        if (image != null) sb.append(sb.length() > 0 ? " {" : "{").append(image).append("}");
        if (text != null && !text.isEmpty()) sb.append(sb.length() > 0 ? " " : "").append(text);
        if ((type & 64) != 0) sb.append(" (link)");
        return sb.toString();
    }
}
