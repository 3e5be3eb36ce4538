// Stand-in for the host's file lookups over a list of roots joined with the path separator.
package com.dassault_systemes.catjsystem;

import java.io.File;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class CATUtilities {
    /** The first file named relPath under the roots, or null. */
    public static File searchFile(String roots, String relPath) {
        StringTokenizer st = new StringTokenizer(roots == null ? "" : roots, File.pathSeparator);
        while (st.hasMoreTokens()) {
            File f = new File(st.nextToken(), relPath);
            if (f.exists()) return f;
        }
        return null;
    }

    /** Names (without the ending) of the files in subDir of any root whose name ends with ext. */
    public static String[] searchFileNames(String roots, String subDir, String ext) {
        TreeSet<String> names = new TreeSet<>();
        StringTokenizer st = new StringTokenizer(roots == null ? "" : roots, File.pathSeparator);
        while (st.hasMoreTokens()) {
            File[] files = new File(st.nextToken(), subDir).listFiles();
            if (files == null) continue;
            for (File f : files) {
                String n = f.getName();
                if (f.isFile() && n.endsWith(ext) && n.length() > ext.length())
                    names.add(n.substring(0, n.length() - ext.length()));
            }
        }
        String[] result = names.toArray(new String[0]);
        Arrays.sort(result);
        return result;
    }
}
