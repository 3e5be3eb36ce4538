// Stand-in for the host dialog runtime's widget base: a tree of named widgets with visibility,
// enablement, NLS texts from the dialog's message catalog, and events sent as notifications.
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import standin.Dialogs;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class CATDialog extends CATCallbackSource {
    protected String _name;
    protected CATDialog _parent;
    protected final List<CATDialog> _children = new ArrayList<>();
    protected boolean _visible = true;
    protected boolean _enabled = true;
    protected GC _constraints = new GC(0, 0, 1, 1, 0, 0);
    /** Set on the root of each dialog built from an XMLDlg view: its catalog and controller. */
    protected String _catalog;
    protected Object _controller;
    /** Set on the top dialog of a window. */
    protected CATSession _session;
    protected CATDocumentManager _window;

    public CATDialog(CATDialog parent, String name) {
        _name = name;
        _parent = parent;
        if (parent != null) parent._children.add(this);
    }

    public String getName() {
        return _name;
    }

    public CATDialog getParent() {
        return _parent;
    }

    public CATSession getSession() {
        for (CATDialog d = this; d != null; d = d._parent) if (d._session != null) return d._session;
        return null;
    }

    /** The window (command stack) the dialog is shown in. */
    public CATDocumentManager getWindow() {
        for (CATDialog d = this; d != null; d = d._parent) if (d._window != null) return d._window;
        return null;
    }

    /** The root of the view this widget was built from (it holds the catalog and controller). */
    public CATDialog getViewRoot() {
        for (CATDialog d = this; d != null; d = d._parent) if (d._catalog != null) return d;
        return this;
    }

    public Object getController() {
        return getViewRoot()._controller;
    }

    public void setController(Object controller) {
        _controller = controller;
    }

    public Enumeration getChildren() {
        return new Vector<>(_children).elements();
    }

    public List<CATDialog> children() {
        return _children;
    }

    public CATDialog getChild(String name) {
        for (CATDialog c : _children) if (c._name.equals(name)) return c;
        return null;
    }

    /** The widget of that name in this dialog's tree (a/b: b within a), or null. */
    public CATDialog find(String name) {
        int slash = name.indexOf('/');
        if (slash > 0) {
            CATDialog outer = find(name.substring(0, slash));
            return outer == null ? null : outer.find(name.substring(slash + 1));
        }
        if (name.equals(_name)) return this;
        for (CATDialog c : _children) {
            CATDialog f = c.find(name);
            if (f != null) return f;
        }
        return null;
    }

    public void setVisibility(boolean visible) {
        _visible = visible;
    }

    public boolean getVisibility() {
        return _visible;
    }

    public boolean isDisplayed() {
        for (CATDialog d = this; d != null; d = d._parent) if (!d._visible) return false;
        return true;
    }

    public void setEnable(boolean enabled) {
        _enabled = enabled;
    }

    public boolean getEnable() {
        return _enabled;
    }

    public void setMessageCatalog(String catalog) {
        _catalog = catalog;
    }

    public String getMessageCatalog() {
        return getViewRoot()._catalog;
    }

    /** The text of key for this widget (<name>.<key>, or <key> on a view root) in the view's catalog. */
    public String getNLS(String key, String defaultValue) {
        CATDialog root = getViewRoot();
        CATSession session = getSession();
        if (root._catalog == null || session == null) return defaultValue;
        String text = CATMessageCatalog.getMessage(session.getEnv().getValue("CATInstallPath", ""), root._catalog,
                root == this ? key : _name + "." + key);
        return text == null ? defaultValue : text;
    }

    public void requestDestruction() {
        if (_parent != null) _parent._children.remove(this);
        sendNotification(getDestroyNotification());
    }

    public CATNotification getDestroyNotification() {
        return new CATNotification("Destroy");
    }

    /** The notification of the widget's main event (press, pick, check, click...). */
    public CATNotification getActivateNotification() {
        return new CATNotification("Activate");
    }

    /** Builds the view resource as a child dialog named name, run by controller. */
    public CATDialog instanciate(String resource, String name, Object controller) {
        return Dialogs.build(resource, this, name, controller, null, null, null, null);
    }

    /** One line of what the portal shows of this widget (its state and value), or null to show nothing. */
    public String describe() {
        return null;
    }
}
