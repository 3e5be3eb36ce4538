// Stand-in for the host's query contract: a web type and attribute patterns (* matches any text).
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import java.util.Map;

public interface ENOVIQuery {
    String getWebTypeName();

    Map<String, String> getCriteria();
}
