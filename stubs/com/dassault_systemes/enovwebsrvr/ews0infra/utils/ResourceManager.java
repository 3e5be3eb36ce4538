// Stand-in for the host's label bundles: docs/javacommon/<bundle>_<language>.properties under
// CATInstallPath.
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

import com.dassault_systemes.catjsystem.CATUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

public class ResourceManager {
    private static String _roots = "";

    public static void setRoots(String roots) {
        _roots = roots;
    }

    public static String getStringValue(Locale locale, String bundle, String key, String defaultValue) {
        File f = CATUtilities.searchFile(_roots, "docs/javacommon/" + bundle + "_" + locale.getLanguage() + ".properties");
        if (f == null) return defaultValue;
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f)) {
            p.load(in);
        } catch (IOException e) {
            return defaultValue;
        }
        return p.getProperty(key, defaultValue);
    }
}
