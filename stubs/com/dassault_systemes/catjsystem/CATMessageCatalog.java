// Stand-in for the host's message catalogs: resources/msgcatalog/<Catalog>.CATNls under
// CATInstallPath, lines of the form Key = "text"; the first root that holds a key wins.
package com.dassault_systemes.catjsystem;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CATMessageCatalog {
    private static final Pattern LINE = Pattern.compile("^\\s*([^=\\s]+)\\s*=\\s*\"(.*)\"\\s*;\\s*$");
    private static final Map<String, Map<String, String>> CACHE = new HashMap<>();

    public static Locale getLocale(String locale) {
        return Locale.forLanguageTag(locale == null ? "en" : locale);
    }

    /** The text of key in catalog, or null when no catalog under the roots holds it. */
    public static synchronized String getMessage(String roots, String catalog, String key) {
        String cacheKey = roots + "|" + catalog;
        Map<String, String> keys = CACHE.get(cacheKey);
        if (keys == null) {
            keys = new HashMap<>();
            StringTokenizer st = new StringTokenizer(roots == null ? "" : roots, File.pathSeparator);
            while (st.hasMoreTokens()) {
                File f = new File(st.nextToken(), "resources/msgcatalog/" + catalog + ".CATNls");
                if (!f.isFile()) continue;
                try {
                    for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                        Matcher m = LINE.matcher(line);
                        if (m.matches()) keys.putIfAbsent(m.group(1), m.group(2).replace("\\n", "\n"));
                    }
                } catch (IOException e) {
                    // an unreadable catalog gives no keys
                }
            }
            CACHE.put(cacheKey, keys);
        }
        return keys.get(key);
    }
}
