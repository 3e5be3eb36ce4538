// Stand-in (host internals): the portal's embedded web server (Jetty) on localhost. It serves the
// host's reporting servlet (runs the CATIReportingProcessor named by processor=), files under
// CATInstallPath (file/...), portal links (portal?Command=<dialog>&...), and the servlets that the
// plug-in registers (Servlet.<name>=<class> in resources/pprregistry/*.properties).
package standin;

import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjsystem.CATServletManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUtilities;
import com.dassault_systemes.catjsystem.catjsyreporting.CATIReportingProcessor;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import javax.servlet.Servlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Web {
    static {
        System.setProperty("org.eclipse.jetty.util.log.announce", "false");
        if (System.getProperty("org.eclipse.jetty.LEVEL") == null) System.setProperty("org.eclipse.jetty.LEVEL", "WARN");
    }

    private Server _server;

    static Hashtable<String, String> parameters(HttpServletRequest request) {
        Hashtable<String, String> params = new Hashtable<>();
        for (Enumeration<String> e = request.getParameterNames(); e.hasMoreElements(); ) {
            String name = e.nextElement();
            params.put(name, request.getParameter(name));
        }
        return params;
    }

    /** Starts the server on the port (0: any free one) and gives its base URL. */
    public String start(CATSession session, int port) throws Exception {
        _server = new Server();
        ServerConnector connector = new ServerConnector(_server);
        connector.setHost("localhost");
        connector.setPort(port);
        _server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/lca");
        context.addServlet(new ServletHolder(new HttpServlet() {
            protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                report(req, resp);
            }
        }), "/reporting/*");
        context.addServlet(new ServletHolder(new HttpServlet() {
            protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                File f = req.getPathInfo() == null ? null
                        : CATUtilities.searchFile(Portal.session().getEnv().getValue("CATInstallPath", ""), req.getPathInfo().substring(1));
                if (f == null || !f.isFile() || req.getPathInfo().contains("..")) {
                    resp.sendError(404);
                    return;
                }
                String type = Files.probeContentType(f.toPath());
                resp.setContentType(type == null ? "application/octet-stream" : type);
                Files.copy(f.toPath(), resp.getOutputStream());
            }
        }), "/file/*");
        context.addServlet(new ServletHolder(new HttpServlet() {
            protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                Hashtable<String, String> params = parameters(req);
                String dialog = params.remove("Command");
                StringBuilder sb = new StringBuilder();
                for (java.util.Map.Entry<String, String> p : params.entrySet()) sb.append(sb.length() > 0 ? ";" : "").append(p.getKey()).append('=').append(p.getValue());
                boolean opened;
                synchronized (Portal.class) {
                    opened = dialog != null && Dialogs.stack(Portal.session(), CATSessionManager.getSessionManager(Portal.session()).mainWindow(),
                            dialog, sb.toString(), null, null) != null;
                }
                resp.setContentType("text/plain");
                resp.getWriter().println(opened ? "opened " + dialog : "no dialog " + dialog);
            }
        }), "/portal");
        String roots = session.getEnv().getValue("CATInstallPath", "");
        for (String registry : CATUtilities.searchFileNames(roots, "resources/pprregistry", ".properties")) {
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(CATUtilities.searchFile(roots, "resources/pprregistry/" + registry + ".properties"))) {
                p.load(in);
            }
            for (String key : p.stringPropertyNames())
                if (key.startsWith("Servlet."))
                    context.addServlet(new ServletHolder((Servlet) Class.forName(p.getProperty(key).trim()).getDeclaredConstructor().newInstance()),
                            "/" + key.substring(8) + "/*");
        }
        _server.setHandler(context);
        _server.start();
        String base = "http://localhost:" + connector.getLocalPort() + "/lca";
        CATServletManager.setBase(base);
        return base;
    }

    /** The host's reporting servlet: the report of the processor class named by processor=. */
    static void report(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String name = req.getParameter("processor");
        CATIReportingProcessor processor;
        try {
            processor = (CATIReportingProcessor) Class.forName(name).getConstructor(CATSession.class, Hashtable.class)
                    .newInstance(Portal.session(), parameters(req));
        } catch (Exception e) {
            resp.sendError(400, "No reporting processor " + name + ": " + e);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        synchronized (Portal.class) {
            processor.makeReport(bytes);
        }
        String type = processor.getReportMIMEType();
        if (type != null) resp.setContentType(type);
        resp.getOutputStream().write(bytes.toByteArray());
    }

    public void stop() throws Exception {
        if (_server != null) _server.stop();
    }
}
