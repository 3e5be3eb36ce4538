// Stand-in (host internals): a query of the object server: a web type and attribute patterns.
package standin;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;

import java.util.LinkedHashMap;
import java.util.Map;

public class Query implements ENOVIQuery {
    private final String _webType;
    private final Map<String, String> _criteria;

    public Query(String webType, Map<String, String> criteria) {
        _webType = webType;
        _criteria = new LinkedHashMap<>(criteria);
    }

    public String getWebTypeName() {
        return _webType;
    }

    public Map<String, String> getCriteria() {
        return _criteria;
    }

    public String toString() {
        return _webType + _criteria;
    }
}
