// Stand-in for the host dialog runtime's combo box (pick <name> <item>, by item or shown text).
package com.dassault_systemes.catjdialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class CATComboBox extends CATDialog {
    private final List<String> _items = new ArrayList<>();
    private int _selection = -1;
    private CATITranslator _translator;

    public CATComboBox(CATDialog parent, String name) {
        super(parent, name);
    }

    public void setItems(String[] items) {
        _items.clear();
        if (items != null) Collections.addAll(_items, items);
        _selection = _items.isEmpty() ? -1 : 0;
    }

    public void setItems(Enumeration items) {
        _items.clear();
        while (items.hasMoreElements()) _items.add(String.valueOf(items.nextElement()));
        _selection = _items.isEmpty() ? -1 : 0;
    }

    public void setItemList(String[] items) {
        setItems(items);
    }

    public String[] getItemList() {
        return _items.toArray(new String[0]);
    }

    public int getItemCount() {
        return _items.size();
    }

    public void addItem(String item) {
        _items.add(item);
    }

    public void reset() {
        _items.clear();
        _selection = -1;
    }

    public String getSelection() {
        return _selection >= 0 && _selection < _items.size() ? _items.get(_selection) : null;
    }

    public int getSelectionIndex() {
        return _selection;
    }

    public void setSelection(int index) {
        _selection = index >= 0 && index < _items.size() ? index : -1;
    }

    public void setSelection(String item) {
        _selection = _items.indexOf(item);
    }

    public void setItemTranslator(CATITranslator translator) {
        _translator = translator;
    }

    public CATITranslator getItemTranslator() {
        return _translator;
    }

    /** The text shown for an item. */
    public String shown(String item) {
        return _translator == null ? item : _translator.translate(this, item);
    }

    public String show() {
        List<String> shown = new ArrayList<>();
        for (String item : _items) shown.add(shown(item));
        return shown.toString();
    }

    public CATNotification getSelectNotification() {
        return new CATNotification("Select");
    }

    public CATNotification getActivateNotification() {
        return getSelectNotification();
    }

    public String describe() {
        StringBuilder sb = new StringBuilder("combo");
        for (int i = 0; i < _items.size(); i++) {
            String shown = shown(_items.get(i));
            sb.append(i == _selection ? " [*" : " [").append(_items.get(i));
            if (!_items.get(i).equals(shown)) sb.append(" \"").append(shown).append("\"");
            sb.append("]");
        }
        return sb.toString();
    }
}
