// Stand-in for the host's command registry entry. A command X registered by a package prefix P
// runs the class P.X.<type of the objects>, else P.X.Generic. Its flags (MultiRow, ZeroRow,
// ReadOnly, Confirm, Title=, Icon=, Path=) and rules (ListVisibility=, ListEnablement=,
// ObjectVisibility=, ObjectEnablement=; true or false, any other rule name passes) come from the
// registry line Command.X; Class=Y runs the classes of command Y instead, and Method=M runs their
// public method M(CATSession) instead of execute.
package com.dassault_systemes.pprnblcabase.pprcommand;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PPRCommand {
    private final String _name;
    private final Class<?> _class;
    private final Map<String, String> _flags = new HashMap<>();

    private PPRCommand(String name, Class<?> commandClass, String flags) {
        _name = name;
        _class = commandClass;
        for (String f : flags.split(";")) {
            int eq = f.indexOf('=');
            if (f.trim().isEmpty()) continue;
            _flags.put(eq < 0 ? f.trim() : f.substring(0, eq).trim(), eq < 0 ? "true" : f.substring(eq + 1).trim());
        }
    }

    private static Class<?> resolve(String prefix, String name, String type) {
        for (String leaf : type == null ? new String[] {"Generic"} : new String[] {type, "Generic"}) {
            try {
                Class<?> c = Class.forName(prefix + "." + name + "." + leaf);
                if (LCABaseCommand.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers())) return c;
            } catch (ClassNotFoundException e) {
                // try the next one
            }
        }
        return null;
    }

    public static PPRCommand getCommand(String adapter, String environment, String type, String name, CATSession session) {
        for (Properties p : PPRCommandPackage.registries(session)) {
            String prefix = p.getProperty("CommandPackage." + adapter), flags = p.getProperty("Command." + name);
            if (prefix == null || flags == null) continue;
            PPRCommand entry = new PPRCommand(name, null, flags);
            Class<?> c = resolve(prefix.trim(), entry._flags.getOrDefault("Class", name), type);
            if (c != null) return new PPRCommand(name, c, flags);
        }
        return null;
    }

    public static PPRCommand[] getCommandList(String adapter, String environment, String type, CATSession session) {
        List<PPRCommand> result = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Properties p : PPRCommandPackage.registries(session))
            for (String key : new java.util.TreeSet<>(p.stringPropertyNames()))
                if (key.startsWith("Command.") && !names.contains(key.substring(8))) names.add(key.substring(8));
        for (String name : names) {
            PPRCommand c = getCommand(adapter, environment, type, name, session);
            if (c != null) result.add(c);
        }
        return result.toArray(new PPRCommand[0]);
    }

    private boolean flag(String name) {
        return "true".equalsIgnoreCase(_flags.get(name));
    }

    private static boolean passes(String rule) {
        return rule == null || !rule.equalsIgnoreCase("false");
    }

    public String getName() { return _name; }

    public Class<?> getCommandClass() { return _class; }

    public String getTitle(CATSession session) { return _flags.getOrDefault("Title", _name); }

    public String getPath() { return _flags.getOrDefault("Path", ""); }

    public String getIcon() { return _flags.getOrDefault("Icon", "I_" + _name + ".gif"); }

    public boolean confirm() { return flag("Confirm"); }

    public boolean isReadOnly() { return flag("ReadOnly"); }

    public boolean isMultiRowEnabled() { return flag("MultiRow"); }

    public boolean isZeroRowEnabled() { return flag("ZeroRow"); }

    public String getListVisibility() { return _flags.get("ListVisibility"); }

    public String getListEnablement() { return _flags.get("ListEnablement"); }

    public String getObjectVisibility() { return _flags.get("ObjectVisibility"); }

    public String getObjectEnablement() { return _flags.get("ObjectEnablement"); }

    public boolean isEnabledForList(CATSession session, String adapter, String environment, String type) {
        return passes(getListEnablement());
    }

    public boolean isVisibleForList(CATSession session, String adapter, String environment, String type) {
        return passes(getListVisibility());
    }

    public boolean isEnabledForObject(CATSession session, PortalUID uid) {
        return passes(getObjectEnablement());
    }

    /** A new instance of the command class, set up to run for this entry. */
    public LCABaseCommand newInstance() {
        try {
            LCABaseCommand c = (LCABaseCommand) _class.getDeclaredConstructor().newInstance();
            c.setCommand(this);
            return c;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + _class.getName(), e);
        }
    }

    /** Runs the command on the session: execute, or the method named by the Method= flag. */
    public void run(LCABaseCommand command, CATSession session) {
        String method = _flags.get("Method");
        if (method == null) {
            command.execute(session);
            return;
        }
        try {
            _class.getMethod(method, CATSession.class).invoke(command, session);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No method " + method + "(CATSession) on " + _class.getName(), e);
        }
    }

    /** What a command run gave: the dialog it opens. */
    public static class Result {
        private final String _id;

        Result(String id) {
            _id = id;
        }

        public String getID() {
            return _id;
        }
    }

    /** Runs the command without showing its dialog, and gives the dialog it would open. */
    public Result execute(CATSession session, PortalUID[] objects, Hashtable params, String adapter, String type, Object context) {
        LCABaseCommand c = newInstance();
        if (objects != null) c.setParameter("PortalUIDs", objects);
        if (type != null) c.setParameter("Type", type);
        if (params != null) for (Object k : params.keySet()) c.setParameter((String) k, params.get(k));
        return new Result(c.capture(session));
    }

    public String toString() {
        return _name + " (" + _class.getName() + ")";
    }
}
