/*
 * Covers the lcaxmlreport dialog and the lcaxmlreporthardcoded command on top of ReportPortalTest.
 * The dialog's template, MIME type and transform combos build a report URL. Preview and view open
 * a viewer on that URL, download returns an attachment URL, and save stores the report as
 * documents in a chosen vault. The tests also cover the server-reports tab, which appears only
 * when lcareport can be used, reports from query criteria with a cap on the object count, and how
 * the stylesheet is chosen for actions and folders.
 */
package com.ds.lcajappbase.lcajappcmds.command;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class XmlReportTest extends ReportPortalTest {

    @Test
    public void previewAndViewServeTheTransformedReportAndDownloadIsAnAttachment() throws Exception {
        start();
        exec("select P0001 P0002");
        exec("run lcaxmlreport");
        String out = exec("show");
        assertHas(out, "_template_combo: combo [*default]");
        assertHas(out, "_mimetype_combo: combo [*HTML]");
        assertHas(out, "_transform_combo: combo [*Objects]");
        exec("press _preview_button");
        String url = viewerURL();
        // The URL carries the processor class, the template file, save=true and a stylesheet path
        // built as MIME type/transform.xsl, here HTML/Objects.xsl.
        assertHas(url, "/reporting/default.html?processor=com.ds.lcajappbase.lcajappbase.reporting.ENOVXmlReportProcessor"
                + "&template=default.xrpt&save=true&stylesheet=HTML/Objects.xsl");
        String report = fetch(url);
        assertHas(report, "200 text/html null");
        assertHas(report, "<h2>Part&nbsp;Bolt</h2>");
        assertHas(report, "<th>Description</th><td>Hex nut M8</td>");
        assertHas(report, "<li>Document Revision&nbsp;Drawing | Document Number: DR-001 | Name: Drawing</li>");
        assertHas(exec("press _view_button"), "[dialog] opened lcaXslReportViewer in window 2");
        // View opens the viewer on the same URL that preview built.
        assertEquals(url, viewerURL());
        exec("press Cancel");
        url = url(exec("press _download_button"), "[url] ");
        // Download serves the same report under /LCAExportReport, with an attachment disposition.
        assertHas(url, "/LCAExportReport/default.html?processor=");
        report = fetch(url);
        assertHas(report, "200 text/html attachment; filename=\"LCAReport\"");
        assertHas(report, "<h2>Part&nbsp;Nut</h2>");
    }

    @Test
    public void csvCannotBePreviewedButDownloads() throws Exception {
        start();
        exec("select P0001 P0002");
        exec("run lcaxmlreport");
        exec("pick _mimetype_combo CSV");
        String out = exec("press _preview_button");
        // CSV has no preview: an error is shown, the command fails and the viewer keeps its logo
        // image.
        assertHas(out, "[message] error: This format cannot be previewed: download it instead.");
        assertHas(out, "[status] Command failed");
        assertHas(exec("show"), "/lca/file/resources/graphic/CATJDialogViewerLogo.jpg");
        String report = fetch(url(exec("press _download_button"), "[url] "));
        assertHas(report, "200 text/csv attachment");
        // Each CSV row gives the type and name, then quoted label=value pairs.
        assertHas(report, "Part,Bolt,\"Part Number=P-001\",\"Name=Bolt\"");
    }

    @Test
    public void saveKeepsTheXmlAndThePreviewedFormatInTheChosenVault() throws Exception {
        start();
        exec("select P0001 P0002");
        exec("run lcaxmlreport");
        exec("press _preview_button");
        fetch(viewerURL());
        exec("check _vault_option on");
        assertHas(exec("show"), "_vault_combo: combo [*VAULT1] [VAULT2]");
        exec("set _document_id RPT-1");
        exec("pick _vault_combo VAULT2");
        String out = exec("press _save_button");
        assertHas(out, "[message] info: The report is saved as a document.");
        assertHas(out, "[status] Command succeeded");
        out = exec("objects");
        // Saving with the default HTML format stores two documents, RPT-1.xml and RPT-1.html. Both
        // go to the picked vault VAULT2, numbered DOC0001 and DOC0002, and nothing goes to VAULT1.
        assertHas(out, "V_last_ci_name=RPT-1.xml V_format_type=xml");
        assertHas(out, "V_last_ci_name=RPT-1.html V_format_type=html");
        assertHas(out, "vault VAULT2 VAULT2-DOC0001");
        assertHas(out, "vault VAULT2 VAULT2-DOC0002");
        assertHasNot(out, "vault VAULT1");
        // the XML format is saved once, as XML
        exec("pick _mimetype_combo XML");
        exec("press _preview_button");
        // The XML format previews as text/xml.
        assertHas(fetch(viewerURL()), "200 text/xml null\n<?xml");
        exec("set _document_id RPT-2");
        exec("press _save_button");
        out = exec("objects");
        // Saving with the XML format stores only RPT-2.xml, with no HTML copy.
        assertHas(out, "V_last_ci_name=RPT-2.xml");
        assertHasNot(out, "RPT-2.html");
    }

    @Test
    public void theServerReportsTabPreviewsAndSavesTheOldReportOnlyWhenLcareportIsEnabled() throws Exception {
        start();
        exec("select P0001 P0002");
        exec("run lcaxmlreport");
        // The second tab, "LCA Server Reports", is present, and the XML tab is selected.
        assertHas(exec("show"), "tabs [_xmlReportTab, lcaReportTab \"LCA Server Reports\"] selected=_xmlReportTab");
        // Switching to that tab sends the OldReportInstance notification and shows the server
        // report's view combo.
        assertHas(exec("pick _tabPage lcaReportTab"), "[notify] OldReportInstance");
        assertHas(exec("show"), "_report_selection: combo [*Parts list] [Status]");
        exec("press _preview_button");
        String url = viewerURL();
        // Preview on this tab uses the report servlet as its processor, as the lcareport command
        // does.
        assertHas(url, "processor=com.ds.lcajappbase.lcajappcmds.controller.reportServeletImpl");
        assertHas(fetch(url), "<tr><td>P-002</td><td>Nut</td><td>STEEL</td><td>4</td></tr>");
        exec("check _vault_option on");
        exec("set _document_id OLD-1");
        assertHas(exec("press _save_button"), "[message] info: The report is saved as a document.");
        // Saving from the server-reports tab stores the report as an HTML document.
        assertHas(exec("objects"), "V_last_ci_name=OLD-1.html V_format_type=html");
        stop();
        // a registry read first that takes lcareport for one object only
        append("resources/pprregistry/A.properties", "CommandPackage.ENOVIA=com.ds.lcajappbase.lcajappcmds.command\nCommand.lcareport=ReadOnly\n");
        start();
        exec("select P0001 P0002");
        exec("run lcaxmlreport");
        assertHas(exec("show"), "tabs [_xmlReportTab] selected=_xmlReportTab");
    }

    @Test
    public void criteriaReportsTheQueriedObjectsUpToTheLimit() throws Exception {
        StringBuilder parts = new StringBuilder();
        // Fifty-one parts, X001 to X051, named Screw1 to Screw51 and made of WOOD, are appended to
        // the store before start.
        for (int i = 1; i <= 51; i++) parts.append(String.format("%n[object X%03d]%ntype=Part%nV_ID=X-%03d%nV_name=Screw%d%nV_material=WOOD%n", i, i, i));
        append("server/store.ini", parts.toString());
        start();
        // Criteria are type:attribute=value; STEEL matches Bolt and Nut, but not Washer, and
        // raises no message.
        String out = exec("run lcaxmlreport Criteria=Part:V_material=STEEL");
        assertHasNot(out, "[message]");
        exec("press _preview_button");
        String report = fetch(viewerURL());
        assertHas(report, "Part&nbsp;Bolt");
        assertHas(report, "Part&nbsp;Nut");
        assertHasNot(report, "Washer");
        exec("press Cancel");
        out = exec("run lcaxmlreport Criteria=Part:V_material=WOOD");
        // Fifty-one WOOD parts exceed the limit: a warning is shown but the dialog still opens.
        assertHas(out, "[message] error: The query finds more objects than a report takes: only the first ones are reported.");
        assertHas(out, "[dialog] opened lcaXslReport");
        exec("press _preview_button");
        report = fetch(viewerURL());
        // The cut falls between Screw50 and Screw51. The trailing < anchors the end of the name,
        // so Screw50 cannot match as part of a longer name.
        assertHas(report, "Part&nbsp;Screw50<");
        assertHasNot(report, "Screw51");
    }

    @Test
    public void hardcodedReportUsesTheStylesheetOfSeveralActionsOrFolders() throws Exception {
        // Adds a second folder, F0002, which contains action A0001.
        append("server/store.ini", "\n[object F0002]\ntype=Folder\nV_ID=F-002\nV_name=Archive\nrel.Content=A0001\n");
        start();
        exec("select A0001 A0002");
        String url = url(exec("run lcaxmlreporthardcoded"), "[url] ");
        // Several actions select actreport.xsl and pass the objects through inputs=ReportObjects.
        assertHas(url, "&inputs=ReportObjects&template=default.xrpt&stylesheet=actreport.xsl");
        String report = fetch(url);
        assertHas(report, "<h1>Actions (2)</h1>");
        assertHas(report, "<td>A-002</td><td>Release</td><td>LOW</td><td>IN_WORK</td><td>ASMITH</td>");
        exec("select F0001 F0002");
        report = fetch(url(exec("run lcaxmlreporthardcoded"), "[url] "));
        assertHas(report, "<h1>Folders (2)</h1>");
        // The folder report lists each content object by type, ID, name and status.
        assertHas(report, "<td>Part</td><td>P-001</td><td>Bolt</td><td>IN_WORK</td>");
        assertHas(report, "<td>Action</td><td>A-001</td><td>Review</td>");
        exec("select F0001");
        url = url(exec("run lcaxmlreporthardcoded"), "[url] ");
        // A single folder gets no stylesheet and is served as raw XML.
        assertHasNot(url, "stylesheet");
        report = fetch(url);
        assertHas(report, "200 text/xml null");
        assertHas(report, "<object name=\"Designs\" type=\"Folder\"");
    }
}
