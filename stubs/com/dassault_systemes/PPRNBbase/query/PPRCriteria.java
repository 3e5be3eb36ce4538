// Stand-in for the host portal's query criteria: a type of an adapter and environment, and
// attribute patterns (* matches any text).
package com.dassault_systemes.PPRNBbase.query;

import java.util.LinkedHashMap;
import java.util.Map;

public class PPRCriteria {
    private final String _adapter, _environment, _typeName;
    private final Map<String, String> _values = new LinkedHashMap<>();

    public PPRCriteria(String adapter, String environment, String typeName, Map<String, String> values) {
        _adapter = adapter;
        _environment = environment;
        _typeName = typeName;
        if (values != null) _values.putAll(values);
    }

    public String getAdapter() { return _adapter; }

    public String getEnvironment() { return _environment; }

    public String getTypeName() { return _typeName; }

    public Map<String, String> getValues() { return _values; }
}
