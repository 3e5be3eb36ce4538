// Stand-in for the host's named notification carrying an object; a registered one receives every
// sent one of the same name.
package com.dassault_systemes.pprnblcabase.notifications;

import com.dassault_systemes.catjdialog.CATNotification;

public class LCAHookupNotification extends CATNotification {
    private final Object _object;

    public LCAHookupNotification(Object object, String name) {
        super(name);
        _object = object;
    }

    public Object getObject() {
        return _object;
    }
}
