package standin;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import static org.junit.Assert.assertTrue;

/**
 * Runs the console portal on a copy of the sample data root, with settings in a fresh folder;
 * a test may change the copy's store.ini (data()) before calling start().
 */
public abstract class PortalTest {
    protected Portal portal;
    protected File dataRoot;

    @Before
    public void copyDataRoot() throws IOException {
        dataRoot = Files.createTempDirectory("lcaportal-data").toFile();
        Path source = new File("stubs/data").toPath();
        try (Stream<Path> files = Files.walk(source)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = dataRoot.toPath().resolve(source.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(target);
                else Files.copy(p, target);
            }
        }
    }

    /** The copy's store.ini, to change before start(). */
    protected File data() {
        return new File(dataRoot, "server/store.ini");
    }

    /** Appends text to a file of the copy (made when missing). */
    protected void append(String path, String text) throws IOException {
        File file = new File(dataRoot, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    /** Adds lines to the copy's web type file of the noun. */
    protected void addToWebType(String noun, String lines) throws IOException {
        append("docs/javacommon/ENOVWebObject" + noun + ".properties", "\n" + lines + "\n");
    }

    /** Replaces the first text in the copy's store.ini by another. */
    protected void changeStore(String text, String replacement) throws IOException {
        String ini = new String(Files.readAllBytes(data().toPath()), StandardCharsets.UTF_8);
        int i = ini.indexOf(text);
        Files.write(data().toPath(), (ini.substring(0, i) + replacement + ini.substring(i + text.length())).getBytes(StandardCharsets.UTF_8));
    }

    protected void start() throws Exception {
        Map<String, String> env = new HashMap<>();
        env.put("CATInstallPath", "src/main/resources" + File.pathSeparator + dataRoot.getPath());
        env.put("CATUserSettingPath", new File(dataRoot, "settings").getPath());
        portal = new Portal(dataRoot, env);
    }

    @After
    public void stop() throws Exception {
        if (portal != null) portal.stop();
    }

    /** The dialog on top of the active window. */
    protected CATDialog activeDialog() {
        return CATSessionManager.getSessionManager(portal.getSession()).activeWindow().getActiveCommand();
    }

    /** A parameter the dialog's controller was given. */
    protected static Object param(CATDialog dialog, String name) {
        return ((LCABaseController) dialog.getController()).getParameter(name);
    }

    protected String exec(String line) {
        return portal.exec(line);
    }

    protected static void assertHas(String output, String expected) {
        assertTrue("expected \"" + expected + "\" in:\n" + output, output.contains(expected));
    }

    protected static void assertHasNot(String output, String unexpected) {
        assertTrue("did not expect \"" + unexpected + "\" in:\n" + output, !output.contains(unexpected));
    }
}
