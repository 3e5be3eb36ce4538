// Stand-in for the host's reporting processor contract: the reporting servlet builds one with
// (session, request parameters), sets the MIME type it gives and writes makeReport.
package com.dassault_systemes.catjsystem.catjsyreporting;

import com.dassault_systemes.catjsystem.CATSession;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

public abstract class CATIReportingProcessor {
    protected CATSession _session;
    protected Hashtable _params;

    public CATIReportingProcessor(CATSession session, Hashtable params) {
        _session = session;
        _params = params;
    }

    public abstract String getReportMIMEType();

    public abstract void makeReport(OutputStream os) throws IOException;
}
