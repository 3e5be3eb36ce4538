// Stand-in for the host's search form: a text field per queryable attribute of a web type (named
// after the attribute; * matches any text) and a Search button (_search) that sends an
// LCASearchNotification with the query to the dialog box it listens for.
package com.dassault_systemes.pprnblcabase.view;

import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebxnodewrapper.enovwxnodewrapper.ENOVXNodeTypeModel;
import com.dassault_systemes.pprnblcabase.notifications.LCASearchNotification;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import standin.Query;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

public class LCASearchUI extends CATFrame {
    private String _noun;
    private CATDialogBox _listener;
    private final Map<String, CATTextField> _criteria = new LinkedHashMap<>();

    public LCASearchUI(CATDialog parent, String name) {
        super(parent, name);
    }

    public void buildUI(String noun) {
        _noun = noun;
        LCAJDialogUtils.removeAllKids(this);
        _criteria.clear();
        ENOVIType type = ENOVXNodeTypeModel.typeOf(noun);
        int row = 0;
        for (Enumeration e = type.getAttributes(); e.hasMoreElements(); ) {
            ENOVIAttribute a = (ENOVIAttribute) e.nextElement();
            if (!a.isQueryable()) continue;
            CATLabel label = new CATLabel(this, "label:" + a.getName());
            label.setTitle(a.getAlias());
            setConstraints(label, new GC(0, row, 1, 1, 0, 0));
            CATTextField field = new CATTextField(this, a.getName());
            setConstraints(field, new GC(1, row++, 1, 1, 1, 0));
            _criteria.put(a.getName(), field);
        }
        CATButton search = new CATButton(this, "_search");
        search.setTitle(getNLS("Search", "Search"));
        search.addCallback(search.getActivateNotification(), this, "onSearch", null);
        setConstraints(search, new GC(1, row, 1, 1, 0, 0));
    }

    public void registerListeners(CATDialogBox dialogBox) {
        _listener = dialogBox;
    }

    public void onSearch(CATDialog source, CATNotification notification, Object data) {
        Map<String, String> criteria = new LinkedHashMap<>();
        for (Map.Entry<String, CATTextField> c : _criteria.entrySet())
            if (!c.getValue().getText().trim().isEmpty()) criteria.put(c.getKey(), c.getValue().getText().trim());
        if (_listener != null) _listener.sendNotification(new LCASearchNotification(new Query(_noun, criteria)));
    }
}
