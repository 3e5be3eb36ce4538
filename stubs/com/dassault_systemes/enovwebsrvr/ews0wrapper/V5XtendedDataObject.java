// Stand-in for the host's extended data object: an object seen under another web type.
package com.dassault_systemes.enovwebsrvr.ews0wrapper;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import standin.DataObject;

public class V5XtendedDataObject {
    public static ENOVIDataObject createFrom(ENOVIDataObject object, String webType, ENOVTypeMask mask, ENOVILogonToken token) {
        return new DataObject(object.getObjectUUID(), webType, ((DataObject) object).values());
    }
}
