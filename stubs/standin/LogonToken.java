// Stand-in (host internals): the logon to the object server stand-in, with the user, the server
// address and logon context read from the data root, its settings and its cache.
package standin;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.CacheManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVISettings;

public class LogonToken implements ENOVILogonToken {
    private final Store _store;
    private final CacheManager _cache = new CacheManager();

    public LogonToken(Store store) {
        _store = store;
    }

    public String getUserId() { return _store.server.getOrDefault("user", "DEMO"); }

    public String getServerHost() { return _store.server.getOrDefault("host", "localhost"); }

    public int getServerPort() { return Integer.parseInt(_store.server.getOrDefault("port", "0")); }

    public String getLogonContext() { return _store.server.getOrDefault("logonContext", ""); }

    public CacheManager getCacheManager() { return _cache; }

    public ENOVISettings getSettings() {
        return new ENOVISettings() {
            public Object getSettingsValue(String name) {
                return _store.settings.get(name);
            }

            public void removeSettingsValue(String name) {
                if (_store.settings.remove(name) != null) Portal.say("[settings] " + name + " removed");
            }
        };
    }
}
