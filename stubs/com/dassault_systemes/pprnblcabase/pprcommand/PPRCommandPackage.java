// Stand-in for the host's command package registry: every resources/pprregistry/*.properties
// file under CATInstallPath registers its command packages (CommandPackage.<adapter>=<prefix>)
// and commands (Command.<name>=<flag>;...).
package com.dassault_systemes.pprnblcabase.pprcommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class PPRCommandPackage {
    /** The registry files under the session's install path, in root order. */
    static List<Properties> registries(CATSession session) {
        String roots = session.getEnv().getValue("CATInstallPath", "");
        List<Properties> result = new ArrayList<>();
        for (String name : CATUtilities.searchFileNames(roots, "resources/pprregistry", ".properties")) {
            Properties p = new Properties();
            File f = CATUtilities.searchFile(roots, "resources/pprregistry/" + name + ".properties");
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            } catch (IOException e) {
                continue;
            }
            result.add(p);
        }
        return result;
    }

    public static String[] getCommandPackagePrefixes(String adapter, CATSession session) {
        List<String> result = new ArrayList<>();
        for (Properties p : registries(session)) {
            String prefix = p.getProperty("CommandPackage." + adapter);
            if (prefix != null && !result.contains(prefix.trim())) result.add(prefix.trim());
        }
        return result.toArray(new String[0]);
    }
}
