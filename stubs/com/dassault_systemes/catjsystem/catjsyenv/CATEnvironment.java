// Stand-in for the host's environment: named values such as CATInstallPath (a list of roots
// joined with the path separator) and CATUserSettingPath.
package com.dassault_systemes.catjsystem.catjsyenv;

import java.util.HashMap;
import java.util.Map;

public class CATEnvironment {
    private final Map<String, String> _values = new HashMap<>();

    public CATEnvironment(Map<String, String> values) {
        _values.putAll(values);
    }

    public String getValue(String name, String defaultValue) {
        String v = _values.get(name);
        return v == null ? defaultValue : v;
    }
}
