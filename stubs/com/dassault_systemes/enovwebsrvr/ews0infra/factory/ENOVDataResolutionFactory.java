// Stand-in for the host's data resolution: objects of the server by UUID, through the logon's cache.
package com.dassault_systemes.enovwebsrvr.ews0infra.factory;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

import java.util.ArrayList;
import java.util.List;

public class ENOVDataResolutionFactory {
    private final ENOVILogonToken _token;

    private ENOVDataResolutionFactory(ENOVILogonToken token) {
        _token = token;
    }

    public static ENOVDataResolutionFactory getDataResolutionEngine(ENOVILogonToken token) {
        return new ENOVDataResolutionFactory(token);
    }

    /** The objects the server holds among the UUIDs, in their order. */
    public static ENOVIDataObject[] getDataObjects(ENOVILogonToken token, String[] uuids, ENOVTypeMask mask) {
        List<ENOVIDataObject> result = new ArrayList<>();
        for (String uuid : uuids) {
            ENOVIDataObject o = token.getCacheManager().get(uuid);
            if (o != null) result.add(o);
        }
        return result.toArray(new ENOVIDataObject[0]);
    }

    public ENOVIDataObject[] getObjectsFromUUIDs(String[] uuids) {
        return getDataObjects(_token, uuids, ENOVTypeMask.READ_MASK);
    }
}
