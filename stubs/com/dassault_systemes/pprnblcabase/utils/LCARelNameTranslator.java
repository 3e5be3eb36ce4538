// Stand-in for the host's translator of relationship names to their labels.
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATITranslator;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;

public class LCARelNameTranslator implements CATITranslator {
    private final ENOVWebType _type;

    public LCARelNameTranslator(ENOVWebType type) {
        _type = type;
    }

    public String translate(CATDialog dialog, String relationship) {
        return relationship == null ? "" : _type.getRels().getLabel(dialog == null ? null : dialog.getSession(), relationship);
    }
}
