// Stand-in for the host dialog runtime's session manager: the command windows of a session.
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;

import java.util.ArrayList;
import java.util.List;

public class CATSessionManager {
    private final CATSession _session;
    private final List<CATDocumentManager> _windows = new ArrayList<>();
    /** The windows in the order a dialog was last stacked in them. */
    private final List<CATDocumentManager> _recent = new ArrayList<>();
    private int _count;

    private CATSessionManager(CATSession session) {
        _session = session;
    }

    public static CATSessionManager getSessionManager(CATSession session) {
        CATSessionManager m = (CATSessionManager) session.getProperty("CATSessionManager");
        if (m == null) {
            m = new CATSessionManager(session);
            session.setProperty("CATSessionManager", m);
        }
        return m;
    }

    public CATDocumentManager newCommandWindow(CATDialog parent, boolean modeless) {
        CATDocumentManager w = new CATDocumentManager(_session, ++_count);
        _windows.add(w);
        return w;
    }

    /** The open windows, the last one active. */
    public List<CATDocumentManager> windows() {
        _windows.removeIf(w -> w.stack().isEmpty() && w != _windows.get(0));
        return _windows;
    }

    /** Notes that a dialog was stacked in the window, which becomes the active one. */
    public void touch(CATDocumentManager window) {
        _recent.remove(window);
        _recent.add(window);
    }

    /** The window a dialog was last stacked in that still shows one, else the main window. */
    public CATDocumentManager activeWindow() {
        for (int i = _recent.size() - 1; i >= 0; i--)
            if (_recent.get(i).getActiveCommand() != null) return _recent.get(i);
        return mainWindow();
    }

    /** The window where the portal's commands open their dialogs (the first one). */
    public CATDocumentManager mainWindow() {
        if (_windows.isEmpty()) newCommandWindow(null, false);
        return _windows.get(0);
    }
}
