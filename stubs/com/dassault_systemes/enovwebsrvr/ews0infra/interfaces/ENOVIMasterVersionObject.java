// Stand-in for the host's master/version contract of versioned objects.
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

public interface ENOVIMasterVersionObject {
    String getVersionOwner(ENOVIDataObject version);
}
