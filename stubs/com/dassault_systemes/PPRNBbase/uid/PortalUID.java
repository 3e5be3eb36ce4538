// Stand-in for the host portal's object address: adapter, environment, type and id, written
// <adapter>/<environment>/<type>/<id>.
package com.dassault_systemes.PPRNBbase.uid;

import java.util.Objects;

public class PortalUID {
    private final String _adapter, _environment, _id, _type;

    private PortalUID(String adapter, String environment, String id, String type) {
        _adapter = adapter;
        _environment = environment;
        _id = id;
        _type = type;
    }

    public static PortalUID getPortalUID(String adapter, String environment, String id, String type) {
        return new PortalUID(adapter, environment, id, type);
    }

    public String getAdapter() { return _adapter; }

    public String getEnvironment() { return _environment; }

    public String getID() { return _id; }

    public String getType() { return _type; }

    public boolean equals(Object o) {
        return o instanceof PortalUID && toString().equals(o.toString());
    }

    public int hashCode() {
        return Objects.hash(toString());
    }

    public String toString() {
        return _adapter + "/" + _environment + "/" + _type + "/" + _id;
    }
}
