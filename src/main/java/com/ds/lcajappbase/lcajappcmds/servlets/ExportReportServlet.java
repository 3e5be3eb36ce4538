package com.ds.lcajappbase.lcajappcmds.servlets;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.catjsyreporting.CATIReportingProcessor;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.ds.lcajctntmgmt.lcajctntmgmtservlets.DownloadServletBase;
import com.ds.lcajctntmgmt.lcajctntmgmtservlets.LCAServletRequestInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.Hashtable;

/**
 * Servlet for the export functionality
 * 
 *
 */
public class ExportReportServlet extends DownloadServletBase 
{
	private final static String TRACE_NAME = "lcajappbase.lcajappcmds.servlets.ExportReportServlet";
	private static final String MSG_FILE = "wfDownloadXMLServlet";

	protected boolean parsePathInfo(LCAServletRequestInfo info) 
	{
		return true;
	}

	protected String getMimeType(LCAServletRequestInfo info) 
	{
    	return "text/xml";
	}

	protected String getFilename(LCAServletRequestInfo info) 
	{
		return "LCAReport";
	}

	protected void sendData(LCAServletRequestInfo info) throws IOException 
	{
		//First thing, ask for trace
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ExportReportServlet::sendData");
		try
		{
			OutputStream os=info._request.getOutputStream();
			ByteArrayOutputStream bos=new ByteArrayOutputStream();
			
			String pVal = info._request.getParameter("processor");
			//use my classloader so we always load relative to this extension 
			Class processorClass = null;
			//Instanciate a processor
			if (pVal == null)
			{
		    	// No processor means nothing is written and the response stays empty.
		    	trace.printError("Missing Parameter [processor]");
			}
			else
			{
				try 
				{
					// Any class name from the request is resolved through this servlet's loader.
					// initialize=false defers static initialization until the constructor runs,
					// after the type check below.
					processorClass = Class.forName(pVal, false, ExportReportServlet.class.getClassLoader());
				} 
				catch (ClassNotFoundException e) 
				{
			    	trace.printError("Processor class [" + pVal + "] not found");
			    	return;
			    }

				if (!CATIReportingProcessor.class.isAssignableFrom(processorClass))
				{
					trace.printError("Processor class [" + processorClass + "] does not implement CATQueryProcessor");
					return;
				}

			    CATIReportingProcessor processor=null;

				try
				{
					// Processors must declare a public (CATSession, Hashtable) constructor, as
					// reportServeletImpl does.
					Class paramTypes[] = {CATSession.class, Hashtable.class};
					
					Object args[] = {info._session,info._request.getParameters() };
					
					Constructor con= processorClass.getConstructor(paramTypes);

					processor=( CATIReportingProcessor)con.newInstance(args);

				}
				catch(Exception e)
				{
					// Every reflection failure, including an exception thrown by the processor's
					// constructor, ends here with its cause and an error status.
					String message = "Processor class [" + processorClass + "] cannot be created: " + (e.getCause() == null ? e : e.getCause());
					trace.printError(message);
					info._request.sendError(500, message);
					return;
				}
				
				String mimeType;
				
				// A null MIME type leaves the content type as it was.
				if ((mimeType=processor.getReportMIMEType())!=null) info._request.setContentType(mimeType);
				//Write the report
				trace.println(" Writing output...");
				processor.makeReport(bos);    
				trace.println(" end of write");

				bos.flush();
				bos.close();
				// The report bytes are written unchanged, so binary output reaches the client intact.
				os.write(bos.toByteArray());
				os.flush();
			}
			
		}
	    catch (Exception e)
	    {
		        // Failures are printed and answered with an error status; the report is written
		        // only once it is complete.
		        e.printStackTrace();
		        info._request.sendError(500, String.valueOf(e));
	    }//try-catch
		finally
		{
			trace.endMethod();
		}
	}

	protected String getMsgCatalog(LCAServletRequestInfo info) 
	{
		return MSG_FILE;
	}

	protected boolean forceDownload(LCAServletRequestInfo info) 
	{
		return true;
	}

}//class ExportReportServlet
