// Stand-in for the host's request that the relationship navigator reload nodes.
package com.dassault_systemes.pprnblcabase.notifications;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATNotification;

public class RNVReloadRelNavNodeNotification extends CATNotification {
    private final PortalUID[] _objects;
    private final String _relationship;

    public RNVReloadRelNavNodeNotification(PortalUID[] objects, String relationship) {
        super("ReloadRelNavNode");
        _objects = objects;
        _relationship = relationship;
    }

    public PortalUID[] getObjects() {
        return _objects;
    }

    public String getRelationship() {
        return _relationship;
    }
}
