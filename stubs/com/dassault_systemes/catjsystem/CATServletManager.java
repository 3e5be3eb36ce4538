// Stand-in for the host's servlet registry: the URL of a servlet by name on the portal's
// embedded web server, and the portal session a request belongs to.
package com.dassault_systemes.catjsystem;

import standin.Portal;

import javax.servlet.http.HttpServletRequest;

public class CATServletManager {
    private static String _base = "http://localhost/lca";

    public static void setBase(String base) {
        _base = base;
    }

    public static String getURI(CATSession session, String servlet) {
        return _base + "/" + servlet;
    }

    /** The portal session the request is made for (the console portal has one). */
    public static CATSession getSession(HttpServletRequest request) {
        return Portal.session();
    }
}
