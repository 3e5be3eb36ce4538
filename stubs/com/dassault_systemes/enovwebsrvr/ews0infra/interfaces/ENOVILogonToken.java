// Stand-in for the host's logon token: the user's connection to one object server.
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.CacheManager;

public interface ENOVILogonToken {
    String getUserId();

    String getServerHost();

    int getServerPort();

    String getLogonContext();

    ENOVISettings getSettings();

    CacheManager getCacheManager();
}
