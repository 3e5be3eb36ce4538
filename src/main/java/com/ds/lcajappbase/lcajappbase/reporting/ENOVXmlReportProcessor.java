/*
 * Serves the XML report, or its XSLT output, as the report body. The constructor compiles the
 * stylesheet once, and getReportMIMEType takes the media type from it. makeReport then builds the
 * XML or reuses a saved copy, transforms it and writes the bytes. With save=true, the session
 * properties xmlData and formatData carry the results across calls in the same session, so a later
 * makeReport skips reading the objects again.
 */
package com.ds.lcajappbase.lcajappbase.reporting;

import com.dassault_systemes.PPRNBbase.utils.EncodeDecodeString;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUtilities;
import com.dassault_systemes.catjsystem.catjsyreporting.CATIReportingProcessor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Reporting processor for XML reports: makes the report XML of the "inputs" objects with the
 * "template", applies the "stylesheet" (a path under resources/report/stylesheets) with the JDK's
 * XSLT, and with save=true keeps the XML ("xmlData") and the transformed output ("formatData")
 * in the session. A kept XML is reused instead of being made again.
 */
public class ENOVXmlReportProcessor extends CATIReportingProcessor {
    /**
     * Relative path, searched under the CATInstallPath of the session environment.
     */
    private static final String STYLESHEET_DIR = "resources/report/stylesheets/";

    private Transformer _transformer;

    public ENOVXmlReportProcessor(CATSession session, Hashtable params) {
        super(session, params);
        String stylesheet = (String) params.get("stylesheet");
        // Without a stylesheet the transformer stays null, and the XML is written unchanged as
        // text/xml.
        if (stylesheet == null) return;
        File file = CATUtilities.searchFile(session.getEnv().getValue("CATInstallPath", null),
                STYLESHEET_DIR + EncodeDecodeString.decode(stylesheet));
        // A missing file or a stylesheet that won't compile fails construction, so a built
        // processor never lacks the stylesheet it was asked for.
        if (file == null) throw new IllegalArgumentException("No stylesheet " + stylesheet);
        try {
            _transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(file));
        } catch (TransformerException e) {
            throw new IllegalArgumentException("Bad stylesheet " + stylesheet + ": " + e.getMessage(), e);
        }
    }

    public String getReportMIMEType() {
        if (_transformer == null) return "text/xml";
        // Read from the stylesheet's xsl:output; one declaring media-type text/html gives
        // text/html, and one declaring none falls back to text/xml.
        String type = _transformer.getOutputProperty(OutputKeys.MEDIA_TYPE);
        return type == null ? "text/xml" : type;
    }

    public void makeReport(OutputStream os) throws IOException {
        boolean save = "true".equals(_params.get("save"));
        // Only with save=true is saved XML reused; otherwise the report is rebuilt on every call
        // and nothing is stored.
        String xml = save ? (String) _session.getProperty("xmlData") : null;
        if (xml == null) {
            ENOVXmlReport report = new ENOVXmlReport(_session, _params);
            report.processReport(new ENOVXmlReportTemplate(_session, _params));
            xml = report.getReport();
        }
        // Null here covers a missing template, missing inputs, or a failed build.
        if (xml == null) throw new IOException("No report for template " + _params.get("template"));
        // UTF-8 bytes of the plain XML; these are replaced by the transformed bytes when a
        // stylesheet is set.
        byte[] result = xml.getBytes(StandardCharsets.UTF_8);
        if (_transformer != null) {
            ByteArrayOutputStream formatted = new ByteArrayOutputStream();
            try {
                _transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(formatted));
            } catch (TransformerException e) {
                throw new IOException("Transform failed: " + e.getMessage(), e);
            }
            result = formatted.toByteArray();
            // formatData receives the ByteArrayOutputStream object itself, not a byte array.
            if (save) _session.setProperty("formatData", formatted);
        }
        // A failed transform throws before this line, so XML newly built in that call is not kept.
        if (save) _session.setProperty("xmlData", xml);
        os.write(result);
    }
}
