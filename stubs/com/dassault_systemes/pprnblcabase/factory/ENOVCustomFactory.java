// Stand-in for the host's customization factory: type definitions for a context, and the user
// exit, validation exit and view exit classes a web type names for a view (keys Exit.<view>,
// Validation.<view>, View.<view>); none unless configured.
package com.dassault_systemes.pprnblcabase.factory;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebxnodewrapper.enovwxnodewrapper.ENOVXNodeTypeModel;
import com.dassault_systemes.pprnblcabase.interfaces.ENOVICustomExit;
import com.dassault_systemes.pprnblcabase.interfaces.ENOVICustomValidation;
import com.dassault_systemes.pprnblcabase.interfaces.ENOVICustomView;

public class ENOVCustomFactory {
    public static ENOVIType getTypeDefinition(String type, ENOVIDataObject context, String view, CATSession session) {
        return ENOVXNodeTypeModel.typeOf(type);
    }

    public static ENOVIType getTypeDefinition(ENOVIType type, ENOVIDataObject context, String view, CATSession session) {
        return type;
    }

    private static Object exit(String type, String key) {
        ENOVWebType t = ENOVWebType.getWebType(type);
        String impl = t == null ? null : t.getValue(key);
        if (impl == null) return null;
        try {
            return Class.forName(impl).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create exit " + impl, e);
        }
    }

    public static ENOVICustomExit getCustomUserExit(String type, ENOVIDataObject context, String view, CATSession session) {
        return (ENOVICustomExit) exit(type, "Exit." + view);
    }

    public static ENOVICustomValidation getCustomValidationExit(String type, ENOVIDataObject context, String view, CATSession session) {
        return (ENOVICustomValidation) exit(type, "Validation." + view);
    }

    public static ENOVICustomView getCustomViewExit(String type, ENOVIDataObject context, String view, CATSession session) {
        return (ENOVICustomView) exit(type, "View." + view);
    }
}
