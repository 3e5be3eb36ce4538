// Stand-in for the host portal's object address parsing.
package com.dassault_systemes.PPRNBbase.uid;

public class PortalUIDServices {
    /** The address written <adapter>/<environment>/<type>/<id> (ENOVIA adapter), or null. */
    public static PortalUID convertToUID(String text) {
        if (text == null || !text.startsWith("ENOVIA/")) return null;
        String[] p = text.split("/", 4);
        return p.length == 4 ? PortalUID.getPortalUID(p[0], p[1], p[3], p[2]) : null;
    }
}
