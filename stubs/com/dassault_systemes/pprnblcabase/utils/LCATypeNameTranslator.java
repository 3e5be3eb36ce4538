// Stand-in for the host's translator of web type names to their labels.
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATITranslator;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;

public class LCATypeNameTranslator implements CATITranslator {
    public String translate(CATDialog dialog, String type) {
        ENOVWebType t = ENOVWebType.getWebType(type);
        return t == null ? (type == null ? "" : type) : t.getLabel(dialog == null ? null : dialog.getSession());
    }
}
