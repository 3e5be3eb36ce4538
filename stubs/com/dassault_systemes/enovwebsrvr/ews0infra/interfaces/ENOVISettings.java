// Stand-in for the host's server-side settings of a logon.
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

public interface ENOVISettings {
    Object getSettingsValue(String name);

    void removeSettingsValue(String name);
}
