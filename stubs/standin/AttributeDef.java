// Stand-in (host internals): an attribute definition read from a web type file line
// Attribute.<name>=<STRING|INTEGER|DATE>[;required][;readonly][;query][;values=A|B][;help=A|B][;default=V],
// with its alias from the labels key Attribute.<name> and value labels Value.<name>.<value>.
package standin;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;

import java.util.ArrayList;
import java.util.List;

public class AttributeDef implements ENOVIAttribute {
    private final String _name;
    private final String _alias;
    private ENOVAttributeType _type = ENOVAttributeType.STRING_TYPE;
    private boolean _required, _readonly, _query;
    private String[] _values, _valueLabels, _help, _helpLabels;
    private String _default;

    AttributeDef(ENOVWebType webType, String name) {
        _name = name;
        String alias = webType.getLabelValue("Attribute." + name);
        _alias = alias == null ? name : alias;
        String spec = webType.getValue("Attribute." + name);
        if (spec == null) return;
        for (String part : spec.split(";")) {
            part = part.trim();
            if (part.equals("required")) _required = true;
            else if (part.equals("readonly")) _readonly = true;
            else if (part.equals("query")) _query = true;
            else if (part.startsWith("values=")) _values = part.substring(7).split("\\|");
            else if (part.startsWith("help=")) _help = part.substring(5).split("\\|");
            else if (part.startsWith("default=")) _default = part.substring(8);
            else _type = ENOVAttributeType.forName(part);
        }
        _valueLabels = labels(webType, _values);
        _helpLabels = labels(webType, _help);
    }

    private String[] labels(ENOVWebType webType, String[] values) {
        if (values == null) return null;
        List<String> result = new ArrayList<>();
        for (String v : values) {
            String label = webType.getLabelValue("Value." + _name + "." + v);
            result.add(label == null ? v : label);
        }
        return result.toArray(new String[0]);
    }

    public String getName() { return _name; }

    public String getID() { return _name; }

    public String getAlias() { return _alias; }

    public ENOVAttributeType getType() { return _type; }

    public boolean isEditable() { return !_readonly; }

    public boolean isRequired() { return _required; }

    public boolean isQueryable() { return _query; }

    public boolean valueTranslatable() { return _values != null || _help != null; }

    public Object getDefaultInternalValue() { return Values.parse(_type, _default); }

    public Object getDefaultExternalValue() { return _default; }

    public String[] getInternalAuthorizedValues() { return _values; }

    public String[] getAuthorizedValues() { return _valueLabels; }

    public String[] getInternalHelpValues() { return _help; }

    public String[] getHelpValues() { return _helpLabels; }
}
