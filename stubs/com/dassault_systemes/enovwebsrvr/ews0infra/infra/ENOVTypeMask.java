// Stand-in for the host's data masks; the object server stand-in returns every attribute
// whatever the mask.
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

public class ENOVTypeMask {
    public static final ENOVTypeMask READ_MASK = new ENOVTypeMask("READ");
    public static final ENOVTypeMask EDIT_MASK = new ENOVTypeMask("EDIT");
    public static final ENOVTypeMask QUERY_MASK = new ENOVTypeMask("QUERY");

    private final String _name;

    private ENOVTypeMask(String name) {
        _name = name;
    }

    public String toString() {
        return _name;
    }
}
