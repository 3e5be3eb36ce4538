package com.ds.lcajappbase.lcajappbase.reporting;

import com.dassault_systemes.PPRNBbase.utils.EncodeDecodeString;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUtilities;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * An XML report template: a .xrpt file of resources/report/templates under CATInstallPath, named
 * by the "template" parameter (URL-encoded). Its root ReportTemplate holds the Title, the
 * Attributes of each object (comma-separated, all when empty) and Related elements naming a
 * Relationship whose objects are listed with their Attributes.
 */
public class ENOVXmlReportTemplate {
    private static final String TEMPLATE_DIR = "resources/report/templates/";

    private final String _name;
    private String _title;
    private final List<String> _attributes = new ArrayList<>();
    private final List<String[]> _related = new ArrayList<>();
    private boolean _found;

    public ENOVXmlReportTemplate(CATSession session, Hashtable params) {
        _name = EncodeDecodeString.decode((String) params.get("template"));
        _title = _name;
        File file = _name == null ? null
                : CATUtilities.searchFile(session.getEnv().getValue("CATInstallPath", null), TEMPLATE_DIR + _name);
        if (file == null) return;
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
            if (root.hasAttribute("Title")) _title = root.getAttribute("Title");
            NodeList attributes = root.getElementsByTagName("Attributes");
            if (attributes.getLength() > 0) _attributes.addAll(split(attributes.item(0).getTextContent()));
            NodeList related = root.getElementsByTagName("Related");
            for (int i = 0; i < related.getLength(); i++) {
                Element r = (Element) related.item(i);
                _related.add(new String[] {r.getAttribute("Relationship"), r.getAttribute("Attributes")});
            }
            _found = true;
        } catch (Exception e) {
            _found = false;
        }
    }

    static List<String> split(String list) {
        List<String> result = new ArrayList<>();
        if (list != null)
            for (String s : list.split(","))
                if (s.trim().length() > 0) result.add(s.trim());
        return result;
    }

    /** Whether the template file was found and read. */
    public boolean isFound() {
        return _found;
    }

    public String getName() {
        return _name;
    }

    public String getTitle() {
        return _title;
    }

    /** The attributes to report of each object; empty for all of them. */
    public List<String> getAttributes() {
        return _attributes;
    }

    /** Each {relationship, comma-separated attributes} whose related objects are reported. */
    public List<String[]> getRelated() {
        return _related;
    }
}
