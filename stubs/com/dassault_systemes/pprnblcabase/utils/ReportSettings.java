// Stand-in for the host's report settings, read from resources/report/ReportSettings.properties
// under CATInstallPath: <mime>.Views=<view>,...; <mime>.<view>.Layouts=<layout>,...;
// <mime>.<view>.<layout>=<converter>|<converter parameter>.
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjsystem.CATUtilities;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import standin.Portal;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

public class ReportSettings {
    private final Properties _settings = new Properties();

    public ReportSettings() {
        File f = CATUtilities.searchFile(Portal.session().getEnv().getValue("CATInstallPath", ""), "resources/report/ReportSettings.properties");
        if (f != null)
            try (InputStream in = new FileInputStream(f)) {
                _settings.load(in);
            } catch (IOException e) {
                // unreadable settings offer no report
            }
    }

    public Vector getViews(String mimeType) {
        return new Vector<>(ENOVWebType.split(_settings.getProperty(mimeType + ".Views")));
    }

    public Vector getLayouts(String mimeType, String view) {
        return new Vector<>(ENOVWebType.split(_settings.getProperty(mimeType + "." + view + ".Layouts")));
    }

    /** {view, layout, converter, converter parameter}, or null when the layout is not set. */
    public Vector getLayoutInformation(String mimeType, String view, String layout) {
        String info = _settings.getProperty(mimeType + "." + view + "." + layout);
        if (info == null) return null;
        String[] parts = info.split("\\|", 2);
        Vector<String> result = new Vector<>();
        result.add(view);
        result.add(layout);
        result.add(parts[0].trim());
        result.add(parts.length > 1 ? parts[1].trim() : "");
        return result;
    }
}
