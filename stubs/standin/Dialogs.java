// Stand-in (host internals): the dialog runtime. It reads resources/dialog/<Name>.XMLDlg under
// CATInstallPath: the root element names the widget class (CATDialogBox, CATFrame...), the
// Controller class, the dialog box Buttons and the message Catalog (the view name by default);
// each child element is a widget whose Name is the public controller field it binds to, with an
// optional Title, Visible="false", Enabled="false" and Callback (the controller method its main
// event calls); Callbacks="<notification>:<method>,..." on the root binds named notifications.
// Creating a dialog binds the fields, hands the parameters on ("A=B;C", a bare name taken from
// the session property of that name), then calls onCreate and onDocumentChanged.
package standin;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBbase.uid.PortalUIDServices;
import com.dassault_systemes.catjdialog.CATCallbackSource;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjsystem.CATMessageCatalog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUtilities;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;
import javax.xml.parsers.DocumentBuilderFactory;

public class Dialogs {
    private static final String[] WIDGET_PACKAGES = {"com.dassault_systemes.catjdialog.", "com.dassault_systemes.pprnblcabase.view.", ""};

    /** Builds the named dialog on top of the window and starts its controller; null when no view has that name. */
    public static CATDialog stack(CATSession session, CATDocumentManager window, String name, String params,
                                  Map<String, Object> objectParams, String document) {
        Hashtable<String, Object> parameters = parse(params, session);
        if (objectParams != null)
            for (Map.Entry<String, Object> e : objectParams.entrySet())
                if (e.getValue() != null) parameters.put(e.getKey(), e.getValue());
        return build(name, null, name, null, session, window, parameters, document);
    }

    /** Closes a dialog of a window (and what was stacked over it), telling its destroy callbacks. */
    public static void close(CATDialog root) {
        CATDocumentManager window = root.getWindow();
        while (root.getParent() != null) root = root.getParent();
        if (window == null || !window.stack().contains(root)) return;
        window.stack().remove(root);
        Portal.say("[dialog] closed " + root.getMessageCatalog());
        root.sendNotification(root.getDestroyNotification());
    }

