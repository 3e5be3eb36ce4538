// Stand-in for the host's notification that an object changed on the server; a registered one
// receives those sent for the same object UUID.
package com.dassault_systemes.pprnblcabase.notifications;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.util.Objects;

public class LCAObjectUpdatedNotification extends CATNotification {
    private final String _uuid;
    private final PortalUID _uid;

    public LCAObjectUpdatedNotification(PortalUID uid) {
        super("ObjectUpdated");
        _uid = uid;
        _uuid = uid == null ? null : uid.getID();
    }

    public LCAObjectUpdatedNotification(CATSession session, ENOVIDataObject object) {
        super("ObjectUpdated");
        _uuid = object == null ? null : object.getObjectUUID();
        _uid = object == null ? null : PortalUID.getPortalUID("ENOVIA", "default", _uuid, object.getObjectType());
    }

    public String getObjectUUID() {
        return _uuid;
    }

    public PortalUID getPortalUID() {
        return _uid;
    }

    public boolean matches(CATNotification sent) {
        return sent instanceof LCAObjectUpdatedNotification && Objects.equals(_uuid, ((LCAObjectUpdatedNotification) sent)._uuid);
    }
}
