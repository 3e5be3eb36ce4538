// Stand-in for the host's data object contract: a client copy of one object of the server.
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;

import java.util.Enumeration;

public interface ENOVIDataObject {
    String getObjectUUID();

    String getObjectType();

    String getObjectName();

    ENOVWebType getWebType();

    ENOVIType getType();

    Enumeration getAttributes();

    Object getAttrValue(String name);

    Object getAttrValue(ENOVIAttribute attribute);

    String getAttrString(String name);

    void setAttrValue(String name, Object value);

    ENOVIDataObject[] getRelatedObjects(String relationship);

    String getRelationshipAlias(String relationship);

    Object getInterface(Class itf);
}
