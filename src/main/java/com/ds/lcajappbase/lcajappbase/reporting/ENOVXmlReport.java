/*
 * Turns the data objects kept in a session property into indented XML text, shaped by a report
 * template. processReport reads the property named by the "inputs" parameter and builds a DOM: a
 * report root, one object element per input, and under each object a related element for every
 * template relationship that yields objects. The private object method writes the same element
 * shape at both levels. The text is held in _report and read through getReport, so processReport
 * must run first; each call resets it, and any failure leaves it null.
 */
package com.ds.lcajappbase.lcajappbase.reporting;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * The XML of the objects held in the session property named by the "inputs" parameter, as a
 * template asks: a report element with one object element per object (uuid, type, type label,
 * name), its attribute elements (name, label, value) and its related objects (for each relationship
 * of the template that has some).
 */
public class ENOVXmlReport {
    private final CATSession _session;
    private final Hashtable _params;
    private String _report;

    public ENOVXmlReport(CATSession session, Hashtable params) {
        _session = session;
        _params = params;
    }

    /** Builds the report; it stays null when the template or the input objects are missing. */
    public void processReport(ENOVXmlReportTemplate template) {
        // Reset first, so a report from an earlier call never survives a skipped or failed run.
        _report = null;
        String name = (String) _params.get("inputs");
        // A missing parameter skips the session lookup, and the property can hold any value, so
        // its type is checked next.
        Object inputs = name == null ? null : _session.getProperty(name);
        // Null or a property that is not a data object array ends the run with no report; an empty
        // array still gives a report element with no objects.
        if (!template.isFound() || !(inputs instanceof ENOVIDataObject[])) return;
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element report = doc.createElement("report");
            report.setAttribute("template", template.getName());
            report.setAttribute("title", template.getTitle());
            doc.appendChild(report);
            ENOVIDataObject[] objects = (ENOVIDataObject[]) inputs;
            for (int i = 0; i < objects.length; i++) {
                Element object = object(doc, objects[i], template.getAttributes());
                // Each entry is {relationship, comma-separated attributes}. The second part
                // filters the related objects' attributes, while the template's own list filters
                // the main objects.
                for (String[] related : template.getRelated()) {
                    ENOVIDataObject[] relatedObjects = objects[i].getRelatedObjects(related[0]);
                    // Relationships with no objects get no related element, so an object shows
                    // only its filled relationships.
                    if (relatedObjects.length == 0) continue;
                    Element rel = doc.createElement("related");
                    rel.setAttribute("relationship", related[0]);
                    rel.setAttribute("label", objects[i].getRelationshipAlias(related[0]));
                    for (int j = 0; j < relatedObjects.length; j++)
                        rel.appendChild(object(doc, relatedObjects[j], ENOVXmlReportTemplate.split(related[1])));
                    object.appendChild(rel);
                }
                report.appendChild(object);
            }
            // The identity transformer only serializes the DOM to text; INDENT changes the layout,
            // not the content.
            Transformer out = TransformerFactory.newInstance().newTransformer();
            out.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter text = new StringWriter();
            out.transform(new DOMSource(doc), new StreamResult(text));
            _report = text.toString();
        } catch (Exception e) {
            _report = null;
        }
    }

    private static Element object(Document doc, ENOVIDataObject o, List<String> names) {
        Element object = doc.createElement("object");
        object.setAttribute("uuid", o.getObjectUUID());
        object.setAttribute("type", o.getObjectType());
        object.setAttribute("typeLabel", o.getType().getAlias());
        object.setAttribute("name", o.getObjectName());
        for (Enumeration e = o.getAttributes(); e.hasMoreElements(); ) {
            ENOVIAttribute a = (ENOVIAttribute) e.nextElement();
            // An empty names list keeps every attribute; otherwise names must match exactly, so
            // names [V_name] keeps V_name and skips V_ID.
            if (!names.isEmpty() && !names.contains(a.getName())) continue;
            Element attribute = doc.createElement("attribute");
            attribute.setAttribute("name", a.getName());
            attribute.setAttribute("label", a.getAlias());
            Object value = o.getAttrValue(a);
            // Null becomes empty text, a Date is written as yyyy-MM-dd (dropping its time of day),
            // and anything else uses toString.
            attribute.setTextContent(value == null ? ""
                    : value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd").format((Date) value) : value.toString());
            object.appendChild(attribute);
        }
        return object;
    }

    /** The XML text of the report, or null when it could not be built. */
    public String getReport() {
        return _report;
    }
}
