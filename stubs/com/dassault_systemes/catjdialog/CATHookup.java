// Stand-in for the host's session-wide notification hub. The portal watches every notification
// sent on it to print what the navigator would act on.
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;

import java.util.function.Consumer;

public class CATHookup extends CATCallbackSource {
    /** Sees every notification sent on a hookup (the portal prints them). */
    public static Consumer<CATNotification> monitor;

    public static CATHookup getHookup(CATSession session) {
        CATHookup h = (CATHookup) session.getProperty("CATHookup");
        if (h == null) {
            h = new CATHookup();
            session.setProperty("CATHookup", h);
        }
        return h;
    }

    public void sendNotification(CATNotification notification) {
        if (monitor != null) monitor.accept(notification);
        super.sendNotification(notification);
    }
}
