// Stand-in (host internals): the object server's report operations. ERS_ReportGetObjectType gives
// an object's web type and its parent; ERS_ReportSolutionCommand writes the selected objects'
// attributes (ConverterParam, comma-separated; all when empty) in the Converter's format
// (html, csv, xml or text); the print form (REPORT_REPORT_LAYOUT) heads it with the view name.
package standin;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

class Reports {
    static boolean run(Store s, String name, Map<String, Object> in, Map<String, Object> out, List<String> msg) {
        if (name.equals("ERS_ReportGetObjectType")) {
            DataObject o = s.require(Operations.first(in.get("objectUUID")));
            out.put("Type", o.getObjectType());
            String parent = o.getWebType().getParent();
            out.put("BaseType", parent == null ? "" : parent);
            return true;
        }
        List<String> uuids = Store.uuids(in.get("SelectedObjects"));
        if (uuids.isEmpty()) throw new Store.Failure("No object to report");
        String converter = String.valueOf(in.get("Converter")).toLowerCase();
        List<String> attrs = new ArrayList<>(com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType.split((String) in.get("ConverterParam")));
        DataObject first = s.require(uuids.get(0));
        List<String> titles = new ArrayList<>();
        if (attrs.isEmpty())
            for (Enumeration e = first.getAttributes(); e.hasMoreElements(); ) attrs.add(((ENOVIAttribute) e.nextElement()).getName());
        for (String a : attrs) {
            ENOVIAttribute def = first.getType().getAttribute(a);
            titles.add(def == null ? a : def.getAlias());
        }
        boolean layout = "REPORT_REPORT_LAYOUT".equals(in.get("CommandName"));
        String view = String.valueOf(in.get("View"));
        StringBuilder sb = new StringBuilder();
        String mime;
        switch (converter) {
            case "html":
                mime = "text/html";
                sb.append("<html><body>").append(layout ? "<h1>" + esc(view) + "</h1>" : "").append("<table border=\"1\"><tr>");
                for (String t : titles) sb.append("<th>").append(esc(t)).append("</th>");
                sb.append("</tr>\n");
                for (String uuid : uuids) {
                    sb.append("<tr>");
                    for (String a : attrs) sb.append("<td>").append(esc(Values.format(s.require(uuid).values().get(a)))).append("</td>");
                    sb.append("</tr>\n");
                }
                sb.append("</table></body></html>\n");
                break;
            case "xml":
                mime = "text/xml";
                sb.append("<report view=\"").append(esc(view)).append("\">\n");
                for (String uuid : uuids) {
                    sb.append("  <object uuid=\"").append(esc(uuid)).append("\">");
                    for (String a : attrs) sb.append("<").append(a).append(">").append(esc(Values.format(s.require(uuid).values().get(a)))).append("</").append(a).append(">");
                    sb.append("</object>\n");
                }
                sb.append("</report>\n");
                break;
            default:
                mime = converter.equals("csv") ? "text/csv" : "text/plain";
                String sep = converter.equals("csv") ? "," : "\t";
                if (layout) sb.append(view).append("\n");
                sb.append(String.join(sep, titles)).append("\n");
                for (String uuid : uuids) {
                    List<String> row = new ArrayList<>();
                    for (String a : attrs) row.add(Values.format(s.require(uuid).values().get(a)));
                    sb.append(String.join(sep, row)).append("\n");
                }
        }
        out.put("MimeType", mime);
        out.put("Stream", sb.toString().getBytes(StandardCharsets.UTF_8));
        msg.add("I:Report of " + uuids.size() + " object(s) made");
        return true;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
