// Stand-in for the host's access to the message catalogs of dialogs.
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;

public class JdgResourceManager {
    public static String getStringValue(CATSession session, String catalog, String key, String defaultValue) {
        String text = CATMessageCatalog.getMessage(session.getEnv().getValue("CATInstallPath", ""), catalog, key);
        return text == null ? defaultValue : text;
    }
}
