// Stand-in for the host's translator pairing items with labels by position.
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATITranslator;

public class LCACATTranslator implements CATITranslator {
    private final String[] _items, _labels;

    public LCACATTranslator(String[] items, String[] labels, boolean sort) {
        _items = items;
        _labels = labels;
    }

    public String translate(CATDialog dialog, String item) {
        for (int i = 0; i < _items.length && i < _labels.length; i++)
            if (_items[i].equals(item)) return _labels[i];
        return item;
    }
}
