// Stand-in for the host registry's object icons: the Icon key of the web type file, else
// I_<type>.gif.
package com.dassault_systemes.PPRNBregistry.services.icon;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;

public class PPRObjectIconServices {
    public static String getIconName(CATSession session, PortalUID uid) {
        ENOVWebType t = ENOVWebType.getWebType(uid.getType());
        String icon = t == null ? null : t.getValue("Icon");
        return icon != null ? icon : "I_" + uid.getType() + ".gif";
    }

    public static PPRObjectIconServices getObjectIconModel(CATSession session, String adapter) {
        return new PPRObjectIconServices();
    }

    /** The icon of the object at a size (0 is the big one). */
    public String getIconName(CATSession session, PortalUID uid, int size) {
        return size == 0 ? "big/" + getIconName(session, uid) : getIconName(session, uid);
    }
}
