// Stand-in for the host web portal: a console portal. It logs on to the object server stand-in
// loaded from a data root, keeps one session, serves the URLs the code shows on localhost, and
// reads lines from standard input or a script file; each line is what a user would click:
//   select <uuid|name>...          the navigator selection
//   run <command> [Key=Value...]   a menu command on the selection
//   open <dialog> [Key=Value...]   a dialog the portal's menus open directly
//   show                           the active dialog, the message stack and the status line
//   set <widget> <text> | pick <widget> <item> | check <widget> on|off | rows <table> <key>...
//   press <OK|Apply|Cancel|widget|method> [args] | upload <widget> <file>
//   objects [uuid] | quit
// Start: java standin.Portal [data root (stubs/data)] [script]; environment values CATInstallPath
// (default src/main/resources:<data root>), CATUserSettingPath, CATPortalPort (0: any free port).
package standin;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.interfaces.PPRAccessWidgetIF;
import com.dassault_systemes.catjdialog.CATCallbackSource;
import com.dassault_systemes.catjdialog.CATCellActionNotification;
import com.dassault_systemes.catjdialog.CATCellSelection;
import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATColumnSort;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDateEditor;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATDialogFrame;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATHookup;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATRadioButton;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjdialog.CATTabPage;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATUploadForm;
import com.dassault_systemes.catjsystem.CATDate;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATSetting;
import com.dassault_systemes.catjsystem.CATUploadServlet;
import com.dassault_systemes.catjsystem.catjsyenv.CATEnvironment;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.ResourceManager;
import com.dassault_systemes.enovwebxnodewrapper.enovwxnodewrapper.ENOVXNodeTypeModel;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.notifications.LCAHookupNotification;
import com.dassault_systemes.pprnblcabase.notifications.LCAObjectUpdatedNotification;
import com.dassault_systemes.pprnblcabase.notifications.RNVReloadRelNavNodeNotification;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommand;
import com.dassault_systemes.pprnblcabase.upload.BaseUploader;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.dassault_systemes.pprjnavigatorcommonui.pprncuitreeviewbase.notifications.TreeViewNotification;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Portal {
    private static Portal _current;

    private final CATSession _session;
    private final Store _store;
    private final Web _web = new Web();
    private final String _base;
    private List<ENOVIDataObject> _selection = new ArrayList<>();
    private final StringBuilder _output = new StringBuilder();

    public static CATSession session() {
        return _current._session;
    }

    /** Prints a line of the portal (and keeps it for the line's output). */
    public static void say(String line) {
        System.out.println(line);
        if (_current != null) _current._output.append(line).append('\n');
    }

    public static void showURL(String url) {
        say("[url] " + url);
    }

    /** Logs on to the object server of the data root with the environment values given. */
    public Portal(File dataRoot, Map<String, String> env) throws Exception {
        Map<String, String> values = new HashMap<>(env);
        String roots = values.get("CATInstallPath");
        if (roots == null) roots = "src/main/resources";
        if (!Arrays.asList(roots.split(File.pathSeparator)).contains(dataRoot.getPath())) roots += File.pathSeparator + dataRoot.getPath();
        values.put("CATInstallPath", roots);
        _current = this;
        _store = Store.load(dataRoot);
        values.putIfAbsent("CATUserSettingPath", System.getProperty("java.io.tmpdir") + File.separator + "lcaportal-settings"
                + File.separator + _store.server.getOrDefault("user", "DEMO"));
        CATSetting.forgetAll();
        _session = new CATSession(new CATEnvironment(values));
        ENOVXNodeTypeModel.load(roots);
        ResourceManager.setRoots(roots);
        _session.setProperty("ENOVILogonToken", new LogonToken(_store));
        _session.setProperty("Portal.ActivePortal", new CATDialog(null, "Portal"));
        CATHookup.monitor = Portal::notified;
        _base = _web.start(_session, Integer.parseInt(values.getOrDefault("CATPortalPort", "0")));
        say("[portal] " + _store.server.getOrDefault("user", "DEMO") + " logged on to " + _store.server.getOrDefault("host", "localhost")
                + ":" + _store.server.getOrDefault("port", "0") + "; web " + _base);
    }

    public CATSession getSession() {
        return _session;
    }

    public void stop() throws Exception {
        _web.stop();
    }

    private static void notified(CATNotification n) {
        if (n instanceof LCAObjectUpdatedNotification) {
            LCAObjectUpdatedNotification u = (LCAObjectUpdatedNotification) n;
            say("[notify] object updated: " + (u.getPortalUID() != null ? u.getPortalUID() : u.getObjectUUID()));
        } else if (n instanceof TreeViewNotification) {
            say("[notify] tree view: " + ((TreeViewNotification) n).getObject());
        } else if (n instanceof RNVReloadRelNavNodeNotification) {
            RNVReloadRelNavNodeNotification r = (RNVReloadRelNavNodeNotification) n;
            say("[notify] reload node: " + Arrays.toString(r.getObjects()) + " relationship " + r.getRelationship());
        } else if (n instanceof LCAHookupNotification) {
            Object o = ((LCAHookupNotification) n).getObject();
            say("[notify] " + n.getName() + ": " + (o instanceof ENOVIDataObject ? ((ENOVIDataObject) o).getObjectUUID() : String.valueOf(o)));
        }
    }

    /** Runs one console line and gives what it printed. */
    public synchronized String exec(String line) {
        _output.setLength(0);
        say("> " + line);
        String[] w = line.trim().split("\\s+", 3);
        try {
            synchronized (Portal.class) {
                switch (w[0]) {
                    case "select": select(line.trim().split("\\s+")); break;
                    case "run": run(w[1], args(line, 2)); break;
                    case "open": open(w[1], args(line, 2)); break;
                    case "show": show(); break;
                    case "set": set(w[1], w.length > 2 ? w[2] : ""); break;
                    case "pick": pick(w[1], w.length > 2 ? w[2] : ""); break;
                    case "check": check(w[1], "on".equals(w[2])); break;
                    case "rows": rows(w[1], line.trim().split("\\s+")); break;
                    case "press": press(w[1], w.length > 2 ? w[2].split("\\s+") : new String[0]); break;
                    case "upload": upload(w[1], new File(w[2])); break;
                    case "objects": {
                        StringBuilder sb = new StringBuilder();
                        _store.print(w.length > 1 ? w[1] : null, sb);
                        for (String l : sb.toString().split("\n")) say(l);
                        break;
                    }
                    case "": case "#": break;
                    default:
                        if (!w[0].startsWith("#")) say("[portal] unknown line: " + line);
                }
            }
        } catch (RuntimeException | Error e) {
            Throwable t = e;
            while (t.getCause() != null && t.getCause() != t) t = t.getCause();
            say("[exception] " + t);
            if ("on".equalsIgnoreCase(System.getProperty("WSTrace", System.getenv("WSTrace")))) e.printStackTrace();
        } catch (Exception e) {
            say("[exception] " + e);
        }
        return _output.toString();
    }

    private static List<String> args(String line, int skip) {
        String[] w = line.trim().split("\\s+", skip + 1);
        return w.length > skip ? Arrays.asList(w[skip].split("\\s+")) : new ArrayList<>();
    }

    private void select(String[] words) {
        List<ENOVIDataObject> selection = new ArrayList<>();
        for (int i = 1; i < words.length; i++) {
            ENOVIDataObject o = find(words[i]);
            if (o == null) say("[portal] no object " + words[i]);
            else selection.add(o);
        }
        _selection = selection;
        List<String> shown = new ArrayList<>();
        for (ENOVIDataObject o : selection) shown.add(LCAJPortalUtils.getPortalUID(_session, o) + " (" + o.getObjectName() + ")");
        say("[selection] " + shown);
    }

    private ENOVIDataObject find(String uuidOrName) {
        DataObject o = _store.get(uuidOrName);
        if (o != null) return o;
        for (DataObject d : _store.objects.values())
            if (d.getObjectName().equals(uuidOrName)) return _store.get(d.getObjectUUID());
        return null;
    }

    /** A parameter given on a line: a selection list (SelectedObjects), an address (Child), a criteria (Criteria=Type:attr=pattern,...) or text. */
    private Object value(String key, String value) {
        if (key.equals("SelectedObjects")) {
            List<ENOVIDataObject> objects = new ArrayList<>();
            for (String s : value.split(",")) if (find(s) != null) objects.add(find(s));
            return objects.toArray(new ENOVIDataObject[0]);
        }
        if (key.equals("Child")) {
            ENOVIDataObject o = find(value);
            return o != null ? LCAJPortalUtils.getPortalUID(_session, o) : com.dassault_systemes.PPRNBbase.uid.PortalUIDServices.convertToUID(value);
        }
        if (key.equals("Criteria")) {
            String[] p = value.split(":", 2);
            Map<String, String> values = new LinkedHashMap<>();
            if (p.length > 1) for (String c : p[1].split(",")) values.put(c.split("=", 2)[0], c.split("=", 2).length > 1 ? c.split("=", 2)[1] : "");
            return new PPRCriteria("ENOVIA", "default", p[0], values);
        }
        return value;
    }

    /** A new user action starts with no volatile properties, messages or status. */
    private void newAction() {
        _session.clearVolatileProperties();
        MessageStack.clearStack(_session);
        _session.removeProperty("StatusLine");
    }

    private void run(String name, List<String> args) {
        newAction();
        String type = _selection.isEmpty() ? null : _selection.get(0).getObjectType();
        PPRCommand command = PPRCommand.getCommand("ENOVIA", "default", type, name, _session);
        if (command == null) {
            say("[portal] no command " + name + (type == null ? "" : " for " + type));
            return;
        }
        LCABaseCommand c = command.newInstance();
        if (!_selection.isEmpty())
            c.setParameter("PortalUIDs", LCAJPortalUtils.getPortalUIDs(_session, _selection.toArray(new ENOVIDataObject[0])));
        for (String a : args) {
            int eq = a.indexOf('=');
            if (eq > 0) c.setParameter(a.substring(0, eq), value(a.substring(0, eq), a.substring(eq + 1)));
        }
        say("[portal] run " + command);
        command.run(c, _session);
    }

    /** Runs a command on objects, as the toolbar of a dialog does. */
    public static void runOn(String command, ENOVIDataObject[] objects) {
        _current._selection = new ArrayList<>(Arrays.asList(objects));
        _current.run(command, new ArrayList<>());
    }

    private CATDocumentManager activeWindow() {
        return CATSessionManager.getSessionManager(_session).activeWindow();
    }

    private CATDialog active() {
        CATDialog d = activeWindow().getActiveCommand();
        if (d == null) throw new IllegalStateException("no dialog is open");
        return d;
    }

    private CATDialog widget(String name) {
        CATDialog w = active().find(name);
        if (w == null) throw new IllegalArgumentException("no widget " + name + " in the active dialog");
        if (!w.isDisplayed() || !w.getEnable()) throw new IllegalArgumentException(name + " is hidden or disabled");
        return w;
    }

    private void open(String name, List<String> args) throws Exception {
        newAction();
        Map<String, Object> params = new HashMap<>();
        CATDialog active = activeWindow().getActiveCommand();
        Object uuid = active != null && active.getController() instanceof LCABaseController
                ? ((LCABaseController) active.getController()).getParameter("UUID") : null;
        if (uuid == null && !_selection.isEmpty()) uuid = _selection.get(0).getObjectUUID();
        if (uuid != null) params.put("UUID", uuid);
        for (String a : args) {
            int eq = a.indexOf('=');
            if (eq > 0) params.put(a.substring(0, eq), value(a.substring(0, eq), a.substring(eq + 1)));
        }
        org.w3c.dom.Element xml = Dialogs.read(name, _session);
        if (xml == null) return;
        Class<?> controller = xml.hasAttribute("Controller") ? Class.forName(xml.getAttribute("Controller")) : Object.class;
        if (PPRAccessWidgetIF.class.isAssignableFrom(controller) && CATDialog.class.isAssignableFrom(controller)) {
            // a panel the portal embeds: its new-object panel holds it and sets the type
            CATDocumentManager window = CATSessionManager.getSessionManager(_session).newCommandWindow(null, true);
            CATDialogBox panel = (CATDialogBox) Dialogs.build("portalPanel", null, "portalPanel", null, _session, window, null, null);
            PPRAccessWidgetIF w = (PPRAccessWidgetIF) controller.getConstructor(CATDialog.class, String.class).newInstance(panel, name);
            w.setAdapter("ENOVIA");
            w.setEnvironment("default");
            w.setType((String) params.get("Type"));
            say("[dialog] opened " + name + " in window " + window.getNumber());
            return;
        }
        Dialogs.stack(_session, activeWindow(), name, null, params, (String) params.get("Document"));
    }

    private void show() {
        StringBuilder open = new StringBuilder();
        for (CATDocumentManager w : CATSessionManager.getSessionManager(_session).windows())
            for (CATDialog d : w.stack()) open.append(open.length() > 0 ? ", " : "").append(d.getMessageCatalog()).append(" (window ").append(w.getNumber()).append(")");
        say("open dialogs: " + (open.length() == 0 ? "none" : open));
        CATDialog d = activeWindow().getActiveCommand();
        if (d != null) {
            say("== " + d.getMessageCatalog() + (d instanceof CATDialogFrame ? ": \"" + ((CATDialogFrame) d).getTitle() + "\"" : ""));
            describe(d, "  ");
            if (d instanceof CATDialogBox) {
                StringBuilder buttons = new StringBuilder("  buttons:");
                for (Map.Entry<String, Object[]> b : ((CATDialogBox) d).buttons().entrySet())
                    if ((Boolean) b.getValue()[2]) buttons.append(" ").append(b.getKey()).append("=\"").append(b.getValue()[0]).append("\"").append((Boolean) b.getValue()[1] ? "" : " (disabled)");
                say(buttons.toString());
            }
        }
        say("messages:");
        for (String m : MessageStack.getMessages(_session)) say("  " + m);
        Object status = _session.getProperty("StatusLine");
        say("status: " + (status == null ? "" : status));
    }

    private void describe(CATDialog d, String indent) {
        for (CATDialog c : d.children()) {
            String text = c.describe();
            String state = !c.getVisibility() ? " (hidden)" : !c.getEnable() ? " (disabled)" : "";
            boolean shown = text != null || !state.isEmpty();
            if (shown) say(indent + c.getName() + ": " + (text == null ? "" : text) + state);
            if (c.getVisibility()) describe(c, shown ? indent + "  " : indent);
        }
    }

    private void set(String name, String text) throws Exception {
        CATDialog w = widget(name);
        if (w instanceof CATTextField) {
            if (!((CATTextField) w).accepts(text)) throw new IllegalArgumentException(name + " does not take \"" + text + "\"");
            ((CATTextField) w).setText(text);
        } else if (w instanceof CATDateEditor) {
            ((CATDateEditor) w).setDate(text.isEmpty() ? null : new CATDate(new SimpleDateFormat("yyyy-MM-dd").parse(text)));
        } else throw new IllegalArgumentException(name + " takes no text");
        w.sendNotification(w.getActivateNotification());
    }

    private void pick(String name, String item) {
        CATDialog w = widget(name);
        if (w instanceof CATComboBox) {
            CATComboBox c = (CATComboBox) w;
            String[] items = c.getItemList();
            int index = Arrays.asList(items).indexOf(item);
            for (int i = 0; i < items.length && index < 0; i++) if (c.shown(items[i]).equals(item)) index = i;
            if (index < 0) throw new IllegalArgumentException(name + " has no item " + item);
            c.setSelection(index);
        } else if (w instanceof CATTabPage) {
            if (!((CATTabPage) w).tabs().contains(item)) throw new IllegalArgumentException(name + " has no tab " + item);
            ((CATTabPage) w).setSelection(item);
        } else if (w instanceof CATRadioButton) {
            ((CATRadioButton) w).setState(true);
        } else throw new IllegalArgumentException(name + " cannot be picked");
        w.sendNotification(w.getActivateNotification());
    }

    private void check(String name, boolean on) {
        CATDialog w = widget(name);
        if (!(w instanceof CATCheckBox)) throw new IllegalArgumentException(name + " is not a check box");
        ((CATCheckBox) w).setState(on);
        w.sendNotification(w.getActivateNotification());
    }

    private void rows(String name, String[] words) {
        CATTable t = (CATTable) widget(name);
        String[] keys = Arrays.copyOfRange(words, 2, words.length);
        List<String> known = Arrays.asList(t.getKeyModel().keys());
        for (int i = 0; i < keys.length; i++) {
            if (!known.contains(keys[i]) && find(keys[i]) != null)
                keys[i] = LCAJPortalUtils.getPortalUID(_session, find(keys[i])).toString();
            if (!known.contains(keys[i])) throw new IllegalArgumentException(name + " has no row " + keys[i]);
        }
        if (keys.length > 1 && !t.isMultipleSelection()) throw new IllegalArgumentException(name + " takes one row");
        t.setSelectedKeys(keys);
        t.sendNotification(t.getActivateNotification());
    }

    private void press(String name, String[] args) {
        CATDialog root = buttonOwner(active(), name);
        if (root != null) {
            if (!((CATDialogBox) root).canPress(name)) throw new IllegalArgumentException(name + " is hidden or disabled");
            Object controller = root.getController();
            String method = "on" + name;
            if (controller != null && Dialogs.has(controller, method))
                CATCallbackSource.invoke(controller, method, root, new CATNotification(name), null);
            else if (name.equals("Cancel")) Dialogs.close(root);
            else root.sendNotification(new CATNotification(name));
            return;
        }
        root = active();
        CATDialog w = root.find(name);
        if (w == null) {
            CATCallbackSource.invoke(root.getController(), name, root, new CATNotification(name), null);
            return;
        }
        widget(name);
        if (w instanceof CATTable && args.length >= 2 && args[0].equals("sort")) {
            w.sendNotification(new CATColumnSort(Integer.parseInt(args[1]), !(args.length > 2 && args[2].equals("desc"))));
        } else if (w instanceof CATTable) {
            w.sendNotification(new CATCellActionNotification(new CATCellSelection(args[0], Integer.parseInt(args[1]))));
        } else {
            w.sendNotification(w.getActivateNotification());
        }
    }

    /** The dialog box that has the button: the dialog, or a dialog box embedded in it (a panel's form); else null. */
    private static CATDialog buttonOwner(CATDialog d, String button) {
        if (d instanceof CATDialogBox && ((CATDialogBox) d).buttons().containsKey(button)) return d;
        for (CATDialog c : d.children()) {
            CATDialog b = buttonOwner(c, button);
            if (b != null) return b;
        }
        return null;
    }

    private void upload(String name, File file) throws Exception {
        CATDialog w = widget(name);
        if (!(w instanceof CATUploadForm)) throw new IllegalArgumentException(name + " is not an upload form");
        BaseUploader uploader = CATUploadServlet.getUploader(((CATUploadForm) w).getID());
        if (uploader == null) throw new IllegalStateException("no uploader for " + name);
        uploader.receive(file.getName(), file.getAbsoluteFile().getParent(), Files.readAllBytes(file.toPath()));
    }

    public static void main(String[] args) throws Exception {
        File dataRoot = new File(args.length > 0 ? args[0] : "stubs/data");
        Portal portal = new Portal(dataRoot, System.getenv());
        try (BufferedReader in = new BufferedReader(args.length > 1 ? new FileReader(args[1]) : new InputStreamReader(System.in))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().equals("quit")) break;
                portal.exec(line);
            }
        } finally {
            portal.stop();
        }
        System.exit(0);
    }
}
