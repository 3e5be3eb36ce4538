// Stand-in for the host's type model and its cache: type definitions built from the web type
// files, loaded once (CACHE_LOAD_TIME) and reloaded by clearCache.
package com.dassault_systemes.enovwebxnodewrapper.enovwxnodewrapper;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVITypeModel;
import standin.DataObject;
import standin.TypeDef;

import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class ENOVXNodeTypeModel implements ENOVITypeModel {
    public static Date CACHE_LOAD_TIME;
    private static String _roots;
    private static Map<String, TypeDef> _cache;

    /** Loads the web types under the roots (CATInstallPath) and starts a new cache. */
    public static synchronized void load(String roots) {
        _roots = roots;
        ENOVWebType.load(roots);
        _cache = new HashMap<>();
        CACHE_LOAD_TIME = new Date();
    }

    public static synchronized void clearCache() {
        load(_roots);
    }

    public static synchronized ENOVIType typeOf(String webType) {
        TypeDef t = _cache.get(webType);
        if (t == null && ENOVWebType.getWebType(webType) != null) {
            t = new TypeDef(ENOVWebType.getWebType(webType));
            _cache.put(webType, t);
        }
        return t;
    }

    public ENOVIType getType(String webType, ENOVTypeMask mask) {
        return typeOf(webType);
    }

    public ENOVIDataObject createInstance(String webType) {
        DataObject o = new DataObject(null, webType, null);
        ENOVIType t = typeOf(webType);
        if (t != null)
            for (Enumeration e = t.getAttributes(); e.hasMoreElements(); ) {
                ENOVIAttribute a = (ENOVIAttribute) e.nextElement();
                if (a.getDefaultInternalValue() != null) o.setAttrValue(a.getName(), a.getDefaultInternalValue());
            }
        return o;
    }
}
