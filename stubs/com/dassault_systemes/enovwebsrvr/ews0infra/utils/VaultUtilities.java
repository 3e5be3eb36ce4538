// Stand-in for the host's vault helpers: the default vault of the object server.
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

import standin.Store;

public class VaultUtilities {
    public static String getDefaultVaultName() {
        return Store.current() == null ? null : Store.current().defaultVault();
    }
}
