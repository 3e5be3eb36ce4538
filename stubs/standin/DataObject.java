// Stand-in (host internals): a client copy of one object of the object server stand-in. Changes
// to it reach the server only through a server command (create, update, ...).
package standin;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebxnodewrapper.enovwxnodewrapper.ENOVXNodeTypeModel;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataObject implements ENOVIDataObject {
    private final String _uuid;
    private final String _type;
    final Map<String, Object> _attrs = new LinkedHashMap<>();

    public DataObject(String uuid, String type, Map<String, Object> attrs) {
        _uuid = uuid;
        _type = type;
        if (attrs != null) _attrs.putAll(attrs);
    }

    public Map<String, Object> values() {
        return _attrs;
    }

    public String getObjectUUID() { return _uuid; }

    public String getObjectType() { return _type; }

    public String getObjectName() {
        Object name = _attrs.get("V_name");
        if (name == null || name.toString().isEmpty()) name = _attrs.get("V_ID");
        return name == null ? _uuid : name.toString();
    }

    public ENOVWebType getWebType() { return ENOVWebType.getWebType(_type); }

    public ENOVIType getType() { return ENOVXNodeTypeModel.typeOf(_type); }

    public Enumeration getAttributes() { return getType().getAttributes(); }

    public Object getAttrValue(String name) { return _attrs.get(name); }

    public Object getAttrValue(ENOVIAttribute attribute) { return _attrs.get(attribute.getName()); }

    public String getAttrString(String name) {
        Object v = _attrs.get(name);
        return v == null ? null : Values.format(v);
    }

    public void setAttrValue(String name, Object value) {
        _attrs.put(name, value);
    }

    public ENOVIDataObject[] getRelatedObjects(String relationship) {
        List<DataObject> related = Store.current().related(_uuid, relationship);
        return related.toArray(new ENOVIDataObject[0]);
    }

    public String getRelationshipAlias(String relationship) {
        return getWebType().getRels().getLabel(null, relationship);
    }

    /** The implementation of itf that the web type names with Interface.<simple name>, or null. */
    public Object getInterface(Class itf) {
        String impl = getWebType() == null ? null : getWebType().getItfImplClass(itf.getSimpleName());
        if (impl == null) return null;
        try {
            Object o = Class.forName(impl).getDeclaredConstructor().newInstance();
            return itf.isInstance(o) ? o : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public boolean equals(Object o) {
        return o == this || (o instanceof DataObject && _uuid != null && _uuid.equals(((DataObject) o)._uuid));
    }

    public int hashCode() {
        return _uuid == null ? System.identityHashCode(this) : _uuid.hashCode();
    }

    public String toString() {
        return _type + " " + _uuid + " " + getObjectName();
    }
}
