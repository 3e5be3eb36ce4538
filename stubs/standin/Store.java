// Stand-in (host internals): the object server. An in-memory store of objects (UUID, web type,
// attributes), relations, people with their contexts, and vaults with their files, loaded from
// <data root>/server/store.ini, and the server operations that ENOVIClientCommand /
// ENOVICommand run against it. A failed operation returns false with a message.
package standin;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    private static Store _current;

    public final Map<String, String> server = new LinkedHashMap<>();
    public final Map<String, DataObject> objects = new LinkedHashMap<>();
    /** Each relation is {from UUID, relationship, to UUID, relationship type or null}. */
    public final List<String[]> relations = new ArrayList<>();
    /** Person id to {first name, last name}. */
    public final Map<String, String[]> people = new LinkedHashMap<>();
    /** Person id to its contexts, each {project, organization, role}. */
    public final Map<String, List<String[]>> personContexts = new LinkedHashMap<>();
    /** Vault name to the files it holds, by vault document id. */
    public final Map<String, Map<String, byte[]>> vaults = new LinkedHashMap<>();
    public final Map<String, String> settings = new LinkedHashMap<>();
    private int _next = 1;

    public static Store current() {
        return _current;
    }

    public static Store load(File dataRoot) throws IOException {
        Store s = new Store();
        File file = new File(dataRoot, "server/store.ini");
        String section = null;
        DataObject obj = null;
        String person = null;
        for (String raw : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[") && line.endsWith("]")) {
                String[] head = line.substring(1, line.length() - 1).trim().split("\\s+", 2);
                section = head[0];
                obj = null;
                person = null;
                if (section.equals("object")) {
                    obj = new DataObject(head[1], null, null);
                    s.objects.put(head[1], obj);
                } else if (section.equals("person")) {
                    person = head[1];
                    s.people.put(person, new String[] {"", ""});
                    s.personContexts.put(person, new ArrayList<>());
                }
                continue;
            }
            int eq = line.indexOf('=');
            if (eq < 0) continue;
            String key = line.substring(0, eq).trim(), value = line.substring(eq + 1).trim();
            if ("server".equals(section)) {
                if (key.startsWith("settings.")) s.settings.put(key.substring(9), value);
                else s.server.put(key, value);
            } else if (obj != null) {
                if (key.equals("type")) {
                    DataObject typed = new DataObject(obj.getObjectUUID(), value, obj.values());
                    s.objects.put(obj.getObjectUUID(), typed);
                    obj = typed;
                } else if (key.startsWith("rel.")) {
                    for (String to : ENOVWebType.split(value)) {
                        String[] t = to.split(":", 2);
                        s.relations.add(new String[] {obj.getObjectUUID(), key.substring(4), t[0], t.length > 1 ? t[1] : null});
                    }
                } else {
                    obj.values().put(key, value);
                }
            } else if (person != null) {
                String[] names = s.people.get(person);
                if (key.equals("first")) names[0] = value;
                else if (key.equals("last")) names[1] = value;
                else if (key.equals("contexts"))
                    for (String c : ENOVWebType.split(value)) s.personContexts.get(person).add(c.split("\\.", -1));
            }
        }
        for (String v : ENOVWebType.split(s.server.get("vaults"))) s.vaults.put(v, new LinkedHashMap<>());
        // values of DATE attributes are kept as dates
        for (DataObject o : s.objects.values()) s.typeValues(o);
        _current = s;
        return s;
    }

    private void typeValues(DataObject o) {
        if (o.getWebType() == null) return;
        for (Enumeration e = o.getAttributes(); e.hasMoreElements(); ) {
            ENOVIAttribute a = (ENOVIAttribute) e.nextElement();
            Object v = o.values().get(a.getName());
            if (v instanceof String) o.values().put(a.getName(), Values.parse(a.getType(), (String) v));
        }
    }

    public String newUUID(String type) {
        String prefix = type.length() > 3 ? type.substring(0, 3).toUpperCase() : type.toUpperCase();
        String uuid;
        do {
            uuid = prefix + String.format("%04d", _next++);
        } while (objects.containsKey(uuid));
        return uuid;
    }

    /** A fresh client copy of the object, or null when the server does not hold it. */
    public synchronized DataObject get(String uuid) {
        DataObject o = uuid == null ? null : objects.get(uuid);
        return o == null ? null : new DataObject(o.getObjectUUID(), o.getObjectType(), o.values());
    }

    public synchronized List<DataObject> related(String uuid, String relationship) {
        List<DataObject> result = new ArrayList<>();
        for (String[] r : relations)
            if (r[0].equals(uuid) && r[1].equals(relationship) && objects.containsKey(r[2])) result.add(get(r[2]));
        return result;
    }

    /** UUIDs of the objects of webType or its subtypes whose attributes match every pattern (* = any text). */
    public synchronized List<String> query(String webType, Map<String, String> criteria) {
        List<String> result = new ArrayList<>();
        for (DataObject o : objects.values()) {
            ENOVWebType wt = o.getWebType();
            if (wt == null || (webType != null && !wt.isA(webType))) continue;
            boolean match = true;
            for (Map.Entry<String, String> c : criteria.entrySet()) {
                if (c.getValue() == null || c.getValue().isEmpty()) continue;
                if (!like(Values.format(o.values().get(c.getKey())), c.getValue())) match = false;
            }
            if (match) result.add(o.getObjectUUID());
        }
        return result;
    }

    /** Whether value matches pattern, where * and % match any text; case is ignored. */
    public static boolean like(String value, String pattern) {
        String[] parts = pattern.split("[*%]", -1);
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < parts.length; i++) regex.append(i > 0 ? ".*" : "").append(java.util.regex.Pattern.quote(parts[i]));
        return java.util.regex.Pattern.compile(regex.toString(), java.util.regex.Pattern.CASE_INSENSITIVE).matcher(value).matches();
    }

    public synchronized String defaultVault() {
        return server.get("defaultVault");
    }

    /** Keeps bytes in the vault and gives the vault document id. */
    public synchronized String storeInVault(String vault, byte[] bytes) {
        Map<String, byte[]> files = vaults.get(vault);
        if (files == null) return null;
        String id = vault + "-DOC" + String.format("%04d", files.size() + 1);
        files.put(id, bytes.clone());
        return id;
    }

    // ---------------------------------------------------------------- operations

    /** Runs the named server operation; results go to out, messages ("I:"/"E:" + text) to messages. */
    public synchronized boolean execute(String name, String user, Map<String, Object> in, Map<String, Object> out, List<String> messages) {
        try {
            return Operations.run(this, name, user, in, out, messages);
        } catch (Failure f) {
            messages.add("E:" + f.getMessage());
            return false;
        }
    }

    /** A refused operation: its text is the server's message. */
    public static class Failure extends RuntimeException {
        public Failure(String message) {
            super(message);
        }
    }

    DataObject require(String uuid) {
        DataObject o = uuid == null ? null : objects.get(uuid);
        if (o == null) throw new Failure("Object " + uuid + " does not exist on the server");
        return o;
    }

    /** The UUIDs a parameter names: a data object, an array of them, a UUID or an array of UUIDs. */
    static List<String> uuids(Object value) {
        List<String> result = new ArrayList<>();
        if (value instanceof ENOVIDataObject) result.add(((ENOVIDataObject) value).getObjectUUID());
        else if (value instanceof Object[])
            for (Object v : (Object[]) value) result.addAll(uuids(v));
        else if (value instanceof String) result.addAll(Arrays.asList(((String) value).split(",")));
        return result;
    }

    public synchronized void print(String uuid, StringBuilder sb) {
        for (DataObject o : objects.values()) {
            if (uuid != null && !uuid.equals(o.getObjectUUID())) continue;
            sb.append(o.getObjectUUID()).append(" ").append(o.getObjectType());
            for (Map.Entry<String, Object> a : o.values().entrySet())
                sb.append(" ").append(a.getKey()).append("=").append(Values.format(a.getValue()));
            sb.append("\n");
            for (String[] r : relations)
                if (r[0].equals(o.getObjectUUID()))
                    sb.append("  ").append(r[1]).append(" -> ").append(r[2]).append(r[3] == null ? "" : " (" + r[3] + ")").append("\n");
        }
        if (uuid == null)
            for (Map.Entry<String, Map<String, byte[]>> v : vaults.entrySet())
                for (Map.Entry<String, byte[]> f : v.getValue().entrySet())
                    sb.append("vault ").append(v.getKey()).append(" ").append(f.getKey()).append(" ").append(f.getValue().length).append(" bytes\n");
    }
}
