// Stand-in for the host's application helpers: the portal's servlet URL.
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjsystem.CATServletManager;
import com.dassault_systemes.catjsystem.CATSession;

public class LCAJApplicationUtils {
    public static String getServletURL(CATSession session) {
        return CATServletManager.getURI(session, "portal");
    }
}
