// Stand-in for the host's type factory: the type engine of a logon.
package com.dassault_systemes.enovwebsrvr.ews0infra.factory;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVITypeModel;
import com.dassault_systemes.enovwebxnodewrapper.enovwxnodewrapper.ENOVXNodeTypeModel;

public class ENOVTypeFactory {
    public static ENOVITypeModel getTypeEngine(ENOVILogonToken token) {
        return new ENOVXNodeTypeModel();
    }

    public static ENOVIType getType(ENOVILogonToken token, String webType, ENOVTypeMask mask) {
        return getTypeEngine(token).getType(webType, mask);
    }
}
