// Stand-in for the host's dialog controller base: the dialog, session, document and parameters
// the runtime hands on, and stacking of further dialogs in the same window.
package com.dassault_systemes.pprnblcabase.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.pprnblcabase.utils.JdgResourceManager;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import standin.Dialogs;
import standin.Portal;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class LCABaseController {
    public CATDialog _dialog;
    public CATSession _session;
    protected String _document;
    protected Hashtable _parameters = new Hashtable();

    /** Called by the runtime before onCreate. */
    public void attach(CATDialog dialog, CATSession session, String document) {
        _dialog = dialog;
        _session = session;
        if (document != null) _document = document;
    }

    public void setParameters(Hashtable parameters) {
        if (parameters != null) _parameters.putAll(parameters);
    }

    public void init(CATDialog source, CATNotification notification, Object data) {
        if (_dialog == null) _dialog = source;
        if (_session == null && source != null) _session = source.getSession();
    }

    public void onCreate(CATDialog source, CATNotification notification, Object data) {
        init(source, notification, data);
    }

    public void onDocumentChanged(CATDialog source, CATNotification notification, Object data) {
        init(source, notification, data);
    }

    public void onOK(CATDialog source, CATNotification notification, Object data) {
    }

    public void onCancel(CATDialog source, CATNotification notification, Object data) {
        unstack();
    }

    public Object getParameter(String name) {
        return _parameters.get(name);
    }

    public Object getParameter(String name, Object defaultValue) {
        Object v = _parameters.get(name);
        return v == null ? defaultValue : v;
    }

    public boolean ensureLogon() {
        return getLogonToken() != null;
    }

    public ENOVILogonToken getLogonToken() {
        return LCAJDialogUtils.getLogonToken(_session);
    }

    public void addParameter(String name, Object value, StringBuffer params) {
        LCAJDialogUtils.addParameter(_session, name, value, params, false);
    }

    private CATDocumentManager window() {
        CATDocumentManager w = _dialog == null ? null : _dialog.getWindow();
        return w != null ? w : CATSessionManager.getSessionManager(_session).mainWindow();
    }

    /** Stacks the dialog with this dialog's parameters and document. */
    public void stack(String name) {
        Map<String, Object> params = new HashMap<>();
        for (Object k : _parameters.keySet()) params.put((String) k, _parameters.get(k));
        Dialogs.stack(_session, window(), name, null, params, _document);
    }

    public void stack(String name, String params) {
        Dialogs.stack(_session, window(), name, params, null, null);
    }

    public void stackView(String view, String document) {
        Dialogs.stack(_session, window(), view, null, null, document);
    }

    /** Closes the dialog of this controller; once it is closed, the window's active command (the window's stack pops). */
    public void unstack() {
        if (_dialog != null && _dialog.getWindow() != null && !_dialog.getWindow().stack().contains(_dialog)) _dialog.getWindow().unstack();
        else if (_dialog != null) Dialogs.close(_dialog);
    }

    public String getStringValue(String key, String defaultValue) {
        return JdgResourceManager.getStringValue(_session, _dialog.getMessageCatalog(), key, defaultValue);
    }

    public String getStringValue(String catalog, String key, String defaultValue) {
        return JdgResourceManager.getStringValue(_session, catalog, key, defaultValue);
    }

    public void showURL(CATSession session, String url) {
        Portal.showURL(url);
    }
}
