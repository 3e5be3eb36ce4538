// Stand-in (host internals): one call of a named operation on the object server stand-in, with
// its parameters, results and messages. Objects a successful call touches are refreshed in the
// logon's cache.
package standin;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServerCall implements ENOVIClientCommand {
    private String _name;
    private final LogonToken _token;
    private final Map<String, Object> _in = new LinkedHashMap<>();
    private final Map<String, Object> _out = new LinkedHashMap<>();
    private final List<String> _messages = new ArrayList<>();

    public ServerCall(String name, LogonToken token) {
        _name = name;
        _token = token;
    }

    public void setCommandName(String name) { _name = name; }

    public String getCommandName() { return _name; }

    public void setObject(String uuid) { _in.put("@object", uuid); }

    public void addParameter(String name, Object value) { _in.put(name, value); }

    public void setParameter(String name, Object value) { _in.put(name, value); }

    public void setParameter(String name, Object value, boolean byValue) { _in.put(name, value); }

    public void setUUIDParameter(String name, String uuid) { _in.put(name, uuid); }

    public void setUUIDParameter(String name, String[] uuids) { _in.put(name, uuids); }

    public boolean execute() {
        _out.clear();
        _messages.clear();
        Store store = Store.current();
        boolean ok = store != null && store.execute(_name, _token.getUserId(), _in, _out, _messages);
        if (store == null) _messages.add("E:No object server");
        if (ok) {
            List<String> touched = new ArrayList<>();
            for (Object v : _in.values()) touched.addAll(Store.uuids(v instanceof String ? null : v));
            for (Object v : _out.values()) touched.addAll(Store.uuids(v instanceof String ? null : v));
            _token.getCacheManager().refresh(touched);
        }
        return ok;
    }

    public ENOVIDataObject[] getResults() { return (ENOVIDataObject[]) _out.get("@results"); }

    public ENOVIDataObject getObjectResult(String name) { return (ENOVIDataObject) _out.get(name); }

    public String getStringResult(String name) { return (String) _out.get(name); }

    public String[] getStringResults(String name) { return (String[]) _out.get(name); }

    public byte[] getByteArrayResult(String name) { return (byte[]) _out.get(name); }

    public String[] getMessages() { return _messages.toArray(new String[0]); }
}
