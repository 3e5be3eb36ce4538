// Stand-in for the host platform's trace manager. Silent unless the system property or
// environment value WSTrace is "on" (then traced errors are printed as [error traced] lines);
// traced errors are always kept in ERRORS.
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

import java.util.ArrayList;
import java.util.List;

public class WSTraceMgr {
    /** Every error traced since start, in order. */
    public static final List<String> ERRORS = new ArrayList<>();

    static boolean isOn() {
        String v = System.getProperty("WSTrace", System.getenv("WSTrace"));
        return "on".equalsIgnoreCase(v);
    }

    public static WSTrace startMethod(String traceName, String method) {
        WSTrace t = new WSTrace(method);
        if (isOn()) System.err.println("[trace] start " + method);
        return t;
    }

    public static void printError(String line) {
        ERRORS.add(line);
        if (isOn()) standin.Portal.say("[error traced] " + line);
    }

    public static void printError(Throwable t) {
        printError(String.valueOf(t));
        if (isOn()) t.printStackTrace();
    }
}
