// Stand-in for the host's search wizard controller: a criteria frame (frame 0) and a results
// frame (frame 1) of one object's dialog. Frame 0 offers the search types (getSearchTypes) and a
// text field per queryable attribute of the picked type (criteria:<attribute>, * matches any
// text); OK (Next) or Apply (Search) there shows frame 1: the objects of that type and its
// subtypes matching the criteria, several of which may be picked when canMultiSelectResults().
// OK there runs runCommand on the picked rows; Apply goes back to frame 0. The view of a
// subclass's dialog names its widgets after the public fields below (the wizard's catalog,
// getSearchWizardDialog(), may hold the button texts ButtonArea.<OK|Apply>.<Criteria|Results>.Title).
package com.dassault_systemes.pprnblcabase.controller;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVDataResolutionFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebxnodewrapper.enovwxnodewrapper.ENOVXNodeTypeModel;
import com.dassault_systemes.pprnblcabase.model.ENOVDataPPRTableModel;
import com.dassault_systemes.pprnblcabase.utils.JdgResourceManager;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.LCATypeNameTranslator;
import standin.Store;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchWizardController extends LCASingleObjectDialogController {
    public CATDialogBox _dialogBox;
    public CATFrame _mainFrame;
    /** Frame 0: the search types and the criteria fields of the picked one. */
    public CATFrame _frameCriteria;
    public CATComboBox _comboSearchTypes;
    public CATFrame _frameSearchCriteria;
    /** Frame 1: the objects found. */
    public CATFrame _frameResults;
    public CATTable _tableResults;

    protected int _currFrame;
    protected String _searchType;
    private final Map<String, CATTextField> _criteria = new LinkedHashMap<>();

    public void onCreate(CATDialog source, CATNotification notification, Object data) {
        super.onCreate(source, notification, data);
        _comboSearchTypes.setItemTranslator(new LCATypeNameTranslator());
        _comboSearchTypes.addCallback(_comboSearchTypes.getSelectNotification(), this, "onTypeSelected", null);
        initCriteria();
        showFrame(0);
    }

    protected String getSearchWizardDialog() {
        return null;
    }

    protected void initCriteria() {
        initTypeList();
    }

    /** Fills the type combo from getSearchTypes(), keeping the picked type while it is listed. */
    protected void initTypeList() {
        String[] types = getSearchTypes();
        _comboSearchTypes.setItems(types);
        if (types == null || types.length == 0) {
            _searchType = null;
            LCAJDialogUtils.removeAllKids(_frameSearchCriteria);
            _criteria.clear();
            return;
        }
        _searchType = initFromList(types, _searchType);
        _comboSearchTypes.setSelection(_searchType);
        _comboSearchTypes.setEnable(types.length > 1);
        doTypeSelected(_searchType);
    }

    public void onTypeSelected(CATDialog source, CATNotification notification, Object data) {
        doTypeSelected(_comboSearchTypes.getSelection());
    }

    /** Builds a criteria field per queryable attribute of the type. */
    public void doTypeSelected(String type) {
        _searchType = type;
        LCAJDialogUtils.removeAllKids(_frameSearchCriteria);
        _criteria.clear();
        int row = 0;
        for (Enumeration e = ENOVXNodeTypeModel.typeOf(type).getAttributes(); e.hasMoreElements(); ) {
            ENOVIAttribute a = (ENOVIAttribute) e.nextElement();
            if (!a.isQueryable()) continue;
            CATLabel label = new CATLabel(_frameSearchCriteria, "label:criteria:" + a.getName());
            label.setTitle(a.getAlias());
            _frameSearchCriteria.setConstraints(label, new GC(0, row, 1, 1, 0, 0));
            CATTextField field = new CATTextField(_frameSearchCriteria, "criteria:" + a.getName());
            _frameSearchCriteria.setConstraints(field, new GC(1, row++, 1, 1, 1, 0));
            _criteria.put(a.getName(), field);
        }
    }

    protected String[] getSearchTypes() {
        return null;
    }

    protected boolean canMultiSelectResults() {
        return true;
    }

    /** Shows frame 0 or 1 with its buttons. */
    protected void showFrame(int frame) {
        _currFrame = frame;
        _frameCriteria.setVisibility(frame == 0);
        _frameResults.setVisibility(frame == 1);
        internalSetDialogBoxButtons(frame);
        updateTitle();
    }

    /**
     * Processes the current frame before the wizard goes on: on frame 0 it searches the objects of
     * the picked type matching the criteria and shows them on frame 1. Whether the wizard went on.
     */
    protected boolean processFrame() {
        if (_currFrame != 0) return true;
        if (_searchType == null) return false;
        Map<String, String> criteria = new LinkedHashMap<>();
        for (Map.Entry<String, CATTextField> c : _criteria.entrySet()) criteria.put(c.getKey(), c.getValue().getText().trim());
        List<String> uuids = Store.current().query(_searchType, criteria);
        ENOVIDataObject[] found = ENOVDataResolutionFactory.getDataObjects(getLogonToken(), uuids.toArray(new String[0]), ENOVTypeMask.READ_MASK);
        _tableResults.setKeyModel(new ENOVDataPPRTableModel(_tableResults, _searchType, found, getLogonToken()));
        _tableResults.setMultipleSelection(canMultiSelectResults());
        showFrame(1);
        return true;
    }

    protected void runCommand(ENOVIDataObject[] objects) {
    }

    protected void internalSetDialogBoxButtons(int frame) {
        String part = frame == 0 ? "Criteria" : "Results";
        _dialogBox.setOKTitle(JdgResourceManager.getStringValue(_session, getSearchWizardDialog(), "ButtonArea.OK." + part + ".Title", frame == 0 ? "Next" : "OK"));
        _dialogBox.setAPPLYTitle(JdgResourceManager.getStringValue(_session, getSearchWizardDialog(), "ButtonArea.Apply." + part + ".Title", frame == 0 ? "Search" : "Back"));
    }

    protected String getDialogBoxTitle() {
        return _dialogBox == null ? null : _dialogBox.getNLS("Title", "");
    }

    protected void updateTitle() {
        if (_dialogBox != null) _dialogBox.setTitle(getDialogBoxTitle());
    }

    /** selected when the list holds it, else the list's first entry. */
    protected String initFromList(String[] list, String selected) {
        for (String s : list) if (s.equals(selected)) return s;
        return list.length > 0 ? list[0] : null;
    }

    /** Frame 0: goes on to the results; frame 1: runs the command on the picked results. */
    public void onOK(CATDialog source, CATNotification notification, Object data) {
        if (_currFrame == 0) {
            processFrame();
            return;
        }
        String[] keys = _tableResults.getSelectedKeys();
        if (keys == null) {
            showNoSelectionMessage(false);
            return;
        }
        ENOVIDataObject[] objects = new ENOVIDataObject[keys.length];
        for (int i = 0; i < keys.length; i++) objects[i] = LCAJPortalUtils.getUIDObject(_session, keys[i]);
        runCommand(objects);
    }

    /** Frame 0: searches; frame 1: back to the criteria. */
    public void onApply(CATDialog source, CATNotification notification, Object data) {
        if (_currFrame == 0) processFrame();
        else showFrame(0);
    }
}
