// Stand-in for the host's notification that the user ran a search.
package com.dassault_systemes.pprnblcabase.notifications;

import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;

public class LCASearchNotification extends CATNotification {
    private final ENOVIQuery _query;

    public LCASearchNotification(ENOVIQuery query) {
        super("LCASearch");
        _query = query;
    }

    public ENOVIQuery getQuery() {
        return _query;
    }
}
