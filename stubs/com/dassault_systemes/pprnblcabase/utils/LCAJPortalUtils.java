// Stand-in for the host's conversions between portal addresses (PortalUID) and server objects.
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBbase.uid.PortalUIDServices;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public class LCAJPortalUtils {
    public static PortalUID getPortalUID(CATSession session, ENOVIDataObject object) {
        return object == null ? null : PortalUID.getPortalUID("ENOVIA", "default", object.getObjectUUID(), object.getObjectType());
    }

    public static PortalUID[] getPortalUIDs(CATSession session, ENOVIDataObject[] objects) {
        PortalUID[] result = new PortalUID[objects.length];
        for (int i = 0; i < objects.length; i++) result[i] = getPortalUID(session, objects[i]);
        return result;
    }

    /** The addresses of the objects the server holds among the UUIDs. */
    public static PortalUID[] getUUIDsPortalUIDs(CATSession session, String[] uuids) {
        if (uuids == null) return new PortalUID[0];
        java.util.List<PortalUID> result = new java.util.ArrayList<>();
        for (String uuid : uuids) {
            ENOVIDataObject o = LCAJDialogUtils.getDataObject(session, uuid, null);
            if (o != null) result.add(getPortalUID(session, o));
        }
        return result.toArray(new PortalUID[0]);
    }

    public static String[] getPortalUIDsUUIDs(CATSession session, PortalUID[] uids) {
        String[] result = new String[uids.length];
        for (int i = 0; i < uids.length; i++) result[i] = uids[i].getID();
        return result;
    }

    public static ENOVIDataObject getPortalUIDObject(CATSession session, PortalUID uid) {
        return LCAJDialogUtils.getDataObject(session, uid.getID(), null);
    }

    /** The object at an address written as text. */
    public static ENOVIDataObject getUIDObject(CATSession session, String uid) {
        PortalUID p = PortalUIDServices.convertToUID(uid);
        return p == null ? null : getPortalUIDObject(session, p);
    }
}
