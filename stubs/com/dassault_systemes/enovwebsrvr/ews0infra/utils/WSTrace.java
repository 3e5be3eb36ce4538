// Stand-in for the host platform's method trace: prints only when WSTraceMgr's trace setting is on.
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

public class WSTrace {
    private final String _name;

    WSTrace(String name) {
        _name = name;
    }

    public void println(String line) {
        if (WSTraceMgr.isOn()) System.err.println("[trace] " + _name + ": " + line);
    }

    public void printError(String line) {
        WSTraceMgr.printError(_name + ": " + line);
    }

    public void printError(Throwable t) {
        WSTraceMgr.printError(t);
    }

    public void endMethod() {
        if (WSTraceMgr.isOn()) System.err.println("[trace] end " + _name);
    }
}
