// Stand-in for the host portal's user session: properties, volatile properties (dropped by the
// portal at each new console line), environment values and locale.
package com.dassault_systemes.catjsystem;

import com.dassault_systemes.catjsystem.catjsyenv.CATEnvironment;

import java.util.Hashtable;

/**
 * Properties and volatile properties are two Hashtables where setting null removes the name; the
 * locale comes from CATLocale, defaulting to en.
 */
public class CATSession {
    private final Hashtable<String, Object> _properties = new Hashtable<>();
    private final Hashtable<String, Object> _volatile = new Hashtable<>();
    private final CATEnvironment _env;

    public CATSession(CATEnvironment env) {
        _env = env;
    }

    public Object getProperty(String name) {
        return _properties.get(name);
    }

    public void setProperty(String name, Object value) {
        if (value == null) _properties.remove(name);
        else _properties.put(name, value);
    }

    public void removeProperty(String name) {
        _properties.remove(name);
    }

    public Object getVolatileProperty(String name) {
        return _volatile.get(name);
    }

    public void setVolatileProperty(String name, Object value) {
        if (value == null) _volatile.remove(name);
        else _volatile.put(name, value);
    }

    public void clearVolatileProperties() {
        _volatile.clear();
    }

    public CATEnvironment getEnv() {
        return _env;
    }

    public String getLocale() {
        return _env.getValue("CATLocale", "en");
    }
}
