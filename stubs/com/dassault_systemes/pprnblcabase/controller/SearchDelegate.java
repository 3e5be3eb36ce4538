// Stand-in for the host's contract of a dialog that takes over the queries of a search form.
package com.dassault_systemes.pprnblcabase.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;

public interface SearchDelegate {
    CATDialog getDialog();

    void processQuery(ENOVIQuery query);
}
