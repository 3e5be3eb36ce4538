// Stand-in for the host's table of portal addresses: one row per PortalUID (type label, object
// name), keyed by its text.
package com.dassault_systemes.pprnblcabase.model;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.LCATypeNameTranslator;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class LCAPortalUIDTableModel extends CATKeyTableModel {
    private final CATDialog _dialog;
    private final List<PortalUID> _uids = new ArrayList<>();

    public LCAPortalUIDTableModel(CATDialog dialog, Vector uids, boolean editable) {
        _dialog = dialog;
        if (uids != null) for (Object uid : uids) _uids.add((PortalUID) uid);
    }

    public void getKeys(int startRow, String[] keys) {
        for (int i = 0; i < keys.length; i++) keys[i] = _uids.get(startRow + i).toString();
    }

    public int getKeyCount() {
        return _uids.size();
    }

    public int getColumnCount() {
        return 2;
    }

    public String getColumnTitle(int col) {
        return col == 0 ? _dialog.getNLS("Column.Type", "Type") : _dialog.getNLS("Column.Name", "Name");
    }

    public String getCell(String key, int col) {
        for (PortalUID uid : _uids) {
            if (!uid.toString().equals(key)) continue;
            if (col == 0) return new LCATypeNameTranslator().translate(_dialog, uid.getType());
            ENOVIDataObject o = LCAJPortalUtils.getPortalUIDObject(_dialog.getSession(), uid);
            return o == null ? uid.getID() : o.getObjectName();
        }
        return "";
    }
}
