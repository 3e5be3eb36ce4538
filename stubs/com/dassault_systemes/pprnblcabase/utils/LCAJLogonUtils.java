// Stand-in for the host's logon lookup.
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public class LCAJLogonUtils {
    public static ENOVILogonToken getLogonToken(CATSession session) {
        return LCAJDialogUtils.getLogonToken(session);
    }
}
