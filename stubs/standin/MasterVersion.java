// Stand-in (host internals): the master/version interface of versioned web types; the version
// owner is the V_version_owner attribute.
package standin;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIMasterVersionObject;

public class MasterVersion implements ENOVIMasterVersionObject {
    public String getVersionOwner(ENOVIDataObject version) {
        return version.getAttrString("V_version_owner");
    }
}
