// Stand-in for the host portal's page of query results.
package com.dassault_systemes.PPRNBbase.interfaces;

public interface PPRQueryObjectsIF {
    /** The address (PortalUID text) of the index-th object of the page. */
    String getObjectID(int index);
}
