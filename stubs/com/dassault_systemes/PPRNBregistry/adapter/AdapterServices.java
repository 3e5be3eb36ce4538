// Stand-in for the host registry's adapter services: the adapters the object server offers are
// listed in the data root (server adapters=..., ENOVIA by default); the check calls back the OK
// method with the adapters, or the KO method when one is unknown.
package com.dassault_systemes.PPRNBregistry.adapter;

import com.dassault_systemes.PPRNBbase.exception.CATPPRCtrlError;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import standin.Store;

public class AdapterServices {
    static boolean known(String adapter) {
        String adapters = Store.current() == null ? null : Store.current().server.get("adapters");
        return ENOVWebType.split(adapters == null ? "ENOVIA" : adapters).contains(adapter);
    }

    private static void call(Object target, String method, Class<?>[] types, Object[] args) {
        try {
            target.getClass().getMethod(method, types).invoke(target, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no callback " + method + " on " + target.getClass().getName(), e);
        }
    }

    public void checkAndInitAdapters(CATDialog dialog, String[] adapters, Object target, String okMethod, String koMethod) {
        for (String a : adapters)
            if (!known(a)) {
                call(target, koMethod, new Class<?>[] {String[].class, CATPPRCtrlError.class},
                        new Object[] {adapters, new CATPPRCtrlError("Unknown adapter " + a)});
                return;
            }
        call(target, okMethod, new Class<?>[] {String[].class}, new Object[] {adapters});
    }

    public void checkAndInitAdapters(CATDialog dialog, PortalUID[] objects, Object target, String okMethod, String koMethod) {
        for (PortalUID uid : objects)
            if (!known(uid.getAdapter())) {
                call(target, koMethod, new Class<?>[] {PortalUID[].class, CATPPRCtrlError.class},
                        new Object[] {objects, new CATPPRCtrlError("Unknown adapter " + uid.getAdapter())});
                return;
            }
        call(target, okMethod, new Class<?>[] {PortalUID[].class}, new Object[] {objects});
    }
}
