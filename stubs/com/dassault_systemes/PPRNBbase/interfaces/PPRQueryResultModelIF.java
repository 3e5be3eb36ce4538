// Stand-in for the host portal's query result model.
package com.dassault_systemes.PPRNBbase.interfaces;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.catjsystem.CATSession;

public interface PPRQueryResultModelIF {
    int getQueryObjectsCount(CATSession session, PPRCriteria criteria) throws Exception;

    PPRQueryObjectsIF getQueryObjects(CATSession session, PPRCriteria criteria, int start, int count) throws Exception;
}
