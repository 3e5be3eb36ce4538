// Stand-in for the host's message stack of a session: info and error messages (text from the
// named catalog, the key when the catalog lacks it) and the status line.
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVICommand;
import standin.Dialogs;
import standin.Portal;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class MessageStack {
    @SuppressWarnings("unchecked")
    public static List<String> getMessages(CATSession session) {
        List<String> list = (List<String>) session.getProperty("MessageStack");
        if (list == null) {
            list = new ArrayList<>();
            session.setProperty("MessageStack", list);
        }
        return list;
    }

    private static void push(CATSession session, String kind, String text) {
        getMessages(session).add(kind + ": " + text);
        Portal.say("[message] " + kind + ": " + text);
    }

    private static String text(CATSession session, String catalog, String key, Object[] args) {
        String text = Dialogs.message(session, catalog, key);
        return args == null || args.length == 0 ? text : MessageFormat.format(text, args);
    }

    public static void clearStack(CATSession session) {
        getMessages(session).clear();
    }

    public static void pushMessages(ENOVICommand command, CATSession session) {
        pushMessages(command, session, false);
    }

    public static void pushMessages(ENOVICommand command, CATSession session, boolean clearFirst) {
        if (clearFirst) clearStack(session);
        for (String m : command.getMessages()) push(session, m.startsWith("E:") ? "error" : "info", m.substring(2));
    }

    public static void pushInfoMessage(String catalog, String key, String[] args, CATSession session) {
        push(session, "info", text(session, catalog, key, args));
    }

    public static void pushInfoMessage(String catalog, String key, CATSession session, boolean clearFirst) {
        if (clearFirst) clearStack(session);
        push(session, "info", text(session, catalog, key, null));
    }

    public static void pushErrorMessage(String catalog, String key, CATSession session) {
        push(session, "error", text(session, catalog, key, null));
    }

    public static void pushErrorMessage(String catalog, String key, CATSession session, boolean clearFirst) {
        if (clearFirst) clearStack(session);
        push(session, "error", text(session, catalog, key, null));
    }

    public static void pushErrorMessage(String catalog, String key, String[] args, CATSession session) {
        push(session, "error", text(session, catalog, key, args));
    }

    /** Sets the status line of the session. */
    public static void showStatus(CATSession session, boolean ok, String about) {
        String text = Dialogs.message(session, "LCABase", ok ? "Status.Success" : "Status.Failure") + (about == null ? "" : " (" + about + ")");
        session.setProperty("StatusLine", text);
        Portal.say("[status] " + text);
    }
}
