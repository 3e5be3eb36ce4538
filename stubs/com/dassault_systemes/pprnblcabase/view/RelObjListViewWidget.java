// Stand-in for the host's list of the objects related to an object through one relationship.
package com.dassault_systemes.pprnblcabase.view;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.model.ENOVDataPPRTableModel;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;

public class RelObjListViewWidget extends CATFrame {
    public RelObjListViewWidget(CATDialog parent, String relation) {
        super(parent, relation);
    }

    public void initialize(ENOVIDataObject object, String relation) {
        LCAJDialogUtils.removeAllKids(this);
        ENOVIDataObject[] related = object.getRelatedObjects(relation);
        String noun = object.getWebType().getRels().getDisplayType(relation);
        if (noun == null && related.length > 0) noun = related[0].getObjectType();
        CATTable table = new CATTable(this, "relatedObjects");
        table.setKeyModel(new ENOVDataPPRTableModel(table, noun, related, LCAJDialogUtils.getLogonToken(getSession())));
        setConstraints(table, new GC(0, 0, 1, 1, 1, 1));
    }
}
