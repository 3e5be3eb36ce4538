package com.ds.lcajappbase.lcajappcmds.command.lcaxmlreport;

import com.dassault_systemes.PPRNBbase.exception.CATPPRCtrlError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBbase.uid.PortalUIDServices;
import com.dassault_systemes.PPRNBregistry.adapter.AdapterServices;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjsystem.CATServletManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.JdgResourceManager;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.dassault_systemes.pprnblcabase.utils.pprsearch.PPRQueryResultModelImpl;
import com.ds.lcajappbase.lcajappbase.reporting.ENOVXmlReportProcessor;

public class Generic extends LCABaseCommand {
	public static final String REPORT_SERVLET = "reporting";

	// Session object is used on the java side of the application
	CATSession _session = null;
   
    @Override
	public void execute(CATSession iSession)
    {    	
    	// Kept in a field because the adapter callbacks below run later and receive no session
    	// argument.
    	_session = iSession; 

    	// Without an active portal dialog the adapters cannot be checked, so the command does
    	// nothing.
    	CATDialog dialog = (CATDialog)_session.getProperty("Portal.ActivePortal");
    	if (null ==  dialog) {
    		return ;
    	}
    	AdapterServices as = new AdapterServices() ;
    	// Without criteria the current selection is reported. With criteria, the adapter for the
    	// criteria's type is checked, and the queried objects are stored under "PortalUIDs" in
    	// onAfterInitAdaptersOK.
    	if(null == getParameter("Criteria"))
    	{
    		as.checkAndInitAdapters(dialog, getPortalUIDs(iSession), this, "onAfterInitAdaptersOK","onAfterInitAdaptersKO");
    	}
    	else
    	{
    		//Search
    		PPRCriteria criteria = (PPRCriteria) getParameter("Criteria");
    		// Builds a PortalUID from the criteria's adapter, environment and type, so the adapter
    		// check has something to act on.
    		PortalUID puid = PortalUID.getPortalUID(criteria.getAdapter(), criteria.getEnvironment(),"", criteria.getTypeName());
    		as.checkAndInitAdapters(dialog, new PortalUID[]{puid}, this, "onAfterInitAdaptersOK","onAfterInitAdaptersKO");
    	}
    }
    
	public void onAfterInitAdaptersKO(PortalUID[] iNoInitializedAdaptersUID,CATPPRCtrlError iException)
	{
	}

    public void onAfterInitAdaptersOK(PortalUID[] iInitializedAdaptersUID)
    {
    	if(null!= getParameter("Criteria")) 
    	{
    		PPRCriteria criteria = (PPRCriteria) getParameter("Criteria");
    		//If the Query selects more objects than the configured limit display an Error Message and select up to the limit
    		try {
    			PPRQueryResultModelIF pprqrm=new PPRQueryResultModelImpl();
                int nbObjectsSelected = pprqrm.getQueryObjectsCount(_session, criteria);
                int max=maxObjectsObjectSupported();
                // number of objects selected
                int maxObject=Math.min(nbObjectsSelected, max);
                if(nbObjectsSelected>max)
                {
                    //ERROR
                    MessageStack.pushErrorMessage("lcaXslReport", "Msg.ObjectLimitExceeded", _session,false);
                    showStatusMessage(_session, false);
                }
                //store the PortalUIDs of the queried objects
                PPRQueryObjectsIF objs=pprqrm.getQueryObjects(_session,criteria,0, maxObject);
                PortalUID []myobjs=new PortalUID[maxObject];
                for (int index=0; index<maxObject;index++)
                {
                    myobjs[index]=PortalUIDServices.convertToUID(objs.getObjectID(index));
                }
                _parms.put("PortalUIDs",myobjs);
    		}
    		catch(Exception e)
    		{
    			// If the query throws, the trace is printed, the command shows a failed status and
    			// no report dialog opens.
    			e.printStackTrace();
    			showStatusMessage(_session, false);
    			return;
    		}
    	}

        multiExecute(_session);
    }
    
    public void multiExecute(CATSession iSession) {
    	// The dialog is stacked only after the objects are stored in the session under
    	// ReportObjects.
    	iSession.setProperty("ReportObjects", getObjects(iSession));
        stackMultiObjectDialog(iSession,"lcaXslReport", false);
    }
    
	protected boolean stackMultiObjectOneDialog() {
		// Sets Only the 1st Dialog to Handle all the Object Selections
		return true;
	}

	// Maximum number of objects reported for a query
    protected int maxObjectsObjectSupported()
	{
    	//Retrieve the Maximum Objects Value defined in the lcaXslReport resources
		String maxObjectsValue = JdgResourceManager.getStringValue(_session, "lcaXslReport", "ReportObjectsLimit", null);
		// A missing ReportObjectsLimit resource, or one that is not an integer such as "abc",
		// falls back to 1000.
		if (null != maxObjectsValue) {
			try {
				return new Integer(maxObjectsValue);
			}
			catch (Exception e) {
				e.printStackTrace();
			} 
		}
		// Default limit when no valid value is defined
     return 1000;
	}
    
// Hardcoded XML report    
    public void executeHardcoded(CATSession iSession)
	{
		ENOVIDataObject[] objects = getObjects(iSession);
				
		iSession.setProperty("ReportObjects", objects);
		
		// Get server servlet URI.
		String uri = CATServletManager.getURI(iSession,REPORT_SERVLET);
		uri += "/report";
		
		// Install XML report processor.
		uri += "?processor=";
		uri += ENOVXmlReportProcessor.class.getName();
		 
		// Define name of input variable.
		uri += "&inputs=ReportObjects";

		// Define name of template.		
		uri += "&template=default.xrpt";
		// Install different stylesheet for each report
		if (objects.length > 1) {
			// If objects are actualities display actreport should be used
			if (objects[0].getWebType().isA("ActCommon")) {
				// A stylesheet is chosen only when there is more than one object, based on the
				// first object's type. A single object gets no stylesheet parameter.
				uri += "&stylesheet=actreport.xsl";
			}
			if (objects[0].getWebType().isA("Folder")) {
				uri += "&stylesheet=fldreport.xsl";
			}
		}
		
		System.out.println("Robin: url is " + uri);
		showURL(iSession,uri);
	}

}