    static Element read(String view, CATSession session) {
        File f = CATUtilities.searchFile(session.getEnv().getValue("CATInstallPath", ""), "resources/dialog/" + view + ".XMLDlg");
        if (f == null) {
            com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr.printError("No dialog view " + view);
            return null;
        }
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + f + ": " + e, e);
        }
    }

    /**
     * Builds the view as a child of parent (or as the top dialog of window), run by controller (or by
     * a new instance of the class its XMLDlg names), then starts the controller.
     */
    public static CATDialog build(String view, CATDialog parent, String name, Object controller, CATSession session,
                                  CATDocumentManager window, Hashtable<String, Object> parameters, String document) {
        if (session == null) session = parent.getSession();
        Element xml = read(view, session);
        if (xml == null) return null;
        try {
            if (controller == null && xml.hasAttribute("Controller"))
                controller = Class.forName(xml.getAttribute("Controller")).getDeclaredConstructor().newInstance();
            CATDialog root = widget(xml.getTagName(), parent, name);
            root.setMessageCatalog(xml.hasAttribute("Catalog") ? xml.getAttribute("Catalog") : view);
            root.setController(controller);
            if (parent == null) {
                setField(root, "_session", session);
                setField(root, "_window", window);
                window.stack().add(root);
                CATSessionManager.getSessionManager(session).touch(window);
                Portal.say("[dialog] opened " + view + " in window " + window.getNumber());
            }
            if (root instanceof CATDialogBox) {
                StringTokenizer st = new StringTokenizer(xml.hasAttribute("Buttons") ? xml.getAttribute("Buttons") : "OK,Cancel", ",");
                while (st.hasMoreTokens()) ((CATDialogBox) root).addButton(st.nextToken().trim());
            }
            setup(root, xml, controller);
            children(xml, root, controller);
            if (xml.hasAttribute("Callbacks") && controller != null)
                for (String pair : xml.getAttribute("Callbacks").split(",")) {
                    String[] p = pair.trim().split(":");
                    root.addCallback(new CATNotification(p[0]), controller, p[1], null);
                }
            if (controller instanceof LCABaseController) {
                LCABaseController c = (LCABaseController) controller;
                if (parameters != null) c.setParameters(parameters);
                c.attach(root, session, document);
            }
            start(controller, root);
            return root;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + view + ": " + e, e);
        }
    }

    static void start(Object controller, CATDialog root) {
        if (controller == null) return;
        for (String method : new String[] {"onCreate", "onDocumentChanged"})
            if (has(controller, method)) CATCallbackSource.invoke(controller, method, root, new CATNotification(method), null);
    }

    /** Builds the children of the view under target and binds them to binder's public fields. */
    public static void fill(String view, CATDialog target, Object binder) {
        Element xml = read(view, target.getSession());
        if (xml == null) return;
        target.setMessageCatalog(xml.hasAttribute("Catalog") ? xml.getAttribute("Catalog") : view);
        target.setController(binder);
        try {
            children(xml, target, binder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + view + ": " + e, e);
        }
    }

    private static void children(Element xml, CATDialog parent, Object controller) throws ReflectiveOperationException {
        for (Node n = xml.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element e = (Element) n;
            CATDialog w = widget(e.getTagName(), parent, e.getAttribute("Name"));
            setup(w, e, controller);
            children(e, w, controller);
        }
    }

    private static CATDialog widget(String tag, CATDialog parent, String name) throws ReflectiveOperationException {
        for (String pkg : WIDGET_PACKAGES) {
            Class<?> c;
            try {
                c = Class.forName(pkg + tag);
            } catch (ClassNotFoundException e) {
                continue;
            }
            return (CATDialog) c.getConstructor(CATDialog.class, String.class).newInstance(parent, name);
        }
        throw new ClassNotFoundException("No widget class " + tag);
    }

    private static void setup(CATDialog w, Element e, Object controller) throws ReflectiveOperationException {
        String title = w.getNLS("Title", e.hasAttribute("Title") ? e.getAttribute("Title") : null);
        if (title != null) call(w, "setTitle", title);
        if (e.hasAttribute("Image")) call(w, "setImage", e.getAttribute("Image"));
        if ("false".equals(e.getAttribute("Visible"))) w.setVisibility(false);
        if ("false".equals(e.getAttribute("Enabled"))) w.setEnable(false);
        if (e.hasAttribute("Callback") && controller != null)
            w.addCallback(w.getActivateNotification(), controller, e.getAttribute("Callback"), null);
        if (controller != null && e.hasAttribute("Name")) bind(controller, e.getAttribute("Name"), w);
    }

    private static void call(Object target, String method, String value) throws ReflectiveOperationException {
        try {
            target.getClass().getMethod(method, String.class).invoke(target, value);
        } catch (NoSuchMethodException e) {
            // the widget has no such text
        }
    }

    private static void bind(Object controller, String name, CATDialog widget) throws IllegalAccessException {
        for (Class<?> c = controller.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name) && Modifier.isPublic(f.getModifiers()) && f.getType().isInstance(widget)) {
                    f.set(controller, widget);
                    return;
                }
            }
        }
    }

    static boolean has(Object target, String method) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.getName().equals(method) && m.getParameterCount() == 3) return true;
        return false;
    }

    private static void setField(CATDialog d, String field, Object value) throws ReflectiveOperationException {
        Field f = CATDialog.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(d, value);
    }

    /** "A=B;C": A is B, and a bare C is the session property (or volatile property) named C. */
    public static Hashtable<String, Object> parse(String params, CATSession session) {
        Hashtable<String, Object> result = new Hashtable<>();
        if (params == null) return result;
        for (String part : params.split(";")) {
            if (part.trim().isEmpty()) continue;
            int eq = part.indexOf('=');
            if (eq < 0) {
                String name = part.trim();
                Object v = session.getProperty(name);
                if (v == null) v = session.getVolatileProperty(name);
                if (v != null) result.put(name, v);
            } else {
                String value = part.substring(eq + 1);
                PortalUID uid = PortalUIDServices.convertToUID(value);
                result.put(part.substring(0, eq).trim(), uid != null ? uid : value);
            }
        }
        return result;
    }

    /** The text of key in a catalog under the session's install path, or the key itself. */
    public static String message(CATSession session, String catalog, String key) {
        String text = CATMessageCatalog.getMessage(session.getEnv().getValue("CATInstallPath", ""), catalog, key);
        return text == null ? key : text;
    }
}
