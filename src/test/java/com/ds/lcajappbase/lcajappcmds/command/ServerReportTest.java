/*
 * Exercises the lcareport command on top of ReportPortalTest. Selecting objects, running the
 * command, picking combo entries and pressing OK yields one of two results: Print opens a viewer
 * dialog whose URL serves the report, and Export returns a download URL. viewerURL and url pick
 * out those addresses, and fetch reads them back. The fetched text holds the status, content type
 * and content disposition, which the assertions match along with the body. In the show output, a
 * starred combo entry is the current selection.
 */
package com.ds.lcajappbase.lcajappcmds.command;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertArrayEquals;

public class ServerReportTest extends ReportPortalTest {
    @Test
    public void printOpensAViewerWhoseUrlServesTheReportOfBothObjects() throws Exception {
        start();
        exec("select P0001 P0002");
        exec("run lcareport");
        String out = exec("show");
        // The first entry of each combo is preselected: the Parts list view, the HTML table layout
        // and Print.
        assertHas(out, "_report_selection: combo [*Parts list] [Status]");
        assertHas(out, "_format_selection: combo [*HTML table] [CSV sheet]");
        assertHas(out, "_type_selection: combo [*Print] [Export]");
        assertHas(exec("press OK"), "[dialog] opened lcaXslReportViewer in window 2");
        String url = viewerURL();
        // The viewer URL names the report servlet class as its processor.
        assertHas(url, "/reporting?processor=com.ds.lcajappbase.lcajappcmds.controller.reportServeletImpl");
        String report = fetch(url);
        // A printed report is served inline, so its disposition is null.
        assertHas(report, "200 text/html null");
        assertHas(report, "<h1>Part List</h1>");
        assertHas(report, "<th>Weight (g)</th>");
        assertHas(report, "<tr><td>P-001</td><td>Bolt</td><td>STEEL</td><td>12</td></tr>");
        assertHas(report, "<tr><td>P-002</td><td>Nut</td><td>STEEL</td><td>4</td></tr>");
    }

    @Test
    public void exportDownloadsTheChosenLayoutAsAttachmentLCAReport() throws Exception {
        start();
        exec("select P0001 P0002");
        exec("run lcareport");
        exec("pick _format_selection CSV sheet");
        exec("pick _type_selection Export");
        // Export opens no viewer, so the address is cut from the [url] line of the OK output.
        String url = url(exec("press OK"), "[url] ");
        assertHas(url, "/LCAExportReport?processor=");
        String report = fetch(url);
        // Export sends the chosen CSV layout with an attachment disposition named LCAReport.
        assertHas(report, "200 text/csv attachment; filename=\"LCAReport\"");
        assertHas(report, "Part Number,Name,Material,Weight (g)\nP-001,Bolt,STEEL,12\nP-002,Nut,STEEL,4\n");
        assertHasNot(report, "Part List");
        // a report of bytes that are not text reaches the client unchanged
        byte[] binary = {(byte) 0x89, 'P', 'N', 'G', (byte) 0xFF, (byte) 0xFE, 0, (byte) 0xC3};
        // Storing new bytes under the session property "reportarray" changes what the same export
        // URL returns, so the URL serves what the session holds when it is fetched.
        portal.getSession().setProperty("reportarray", binary);
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(binary, in.readAllBytes());
        }
    }

    @Test
    public void anotherViewOffersItsOwnLayoutsAndATypeWithoutViewsTakesItsBaseTypes() throws Exception {
        start();
        exec("select P0001 P0002");
        exec("run lcareport");
        exec("pick _report_selection Status");
        // Choosing the Status view replaces the layout list with that view's own layouts, HTML
        // table and Data.
        assertHas(exec("show"), "_format_selection: combo [*HTML table] [Data]");
        exec("pick _format_selection Data");
        exec("press OK");
        String report = fetch(viewerURL());
        assertHas(report, "<report view=\"Status\">");
        assertHas(report, "<object uuid=\"P0002\"><V_ID>P-002</V_ID><V_status>RELEASED</V_status></object>");
        exec("press Cancel");
        exec("press Cancel");
        // StdPart has no views of its own: those of its parent Part are offered
        exec("select P0003");
        exec("run lcareport");
        assertHas(exec("show"), "_report_selection: combo [*Parts list] [Status]");
        exec("press Cancel");
        // ActCommon and its parent have none: no view to choose
        exec("select A0001");
        exec("run lcareport");
        // An empty combo: nothing follows "combo" on its line.
        assertHas(exec("show"), "_report_selection: combo\n");
    }
}
