// Stand-in for the host's type engine contract.
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;

public interface ENOVITypeModel {
    ENOVIType getType(String webType, ENOVTypeMask mask);

    /** A blank object of the web type, not yet on the server. */
    ENOVIDataObject createInstance(String webType);
}
