// Stand-in for the host dialog runtime's table: rows by key from its model, a selection of keys
// (rows <name> <key>...), action links (press <name> <key> <column>) and column sort
// (press <name> sort <column> [desc]).
package com.dassault_systemes.catjdialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CATTable extends CATDialog {
    private CATKeyTableModel _model;
    private final List<String> _selected = new ArrayList<>();
    private boolean _multiple;
    private int _height;

    public CATTable(CATDialog parent, String name) {
        super(parent, name);
    }

    public void setKeyModel(CATKeyTableModel model) {
        _model = model;
        _selected.clear();
    }

    public CATKeyTableModel getKeyModel() {
        return _model;
    }

    public void setSelectionMode(int mode) {
    }

    public void setMultipleSelection(boolean multiple) {
        _multiple = multiple;
    }

    public boolean isMultipleSelection() {
        return _multiple;
    }

    /** The selected row keys, or null when no row is selected. */
    public String[] getSelectedKeys() {
        return _selected.isEmpty() ? null : _selected.toArray(new String[0]);
    }

    public void setSelectedKeys(String[] keys) {
        _selected.clear();
        if (keys != null) _selected.addAll(Arrays.asList(keys));
    }

    public void setHeight(int rows) {
        _height = rows;
    }

    public CATNotification getColumnSortNotification() {
        return new CATColumnSort(-1, true);
    }

    public CATNotification getActionLinkNotification() {
        return new CATCellActionNotification(null);
    }

    public CATNotification getSelectNotification() {
        return new CATNotification("Select");
    }

    public CATNotification getActivateNotification() {
        return getSelectNotification();
    }

    public String describe() {
        if (_model == null) return "table (no rows)";
        StringBuilder sb = new StringBuilder("table");
        for (int c = 0; c < _model.getColumnCount(); c++) sb.append(c == 0 ? " | " : " | ").append(_model.getColumnTitle(c));
        for (String key : _model.keys()) {
            sb.append("\n      ").append(_selected.contains(key) ? "* " : "  ").append(key);
            for (int c = 0; c < _model.getColumnCount(); c++) sb.append(" | ").append(_model.getCell(key, c));
        }
        return sb.toString();
    }
}
