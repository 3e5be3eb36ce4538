// Stand-in for the host's named server command contract.
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

public interface ENOVIClientCommand extends ENOVICommand {
    void setParameter(String name, Object value);

    void setParameter(String name, Object value, boolean byValue);

    void setUUIDParameter(String name, String uuid);

    void setUUIDParameter(String name, String[] uuids);

    ENOVIDataObject getObjectResult(String name);

    String getStringResult(String name);

    String[] getStringResults(String name);

    byte[] getByteArrayResult(String name);
}
