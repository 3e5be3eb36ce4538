/*
 * Checks the lcaPIICheck dialog, which counts translated label files per language for two kinds of
 * file, CATNls and properties. A button lists the files of a kind, a wildcard filter narrows the
 * list, and clicking a language cell opens that file through lcaDisplayURL. url fetches the
 * address printed after [url] in a command's output and returns its body as UTF-8.
 */
package com.ds.lcajappbase.lcajappcmds.controller;

import org.junit.Test;
import standin.PortalTest;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

public class PIICheckTest extends PortalTest {
    private static String url(String out) throws Exception {
        // 6 is the length of "[url] "; the address runs to the end of that line.
        int at = out.indexOf("[url] ") + 6;
        try (InputStream in = new URL(out.substring(at, out.indexOf('\n', at))).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void countsTranslationsAndOpensAFileOfTheDetails() throws Exception {
        start();
        exec("open lcaPIICheck");
        String show = exec("show");
        // There are three languages for each kind of file; neither kind has a Japanese file.
        assertHas(show, "CATNlsFrench: \"1\"\n  CATNlsGerman: \"1\"\n  CATNlsJapanese: \"0\"");
        assertHas(show, "PropertiesFrench: \"2\"\n  PropertiesGerman: \"1\"\n  PropertiesJapanese: \"0\"");
        exec("press _btnCATNls");
        exec("set _filter LCABase");
        exec("press _btnFilter");
        show = exec("show");
        // Each row gives the name link and, per language, a check-mark link where a translation
        // exists or an invalid image where none does.
        assertHas(show, "0 | LCABase (link) | {check_mark.gif} French (link) | {check_mark.gif} German (link) | {invalid.gif} |");
        assertEquals(1, WebTypesTest.rows(show).size());
        // Table column 1 is the French cell of row 0.
        String out = exec("press _table 0 1");
        assertHas(out, "[dialog] opened lcaDisplayURL");
        assertHas(exec("show"), "French" + File.separator + "LCABase.CATNls\"");
        // The accented French text only matches if the file is decoded as UTF-8.
        assertHas(url(out), "Commande réussie");
    }

    @Test
    public void filtersTakeAPrefixASuffixOrAllThreeParts() throws Exception {
        start();
        exec("open lcaPIICheck");
        exec("press _btnProperties");
        // Each case gives a pattern, text that must appear and text that must not. The cases are a
        // prefix, a suffix, and prefix*middle*suffix. ENOVWebLabelsPar*a*art matches nothing,
        // because after "Par" only "t" is left, so the table shows no rows. An empty filter lists
        // every file.
        String[][] filters = {
            {"ENOVWebLabelsP*", "ENOVWebLabelsPart (link)", "ENOVWebLabelsStdPart"},
            {"*Part", "ENOVWebLabelsStdPart (link)", "ENOVWebLabelsFolder"},
            {"ENOVWebLabels*cu*t", "ENOVWebLabelsDocument (link)", "ENOVWebLabelsPart"},
            {"ENOVWebLabelsPar*a*art", "_table: table", "ENOVWebLabelsPart"},
            {"", "ENOVWebLabelsFolder (link)", "[exception]"}};
        for (String[] f : filters) {
            exec("set _filter " + f[0]);
            // The press output and the show output are joined, so an exception in either fails the
            // check.
            String show = exec("press _btnFilter") + exec("show");
            assertHas(show, f[1]);
            assertHasNot(show, f[2]);
            assertHasNot(show, "[exception]");
        }
    }

    @Test
    public void labelFilesAreAlsoFoundUnderDocsJava() throws Exception {
        // Label files under docs/java count too, raising French properties from 2 to 3.
        File java = new File(dataRoot, "docs/java");
        java.mkdirs();
        Files.write(new File(java, "ToolLabels_en.properties").toPath(), "Label=Tool\n".getBytes());
        Files.write(new File(java, "ToolLabels_fr.properties").toPath(), "Label=Outil\n".getBytes());
        start();
        exec("open lcaPIICheck");
        assertHas(exec("show"), "PropertiesFrench: \"3\"");
        exec("press _btnProperties");
        exec("set _filter Tool");
        exec("press _btnFilter");
        String out = exec("press _table 0 1");
        assertHas(out, "/file/docs/java/ToolLabels_fr.properties");
        assertHas(url(out), "Label=Outil");
    }

    @Test
    public void aNewDetailsTableTakesTheClicksAlone() throws Exception {
        start();
        exec("open lcaPIICheck");
        exec("press _btnCATNls");
        exec("set _filter x");
        exec("press _btnProperties");
        // Opening the properties list resets the filter to empty.
        assertHas(exec("show"), "_filter: text \"\"");
        String out = exec("press _table 0 0");
        // The click must open exactly one viewer, so the CATNls table shown earlier does not also
        // answer it.
        assertEquals(out, 1, out.split("opened lcaDisplayURL", -1).length - 1);
        assertHas(out, "/file/docs/javacommon/ENOVWebLabels");
    }
}
