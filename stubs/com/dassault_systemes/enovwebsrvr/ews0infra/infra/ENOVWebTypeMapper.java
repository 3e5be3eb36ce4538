// Stand-in for the host's mapping between web types and server types (Modeler and ServerType
// keys of the web type files).
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ENOVWebTypeMapper {
    public static Vector getWebTypes(ENOVILogonToken token) {
        return ENOVWebType.getWebTypeNames();
    }

    public static String getModelerName(String webType, ENOVILogonToken token) {
        ENOVWebType t = ENOVWebType.getWebType(webType);
        return t == null ? null : t.getValue("Modeler");
    }

    public static String getRealTypeName(String webType, ENOVILogonToken token) {
        ENOVWebType t = ENOVWebType.getWebType(webType);
        return t == null ? null : t.getValue("ServerType");
    }

    /** The web type that maps to the server type of the modeler, or null. */
    public static String getWebTypeName(String modeler, String serverType, ENOVILogonToken token) {
        for (String noun : ENOVWebType.getWebTypeNames())
            if (serverType.equals(getRealTypeName(noun, token)) && modeler.equals(getModelerName(noun, token))) return noun;
        return null;
    }

    /** Every web type that maps to the server type, whatever its modeler. */
    public static String[] getWebTypes(String serverType, ENOVILogonToken token) {
        List<String> result = new ArrayList<>();
        for (String noun : ENOVWebType.getWebTypeNames())
            if (serverType.equals(getRealTypeName(noun, token))) result.add(noun);
        return result.toArray(new String[0]);
    }
}
