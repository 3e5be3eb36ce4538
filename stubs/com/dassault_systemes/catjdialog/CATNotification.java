// Stand-in for the host dialog runtime's notification: a registered notification receives a sent
// one of the same name and of its class or a subclass (subclasses may match more finely).
package com.dassault_systemes.catjdialog;

import java.util.Objects;

public class CATNotification {
    protected String _name;

    public CATNotification() {
        this(null);
    }

    public CATNotification(String name) {
        _name = name;
    }

    public String getName() {
        return _name;
    }

    /** Whether a callback registered with this notification receives the sent one (same name, same or finer class). */
    public boolean matches(CATNotification sent) {
        return sent != null && getClass().isInstance(sent) && Objects.equals(_name, sent._name);
    }

    public String toString() {
        return getClass().getSimpleName() + (_name == null ? "" : "(" + _name + ")");
    }
}
