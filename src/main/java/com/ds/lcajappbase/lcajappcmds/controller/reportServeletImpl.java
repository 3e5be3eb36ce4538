package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsyreporting.CATIReportingProcessor;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * Report generation interface implementation
 * 
 */
public class reportServeletImpl extends CATIReportingProcessor
{
	// the MIME type will vary depending on the document type selected
	private String _MimeType;
	
	// the current session
	private CATSession _session;
		
	// the name of the trace for this class	
	private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.ReportController";
	
	/**
	 * Constructor
	 * 
	 * @param session the current session
	 * @param params the request parameters
	 */
	public reportServeletImpl(CATSession session, Hashtable params)
	{
		//call the base class's constructor
		super(session,params);
		_session=session;
		
		// log the fact that we have constructed a ReportControler object
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ReportController::constructor");
		try
		{
			// Read once at construction; later changes to the session property are not seen. The
			// value is null when the property is unset.
			_MimeType= (String)_session.getProperty("MimeType");
		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * This routine returns the MIME type
	 * 
	 * @return MIME type depending on the document type
	 */
	public String getReportMIMEType()
	{
		return _MimeType;
	}
	
	/**
	 * This routine creates the report
	 * 
     * @param os An <tt>OutputStream</tt> object to which data is written
	 */
	public void makeReport(OutputStream os)
	throws IOException 
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ReportController::makeReport");
		try
		{
			trace.println("Printing report: " + " ");
			
			// The report is fully built before this call and stored in the session under
			// "reportarray". If it is absent, os.write throws NullPointerException.
			byte[] result =(byte[])_session.getProperty("reportarray");
	    	os.write(result);
		}
		finally
		{
			trace.endMethod();
		}
	}
}
