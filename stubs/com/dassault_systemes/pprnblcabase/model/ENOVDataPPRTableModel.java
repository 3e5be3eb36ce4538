// Stand-in for the host's table of server objects: one row per object keyed by its PortalUID
// text; the columns are the web type's TableColumns (the first four attributes by default).
package com.dassault_systemes.pprnblcabase.model;

import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebxnodewrapper.enovwxnodewrapper.ENOVXNodeTypeModel;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import standin.Values;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ENOVDataPPRTableModel extends CATKeyTableModel {
    private final ENOVIDataObject[] _objects;
    private final List<String> _columns = new ArrayList<>();
    private final List<String> _titles = new ArrayList<>();

    public ENOVDataPPRTableModel(CATTable table, String noun, ENOVIDataObject[] objects, ENOVILogonToken token) {
        this(table, noun, objects, token, false);
    }

    public ENOVDataPPRTableModel(CATTable table, String noun, ENOVIDataObject[] objects, ENOVILogonToken token, boolean editable) {
        _objects = objects == null ? new ENOVIDataObject[0] : objects;
        ENOVWebType webType = ENOVWebType.getWebType(noun);
        ENOVIType type = ENOVXNodeTypeModel.typeOf(noun);
        List<String> columns = webType == null ? new ArrayList<>() : webType.getInheritedList("TableColumns");
        if (columns.isEmpty() && type != null)
            for (Enumeration e = type.getAttributes(); e.hasMoreElements() && columns.size() < 4; )
                columns.add(((ENOVIAttribute) e.nextElement()).getName());
        for (String c : columns) {
            ENOVIAttribute a = type == null ? null : type.getAttribute(c);
            _columns.add(c);
            _titles.add(a == null ? c : a.getAlias());
        }
    }

    public void setPreferencePrefix(String prefix) {
    }

    public void getKeys(int startRow, String[] keys) {
        for (int i = 0; i < keys.length; i++) keys[i] = LCAJPortalUtils.getPortalUID(null, _objects[startRow + i]).toString();
    }

    public int getKeyCount() {
        return _objects.length;
    }

    public int getColumnCount() {
        return _columns.size();
    }

    public String getColumnTitle(int col) {
        return _titles.get(col);
    }

    public String getCell(String key, int col) {
        for (ENOVIDataObject o : _objects)
            if (LCAJPortalUtils.getPortalUID(null, o).toString().equals(key)) return Values.format(o.getAttrValue(_columns.get(col)));
        return "";
    }
}
