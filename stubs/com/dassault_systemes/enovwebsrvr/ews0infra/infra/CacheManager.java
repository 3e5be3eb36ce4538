// Stand-in for the host's client cache of a logon: copies of the objects read, by UUID.
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import standin.DataObject;
import standin.Store;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CacheManager {
    private final Map<String, DataObject> _objects = new HashMap<>();

    /** A copy of the object, read from the server when the cache does not hold it; null when unknown. */
    public synchronized DataObject get(String uuid) {
        DataObject o = _objects.get(uuid);
        if (o == null) {
            o = Store.current().get(uuid);
            if (o == null) return null;
            _objects.put(uuid, o);
        }
        return new DataObject(o.getObjectUUID(), o.getObjectType(), o.values());
    }

    /** Reads the objects again after a server call changed them. */
    public synchronized void refresh(Collection<String> uuids) {
        for (String uuid : uuids)
            if (_objects.remove(uuid) != null && Store.current().get(uuid) != null) _objects.put(uuid, Store.current().get(uuid));
    }

    public synchronized void clear() {
        standin.Portal.say("[cache] cleared (" + _objects.size() + " object(s))");
        _objects.clear();
    }

    public synchronized void clearRelatedObjects(String uuid) {
        // related objects are read from the server on each request; nothing is kept to drop
    }
}
