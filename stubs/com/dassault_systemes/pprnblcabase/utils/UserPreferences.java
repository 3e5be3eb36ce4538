// Stand-in for the host's user preferences: the ID card views (setting IdCardViews, "Standard" by
// default) and the user's current view, kept in the user's settings (repository LCAPreferences).
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATSetting;
import com.dassault_systemes.catjsystem.catjsysetting.CATSettingException;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import standin.Portal;

public class UserPreferences {
    private static final String REPO = "LCAPreferences";
    private final CATSetting _settings;

    private UserPreferences(CATSession session) {
        _settings = new CATSetting(session.getEnv(), false);
    }

    public static UserPreferences get(CATDialog dialog) {
        return new UserPreferences(dialog.getSession());
    }

    private static String read(CATSetting settings, String key, String defaultValue) {
        try {
            return settings.getString(REPO, key, defaultValue);
        } catch (CATSettingException e) {
            return defaultValue;
        }
    }

    public static String[] getIdCardViews() {
        return ENOVWebType.split(read(new CATSetting(Portal.session().getEnv(), false), "IdCardViews", "Standard")).toArray(new String[0]);
    }

    public String getIdCardView() {
        return read(_settings, "IdCardView", getIdCardViews()[0]);
    }

    public void setIdCardView(String view) {
        try {
            _settings.setString(REPO, "IdCardView", view, 0);
            _settings.saveRepo(REPO);
        } catch (CATSettingException e) {
            throw new IllegalStateException(e);
        }
    }
}
