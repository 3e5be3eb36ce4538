// Stand-in for the host's attribute value types, named in the web type files
// (Attribute.<name>=STRING|INTEGER|DATE;...).
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

public class ENOVAttributeType {
    public static final ENOVAttributeType STRING_TYPE = new ENOVAttributeType("STRING");
    public static final ENOVAttributeType INTEGER_TYPE = new ENOVAttributeType("INTEGER");
    public static final ENOVAttributeType DATE_TYPE = new ENOVAttributeType("DATE");

    private final String _name;

    private ENOVAttributeType(String name) {
        _name = name;
    }

    public static ENOVAttributeType forName(String name) {
        if ("INTEGER".equalsIgnoreCase(name)) return INTEGER_TYPE;
        if ("DATE".equalsIgnoreCase(name)) return DATE_TYPE;
        return STRING_TYPE;
    }

    public String toString() {
        return _name;
    }
}
