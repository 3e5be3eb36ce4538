// Stand-in for the host's user exit contract around a dialog's form and command.
package com.dassault_systemes.pprnblcabase.interfaces;

import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;

public interface ENOVICustomExit {
    void beforeInit(ENOVIDataObject object, ENOVIType type, CATFrame frame);

    void afterInit(ENOVIDataObject object, ENOVIType type, CATFrame frame);

    void beforeExecute(ENOVIDataObject object, ENOVIType type, CATFrame frame);

    void afterExecute(ENOVIDataObject object, ENOVIType type, CATFrame frame);
}
