// Stand-in (host internals): the type definition of a web type: its server type
// (Modeler/ServerType keys), alias (labels key Label) and attributes (Attributes=..., parents first).
package standin;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class TypeDef implements ENOVIType {
    private final ENOVWebType _webType;
    private final Map<String, ENOVIAttribute> _attributes = new LinkedHashMap<>();

    public TypeDef(ENOVWebType webType) {
        _webType = webType;
        for (String name : webType.getInheritedList("Attributes"))
            _attributes.put(name, new AttributeDef(webType, name));
    }

    public ENOVWebType getWebType() {
        return _webType;
    }

    public String getName() {
        String t = _webType.getValue("ServerType");
        return t == null ? _webType.getNoun() : t;
    }

    public String getAlias() {
        return _webType.getLabel(null);
    }

    public String getModelerName() {
        return _webType.getValue("Modeler");
    }

    public String getWebTypeName() {
        return _webType.getNoun();
    }

    public String getQueryDriver() {
        String d = _webType.getValue("QueryDriver");
        return d == null ? "ENOVIA" : d;
    }

    public Enumeration getAttributes() {
        return new Vector<>(_attributes.values()).elements();
    }

    public ENOVIAttribute getAttribute(String name) {
        return _attributes.get(name);
    }
}
