// Stand-in for the host portal's registry: the MIME type of a file extension, from a small table.
package com.dassault_systemes.catweb.base.net.registry;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PortalRegistry {
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        String[][] table = {{"txt", "text/plain"}, {"csv", "text/csv"}, {"xml", "text/xml"}, {"html", "text/html"},
                {"pdf", "application/pdf"}, {"zip", "application/zip"}, {"doc", "application/msword"},
                {"xls", "application/vnd.ms-excel"}, {"png", "image/png"}, {"jpg", "image/jpeg"}, {"gif", "image/gif"}};
        for (String[] t : table) TYPES.put(t[0], t[1]);
    }

    /** The MIME type registered for the extension (case ignored), or null. */
    public static MIMEType getMIMETypesForExtension(String extension) {
        String type = extension == null ? null : TYPES.get(extension.toLowerCase(Locale.ROOT));
        return type == null ? null : new MIMEType(type);
    }

    public static class MIMEType {
        private final String _type;

        MIMEType(String type) {
            _type = type;
        }

        public String getType() {
            return _type;
        }
    }
}
