// Stand-in for the host's query results: the objects of the object server that a criteria matches.
package com.dassault_systemes.pprnblcabase.utils.pprsearch;

import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import standin.Store;

import java.util.List;

public class PPRQueryResultModelImpl implements PPRQueryResultModelIF {
    private static List<String> query(PPRCriteria criteria) {
        return Store.current().query(criteria.getTypeName(), criteria.getValues());
    }

    public int getQueryObjectsCount(CATSession session, PPRCriteria criteria) {
        return query(criteria).size();
    }

    public PPRQueryObjectsIF getQueryObjects(CATSession session, PPRCriteria criteria, int start, int count) {
        List<String> uuids = query(criteria);
        List<String> page = uuids.subList(Math.min(start, uuids.size()), Math.min(start + count, uuids.size()));
        return index -> {
            String uuid = page.get(index);
            return PortalUID.getPortalUID(criteria.getAdapter(), criteria.getEnvironment(), uuid, Store.current().get(uuid).getObjectType()).toString();
        };
    }
}
