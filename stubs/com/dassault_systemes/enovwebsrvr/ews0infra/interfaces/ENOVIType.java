// Stand-in for the host's type definition contract.
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import java.util.Enumeration;

public interface ENOVIType {
    String getName();

    String getAlias();

    String getModelerName();

    String getWebTypeName();

    String getQueryDriver();

    /** The ENOVIAttribute definitions of the type, in the web type file's order. */
    Enumeration getAttributes();

    ENOVIAttribute getAttribute(String name);
}
