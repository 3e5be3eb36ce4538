// Stand-in for the host dialog runtime's tab page: each tab is a child frame (pick <name> <tab>).
package com.dassault_systemes.catjdialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tabs list child frame names first, then added tabs not among them; the selection defaults lazily
 * to the first tab, and describe quotes titles differing from names.
 */
public class CATTabPage extends CATFrame {
    private final Map<String, String> _titles = new LinkedHashMap<>();
    private String _selection;
    private boolean _tabsVisible = true;

    public CATTabPage(CATDialog parent, String name) {
        super(parent, name);
    }

    public void addTab(String tab) {
        _titles.putIfAbsent(tab, tab);
    }

    public List<String> tabs() {
        List<String> tabs = new ArrayList<>();
        for (CATDialog c : _children) tabs.add(c.getName());
        for (String t : _titles.keySet()) if (!tabs.contains(t)) tabs.add(t);
        return tabs;
    }

    public void setTabTitle(String tab, String title) {
        _titles.put(tab, title);
    }

    public String getSelection() {
        if (_selection == null && !tabs().isEmpty()) _selection = tabs().get(0);
        return _selection;
    }

    public void setSelection(String tab) {
        _selection = tab;
    }

    public void setTabVisibility(boolean visible) {
        _tabsVisible = visible;
    }

    public CATNotification getTabActivatedNotification() {
        return new CATNotification("TabActivated");
    }

    public CATNotification getActivateNotification() {
        return getTabActivatedNotification();
    }

    public String describe() {
        List<String> shown = new ArrayList<>();
        for (String t : tabs()) shown.add(t.equals(_titles.getOrDefault(t, t)) ? t : t + " \"" + _titles.get(t) + "\"");
        return "tabs " + (_tabsVisible ? shown : "(hidden)") + " selected=" + getSelection();
    }
}
