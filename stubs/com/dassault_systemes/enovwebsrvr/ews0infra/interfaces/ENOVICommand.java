// Stand-in for the host's generic server command contract.
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

public interface ENOVICommand {
    void setCommandName(String name);

    String getCommandName();

    void setObject(String uuid);

    void addParameter(String name, Object value);

    boolean execute();

    ENOVIDataObject[] getResults();

    /** The messages the server gave on the last execute, each "I:" info or "E:" error. */
    String[] getMessages();
}
