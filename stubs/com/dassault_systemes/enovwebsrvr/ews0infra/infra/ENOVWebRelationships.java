// Stand-in for the host's relationship definitions of a web type, read from the keys
// Relationships=<r>,... and Rel.<r>.<Attach|AttachNew|Detach|Types|NewTypes|RelTypes|DisplayType|
// Cardinality|Exposed|Handler|Attribute> of the web type files (parents included), with labels
// Rel.<r> and Rel.<r>.<method> from the labels files.
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.util.List;
import java.util.Vector;

public class ENOVWebRelationships {
    private final ENOVWebType _type;

    ENOVWebRelationships(ENOVWebType type) {
        _type = type;
    }

    private String get(String rel, String prop) {
        return rel == null ? null : _type.getValue("Rel." + rel + "." + prop);
    }

    private static String[] array(String list) {
        return list == null ? null : ENOVWebType.split(list).toArray(new String[0]);
    }

    public Vector getRelNames() {
        return new Vector<>(_type.getInheritedList("Relationships"));
    }

    public Vector getExposedRelNames() {
        Vector<String> result = new Vector<>();
        for (Object rel : getRelNames())
            if (!"false".equalsIgnoreCase(get((String) rel, "Exposed"))) result.add((String) rel);
        return result;
    }

    public String[] getAttachRelationships() {
        List<String> result = new Vector<>();
        for (Object rel : getRelNames())
            if (getAttachServerCommand((String) rel) != null || getAttachNewServerCommand((String) rel) != null)
                result.add((String) rel);
        return result.toArray(new String[0]);
    }

    public String[] getDetachRelationships() {
        List<String> result = new Vector<>();
        for (Object rel : getRelNames())
            if (getDetachServerCommand((String) rel) != null) result.add((String) rel);
        return result.toArray(new String[0]);
    }

    public String[] getAttachRelTypes(String rel) {
        return array(get(rel, "RelTypes"));
    }

    public String[] getAttachTypes(ENOVIDataObject object, String rel, String relType) {
        String types = relType == null ? null : get(rel, "Types." + relType);
        return array(types != null ? types : get(rel, "Types"));
    }

    public String[] getAttachNewTypes(ENOVIDataObject object, String rel, String relType) {
        String types = relType == null ? null : get(rel, "NewTypes." + relType);
        return array(types != null ? types : get(rel, "NewTypes"));
    }

    public String[] _internalGetAttachTypes(String rel) {
        return array(get(rel, "Types"));
    }

    public String[] _internalGetAttachNewTypes(String rel) {
        return array(get(rel, "NewTypes"));
    }

    public String getAttachServerCommand(String rel) {
        return get(rel, "Attach");
    }

    public String getAttachNewServerCommand(String rel) {
        return get(rel, "AttachNew");
    }

    public String getDetachServerCommand(String rel) {
        return get(rel, "Detach");
    }

    public String getLabel(CATSession session, String rel) {
        String label = _type.getLabelValue("Rel." + rel);
        return label == null ? rel : label;
    }

    public String getMethodSpecificLabel(CATSession session, String rel, String method, String defaultLabel) {
        String label = _type.getLabelValue("Rel." + rel + "." + method);
        return label == null ? defaultLabel : label;
    }

    public String getDisplayType(String rel) {
        return get(rel, "DisplayType");
    }

    /** true when the relationship takes several objects (MULTI, the default). */
    public boolean getAttachCardinality(String rel) {
        return !"SINGLE".equalsIgnoreCase(get(rel, "Cardinality"));
    }

    public boolean isMethod(String rel) {
        return get(rel, "Handler") != null;
    }

    public String getHandlerClass(String rel) {
        String h = get(rel, "Handler");
        return h.substring(0, h.lastIndexOf('.'));
    }

    public String getHandlerMethod(String rel) {
        String h = get(rel, "Handler");
        return h.substring(h.lastIndexOf('.') + 1);
    }

    public String getRelAttribute(String rel) {
        String a = get(rel, "Attribute");
        return a == null ? rel : a;
    }
}
