// Stand-in for the host dialog runtime's command window: a stack of dialogs, the top one active.
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUtilities;
import standin.Dialogs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class CATDocumentManager {
    private final CATSession _session;
    private final List<CATDialog> _stack = new ArrayList<>();
    private final int _number;

    CATDocumentManager(CATSession session, int number) {
        _session = session;
        _number = number;
    }

    public static CATDocumentManager getDocumentManager(CATDialog dialog) {
        return dialog.getWindow();
    }

    public CATSession getSession() {
        return _session;
    }

    public int getNumber() {
        return _number;
    }

    public List<CATDialog> stack() {
        return _stack;
    }

    /** The dialog on top of the window, or null when no command is left. */
    public CATDialog getActiveCommand() {
        return _stack.isEmpty() ? null : _stack.get(_stack.size() - 1);
    }

    public void unstack() {
        if (!_stack.isEmpty()) Dialogs.close(getActiveCommand());
    }

    /** Stacks the named dialog in this window for the document (an object, a type...). */
    public CATDialog activate(String name, String document) {
        return Dialogs.stack(_session, this, name, null, null, document);
    }

    public Reader getResource(String path) throws FileNotFoundException {
        File f = CATUtilities.searchFile(_session.getEnv().getValue("CATInstallPath", ""), path);
        return f == null ? null : new FileReader(f);
    }
}
