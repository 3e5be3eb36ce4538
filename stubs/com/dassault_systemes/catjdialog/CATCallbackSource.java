// Stand-in for the host dialog runtime's event source: callbacks by notification, target object
// and method name; a method is called with (CATDialog source, CATNotification, Object data).
package com.dassault_systemes.catjdialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CATCallbackSource {
    private final List<Object[]> _callbacks = new ArrayList<>();

    public void addCallback(CATNotification notification, Object target, String method, Object data) {
        _callbacks.add(new Object[] {notification, target, method, data});
    }

    public void removeCallback(CATNotification notification, Object target, String method, Object data) {
        _callbacks.removeIf(c -> (c[0] == notification || ((CATNotification) c[0]).matches(notification))
                && c[1] == target && c[2].equals(method));
    }

    public void sendNotification(CATNotification notification) {
        for (Object[] c : new ArrayList<>(_callbacks))
            if (_callbacks.contains(c) && ((CATNotification) c[0]).matches(notification))
                invoke(c[1], (String) c[2], this instanceof CATDialog ? (CATDialog) this : null, notification, c[3]);
    }

    /** Calls target.method(source, notification, data), passing on what the method throws. */
    public static void invoke(Object target, String method, CATDialog source, CATNotification notification, Object data) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(method) || m.getParameterCount() != 3) continue;
                try {
                    m.setAccessible(true);
                    m.invoke(target, source, notification, data);
                    return;
                } catch (InvocationTargetException e) {
                    Throwable t = e.getCause();
                    if (t instanceof RuntimeException) throw (RuntimeException) t;
                    if (t instanceof Error) throw (Error) t;
                    throw new RuntimeException(t);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new IllegalArgumentException("no callback method " + method + " on " + target.getClass().getName());
    }

    public boolean hasCallback(String method) {
        for (Object[] c : _callbacks) if (c[2].equals(method)) return true;
        return false;
    }
}
