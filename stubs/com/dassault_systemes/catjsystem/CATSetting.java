// Stand-in for the host's user settings: one properties file per repository under the
// environment's CATUserSettingPath, read on first use and written by saveRepo, so values are
// kept on disk between runs.
package com.dassault_systemes.catjsystem;

import com.dassault_systemes.catjsystem.catjsyenv.CATEnvironment;
import com.dassault_systemes.catjsystem.catjsysetting.CATSettingException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Repositories are cached in a static map keyed by file path and shared by every instance until
 * forgetAll; readOnly and flags are ignored, setString changes only memory, and saveRepo writes
 * the whole repository, creating the settings folder if needed.
 */
public class CATSetting {
    private static final Map<String, Properties> REPOS = new HashMap<>();
    private final File _dir;

    public CATSetting(CATEnvironment env, boolean readOnly) {
        _dir = new File(env.getValue("CATUserSettingPath",
                System.getProperty("java.io.tmpdir") + File.separator + "lcaportal-settings"));
    }

    private synchronized Properties repo(String name) throws CATSettingException {
        File file = new File(_dir, name + ".properties");
        String key = file.getAbsolutePath();
        Properties p = REPOS.get(key);
        if (p == null) {
            p = new Properties();
            if (file.isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    p.load(in);
                } catch (IOException e) {
                    throw new CATSettingException("cannot read " + file, e);
                }
            }
            REPOS.put(key, p);
        }
        return p;
    }

    public String getString(String repo, String key, String defaultValue) throws CATSettingException {
        return repo(repo).getProperty(key, defaultValue);
    }

    public boolean getBoolean(String repo, String key, boolean defaultValue) throws CATSettingException {
        String v = repo(repo).getProperty(key);
        return v == null ? defaultValue : Boolean.parseBoolean(v);
    }

    public void setString(String repo, String key, String value, int flags) throws CATSettingException {
        if (value == null) repo(repo).remove(key);
        else repo(repo).setProperty(key, value);
    }

    public void saveRepo(String repo) throws CATSettingException {
        File file = new File(_dir, repo + ".properties");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            repo(repo).store(out, "user settings (stand-in)");
        } catch (IOException e) {
            throw new CATSettingException("cannot write " + file, e);
        }
    }

    /** Forgets what was read, so the next read goes to the files again (a new portal run). */
    public static synchronized void forgetAll() {
        REPOS.clear();
    }
}
