// Stand-in for the host's web type registry. Each web type is read from
// docs/javacommon/ENOVWebObject<Type>.properties under CATInstallPath (labels from
// ENOVWebLabels<Type>_en.properties); what a type does not define it takes from its Parent.
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class ENOVWebType {
    private static String _roots = "";
    private static final Map<String, ENOVWebType> TYPES = new LinkedHashMap<>();

    private final String _noun;
    final Properties _def;
    final Properties _labels;
    private final ENOVWebRelationships _rels;

    private ENOVWebType(String noun, Properties def, Properties labels) {
        _noun = noun;
        _def = def;
        _labels = labels;
        _rels = new ENOVWebRelationships(this);
    }

    /** Reads every web type file under the roots (CATInstallPath); called at logon. */
    public static synchronized void load(String roots) {
        _roots = roots;
        TYPES.clear();
        for (String file : CATUtilities.searchFileNames(roots, "docs/javacommon", ".properties")) {
            if (!file.startsWith("ENOVWebObject")) continue;
            String noun = file.substring("ENOVWebObject".length());
            TYPES.put(noun, new ENOVWebType(noun, read("docs/javacommon/" + file + ".properties"),
                    read("docs/javacommon/ENOVWebLabels" + noun + "_en.properties")));
        }
    }

    static Properties read(String relPath) {
        Properties p = new Properties();
        File f = CATUtilities.searchFile(_roots, relPath);
        if (f != null) {
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
            } catch (IOException e) {
                // an unreadable file defines nothing
            }
        }
        return p;
    }

    public static synchronized ENOVWebType getWebType(String noun) {
        return noun == null ? null : TYPES.get(noun);
    }

    public static synchronized Vector<String> getWebTypeNames() {
        return new Vector<>(TYPES.keySet());
    }

    /** The value of key in this type's file, else in its parents' files. */
    public String getValue(String key) {
        for (ENOVWebType t = this; t != null; t = getWebType(t.getParent())) {
            String v = t._def.getProperty(key);
            if (v != null) return v.trim().length() == 0 ? null : v.trim();
        }
        return null;
    }

    /** The label key in this type's labels file, else in its parents' labels files. */
    public String getLabelValue(String key) {
        for (ENOVWebType t = this; t != null; t = getWebType(t.getParent())) {
            String v = t._labels.getProperty(key);
            if (v != null) return v;
        }
        return null;
    }

    /** The comma-separated list under key in this type and all its parents, parents first. */
    public List<String> getInheritedList(String key) {
        List<String> result = new ArrayList<>();
        ENOVWebType parent = getWebType(getParent());
        if (parent != null) result.addAll(parent.getInheritedList(key));
        for (String s : split(_def.getProperty(key)))
            if (!result.contains(s)) result.add(s);
        return result;
    }

    public static List<String> split(String list) {
        List<String> result = new ArrayList<>();
        if (list != null)
            for (String s : list.split(","))
                if (s.trim().length() > 0) result.add(s.trim());
        return result;
    }

    public String getNoun() {
        return _noun;
    }

    public String getParent() {
        String p = _def.getProperty("Parent");
        return p == null || p.trim().isEmpty() ? null : p.trim();
    }

    public boolean isA(String noun) {
        for (ENOVWebType t = this; t != null; t = getWebType(t.getParent()))
            if (t._noun.equals(noun)) return true;
        return false;
    }

    public String getLabel(CATSession session) {
        String label = _labels.getProperty("Label");
        return label == null ? _noun : label;
    }

    public String getCommandName(String usage) {
        return getValue("Command." + usage);
    }

    public Enumeration getCommandUsages() {
        Vector<String> usages = new Vector<>();
        for (ENOVWebType t = this; t != null; t = getWebType(t.getParent()))
            for (String key : t._def.stringPropertyNames())
                if (key.startsWith("Command.") && !usages.contains(key.substring(8)))
                    usages.add(key.substring(8));
        return usages.elements();
    }

    public String getCreateCommand() {
        return getValue("CreateCommand");
    }

    public String getDeleteCommand() {
        return getValue("DeleteCommand");
    }

    public String getTransferCommand() {
        return getValue("TransferCommand");
    }

    public String[] getCreateTypeList() {
        List<String> list = split(_def.getProperty("CreateTypeList", _noun));
        return list.toArray(new String[0]);
    }

    public ENOVWebRelationships getRels() {
        return _rels;
    }

    public String getNameOverrideClass() {
        return getValue("NameOverrideClass");
    }

    public String getInterface() {
        return getValue("Interface");
    }

    public Vector getSpptdInterfaces() {
        return new Vector<>(getInheritedList("SupportedInterfaces"));
    }

    public String getItfImplClass(String itf) {
        return getValue("Interface." + itf);
    }
}
