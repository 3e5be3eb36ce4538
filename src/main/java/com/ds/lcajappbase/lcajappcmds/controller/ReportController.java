/*
 * Drives a report dialog whose three combo boxes offer views, layouts and a print or export
 * choice, all read from ReportSettings under the mime key "application/" plus the type the server
 * reports for the first selected object. onCreate resolves the objects, either from the "UUIDs"
 * parameter or from the "ReportObjects" session property, and fills the combos. Views and layouts
 * are shown as localized aliases, and alias lists map each selection back to its settings name
 * before settings or the server are asked. On OK, makeReportStream runs the report command and
 * caches the bytes and mime type in the session properties "reportarray" and "MimeType". The print
 * path then opens a viewer window on a servlet URL, and the export path shows a download URL;
 * changing the view or the layout flushes that cache.
 */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATHookup;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjsystem.CATServletManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVDataResolutionFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.notifications.LCAHookupNotification;
import com.dassault_systemes.pprnblcabase.utils.JdgResourceManager;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.dassault_systemes.pprnblcabase.utils.ReportSettings;

import java.util.Vector;

/**
 * XSL report controller.  This will handle the report print functions
 * and the report export functionality.
 * 
 */
public class ReportController extends LCABaseDialogController
{
    //Settings
	public CATLabel view;
	public CATLabel report;
    /**
     * _report_selection lists views, _format_selection lists layouts for the chosen view, and
     * _type_selection holds the localized print and export labels.
     */
    public CATComboBox _report_selection;
    public CATComboBox _format_selection;
    public CATComboBox _type_selection;
    
    //Variables
    private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.ReportController";
    private static final String MSG_FILE = "lcaReport";
    private static final String EXPORT_REPORT_SERVLET = "LCAExportReport";
    
    /**
     * Objects the report runs on; onCreate sets them, and makeReportStream passes them to the
     * server command and stores them in the session.
     */
    private ENOVIDataObject[] _selectedObjects;
	private ReportSettings 	_settings = null;
	/**
	 * Type chosen in onCreate (the object's type, else its base type); every settings lookup
	 * prefixes it with "application/".
	 */
	private String 			_mimeType = null;
	/**
	 * Localized labels placed in _type_selection; onOK and makeReportStream compare the selection
	 * with printString, so any other selection counts as export.
	 */
	private String 			printString = "";
	private String 			exportString = "";
    /**
     * Each element is a String[2] of {settings name, displayed alias}, used to turn a combo
     * selection back into the name ReportSettings and the server expect.
     */
    private Vector 			viewAliasList;
    private Vector 			layoutAliasList;
   
	//**********************************************************
    // CONSTRUCTOR.
    //**********************************************************
	public ReportController ( CATDialog parent, String name )
	{
	}
	
	public ReportController (){
    	WSTraceMgr.startMethod( TRACE_NAME,
				 				"ReportController::ReportController" ) 
				 .endMethod();
	}
	

	//**********************************************************
	// CALLBACK METHODS.  
    //**********************************************************
	public void onCreate( CATDialog dialog, CATNotification event, Object data )
	{
		WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME,
                                                "ReportController::onCreate" );
		try {
			super.onCreate( dialog, event, data );	
			
			//Get data objects
			_selectedObjects = this.getDataObjects();
			// getDataObjects returns null when there are no UUIDs or resolution fails, so the
			// session property is the fallback; it may be null too.
			if ( _selectedObjects == null ) {
			    _selectedObjects = (ENOVIDataObject[]) this._session.getProperty("ReportObjects");
			}
			
			//**********************************************************
			// Get the type and the base type of the first selected object
			String type = "";
			String baseType = ""; 
			// Only element 0 is queried, so the views offered depend on the first object alone;
			// with no objects both type strings stay "".
			if ( (_selectedObjects != null) && (_selectedObjects.length > 0) ) { 
				ENOVIClientCommand getObjType = ENOVCommandFactory.createClientCommand( "ERS_ReportGetObjectType",
															 getLogonToken() );
				getObjType.setParameter("objectUUID", _selectedObjects[0].getObjectUUID() );
				getObjType.execute();
				type = getObjType.getStringResult("Type");
				baseType = getObjType.getStringResult("BaseType");
			}

			trace.println("Type = " + type);
			trace.println("BaseType = " + baseType);

			//**********************************************************
			// Load the report settings.
			_settings = new ReportSettings();
			if ( _settings != null ) {
				
				Vector views = new Vector();
				//If type is not empty, set the mime type to type
				if ( null != type && !type.equals("") )
				{
					_mimeType = type;
					views = _settings.getViews("application/" + _mimeType);
				}

				//If type is empty, or there are no views for this type, try base type
				if ( _mimeType == null || _mimeType.equals("") || views.size() == 0 )
				{
					_mimeType = baseType;
					views = _settings.getViews("application/" + _mimeType);
				}

				// A non-empty type whose views and base-type views are both empty still enters
				// here and fills the combos with empty arrays.
				if (_mimeType != null && !_mimeType.equals(""))
	            {
	                viewAliasList = new Vector();
	                for (int i = 0; i < views.size(); i++)
	                {
	                	String tempViewAlias[] = new String[2];
	                    tempViewAlias[0] = (String)views.elementAt(i);
	                    
	                    // The resource key is the name with spaces turned into underscores, e.g.
	                    // "My View" is looked up as "My_View"; a non-empty alias replaces the
	                    // vector element so the combo shows it, otherwise the pair stores the raw
	                    // name twice.
	                    String viewAlias = ((String)views.elementAt(i)).replace(' ', '_');
	                    viewAlias = JdgResourceManager.getStringValue(_session, MSG_FILE, viewAlias, "");
	                    
	                    if (viewAlias != null  && !viewAlias.equals("")) {
	                        views.setElementAt(viewAlias, i);
	                        tempViewAlias[1] = viewAlias;
	                    }
	                    else {
	                        tempViewAlias[1] = tempViewAlias[0];    
	                    }
	                    viewAliasList.addElement(tempViewAlias);
	                }
	                
	                String viewArray[] = new String[views.size()];
	                for ( int i = 0; i < views.size(); i++ )
						viewArray[i] = ( String ) views.elementAt( i );
	                
	                //Set the initial view items
					_report_selection.setItems( viewArray );
					
					//To get values for layout combo box with the first selected view
					String localView = _report_selection.getSelection();
					//Creating another alias of view to get layout
					for (int i=0; i<viewAliasList.size();i++ )
					{
						String [] inneralias = (String[])viewAliasList.elementAt(i);
						if (inneralias[1].equals(localView))
							localView = inneralias[0];
					}


					// Layouts depend on both the mime key and the untranslated view name.
					Vector layouts = _settings.getLayouts("application/" + _mimeType, localView);
					
					layoutAliasList = new Vector();
					
					// Same alias scheme as for views; layoutAliasList is rebuilt from scratch so
					// it matches the layouts now shown.
					for ( int i = 0; i < layouts.size(); i++ )
					{
						String tempLayoutAlias [] = new String[2];
						tempLayoutAlias[0] = (String)layouts.elementAt(i);
						String layoutAlias = ((String)layouts.elementAt(i)).replace(' ', '_');
						layoutAlias = JdgResourceManager.getStringValue(_session, MSG_FILE, layoutAlias, "");
						if ( layoutAlias!= null  && !layoutAlias.equals("")) {
	                		layouts.setElementAt(layoutAlias, i);
	                		tempLayoutAlias[1] = layoutAlias;
	            		}
	            		else {
	                		tempLayoutAlias[1] = tempLayoutAlias[0];    
	            		}
		            	layoutAliasList.addElement(tempLayoutAlias);
					}
					
					String layoutArray[] = new String[layouts.size()];
	                for ( int i = 0; i < layouts.size(); i++ )
						layoutArray[i] = ( String ) layouts.elementAt( i );
	                
	                //Set the initial layout items
	                _format_selection.setItems( layoutArray );
					
					// Load the report type labels (print or export).
					printString = JdgResourceManager.getStringValue( this._session,
						  													 MSG_FILE, 
						  													 "ReportTypes.Print",
						  													 "Print" );
					exportString = JdgResourceManager.getStringValue( this._session,
						  													 MSG_FILE, 
						  													 "ReportTypes.Export",
						  													 "Export" );
					
					// Index 0 is print and index 1 is export.
					String typeArray[] = new String[2];
					typeArray[0] = printString;
					typeArray[1] = exportString;
					_type_selection.setItems( typeArray );

					// Notify everybody that we're open.
					raiseCreatedNotification();
           	}
			}
		}
		finally {
			// The finally block closes the trace even when the server command or the settings
			// lookup throws.
			trace.endMethod();
		}
	}
	//**********************************************************
	public void onCancel( CATDialog dialog, CATNotification event, Object data) 
    {	
        // Only the cached stream is dropped here; "MimeType" stays in the session until flushCache
        // runs.
        super.onCancel ( dialog, event, data);
        // Remove the stream
        if ( this._session.getProperty( "reportarray" ) != null )
        	this._session.removeProperty( "reportarray" );
    }   
	//**********************************************************
	public void onDestroy( CATDialog dialog, CATNotification event, Object data) 
    {	
        super.onCancel( dialog, event, data );     
        // Remove the stream
        if ( this._session.getProperty( "reportarray" ) != null )
        	this._session.removeProperty( "reportarray" );
    }
	//**********************************************************
	public void onRepSelected( CATDialog dialog, CATNotification event, Object data)
	{
		System.out.println("Inside onRepSelected");
		// Flush the cache
		flushCache();
		
		// Reset the layout items
		this._format_selection.reset();

		String localView = _report_selection.getSelection();

		//Creating another alias of view to get layout
		for (int i=0; i<viewAliasList.size();i++ )
		{
			String [] inneralias = (String[])viewAliasList.elementAt(i);
			if (inneralias[1].equals(localView))
				localView = inneralias[0];
		}

		// Repeats onCreate's layout loading for the newly selected view; replacing layoutAliasList
		// keeps makeReportStream's layout mapping in step with what the combo shows.
		Vector layouts = _settings.getLayouts("application/" + _mimeType, localView);
		
		layoutAliasList = new Vector();
					
		for ( int i = 0; i < layouts.size(); i++ )
		{
			String tempLayoutAlias [] = new String[2];
			tempLayoutAlias[0] = (String)layouts.elementAt(i);
			String layoutAlias = ((String)layouts.elementAt(i)).replace(' ', '_');
			layoutAlias = JdgResourceManager.getStringValue(_session, MSG_FILE, layoutAlias, "");
			if ( layoutAlias!= null  && !layoutAlias.equals("")) {
                		layouts.setElementAt(layoutAlias, i);
            			tempLayoutAlias[1] = layoutAlias;
        		}
        		else {
            			tempLayoutAlias[1] = tempLayoutAlias[0];    
        		}
        		layoutAliasList.addElement(tempLayoutAlias);
		}
		
		String layoutArray[] = new String[layouts.size()];
        for ( int i = 0; i < layouts.size(); i++ )
			layoutArray[i] = ( String ) layouts.elementAt( i );

        	//Set the initial layout items
		_format_selection.setItems(layoutArray);
	}
	
	//**********************************************************
	public void onStyleSelected( CATDialog dialog, CATNotification event, Object data)
	{
	    // Flush the cache
		flushCache();
	}
	
	//**********************************************************
	public void onOK( CATDialog dialog, CATNotification event, Object data )
	{
		WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME,
                								"ReportController::onOK" );
	
		try
		{
			// makeReportStream returns false when the settings entry is missing or short, or when
			// the command fails; nothing is opened then.
			if ( makeReportStream() )
			{
				// The report stream has been created.  We will now either
				// print the report or export the report.
				
				//checks the Report TYPE Print or Export
				if ( _type_selection.getSelection().equals( printString ) ) {
					// Opens the report viewer window to show the report.
					this._session.setProperty("url",getViewURL() );
					CATSessionManager.getSessionManager( this._session )
						.newCommandWindow( null, true )
						.activate( "lcaXslReportViewer", null );
				}
                else {
					//Exports the file
					String exportURL = this.getDownloadURL();
					this.showURL( _session, exportURL );
				}
			}
		}
		finally {
			trace.endMethod();
		}
	}

	//**********************************************************
	// METHODS.
    //**********************************************************	
	public boolean makeReportStream(){
		
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
											   "ReportController::getURL");
		
		try
		{
			// Both selections must be turned back from aliases into settings names before the
			// lookup and the command parameters use them.
			String localView = _report_selection.getSelection();
			//Creating another alias of view to get layout
            for (int i=0; i<viewAliasList.size();i++ ) {
	            	String [] inneralias = (String[])viewAliasList.elementAt(i);
	            	if (inneralias[1].equals(localView)) {
	                		localView = inneralias[0];
	            	}
            }

            String localLayout = _format_selection.getSelection();
            //Creating another alias of layout to get converter
            for (int i=0; i<layoutAliasList.size();i++ ) {
	            	String [] inneralias = (String[])layoutAliasList.elementAt(i);
	            	if (inneralias[1].equals(localLayout))
	                		localLayout = inneralias[0];
            }
            
			//Get form information (i.e. converter name, converter parameters, etc.)
			
			Vector formatInformation = _settings.getLayoutInformation( "application/" + _mimeType,
												   						  localView,
												   						  localLayout);
			
			
			if ( (formatInformation != null) && (formatInformation.size() >= 4) )
			{
				// Create the ERS_ReportSolutionCommand command
			    ENOVIClientCommand command = ENOVCommandFactory.createClientCommand( "ERS_ReportSolutionCommand",
						 														getLogonToken() );	
			    
			    // Print requests "REPORT_REPORT_LAYOUT"; any other type selection requests
			    // "REPORT_REPORT".
			    if ( _type_selection.getSelection().equals( printString ) ){
			    	command.setParameter("CommandName", "REPORT_REPORT_LAYOUT");
			    }
			    else{
			    	command.setParameter("CommandName", "REPORT_REPORT");
			    }
			    
			    // Make the selected objects available in the session.
			    this._session.setProperty("reportobjectarray", _selectedObjects);
			    
			    //Set Command Parameters
			    command.setParameter("View", localView);
			    // Requires _selectedObjects to be non-null, since its length is read here.
			    command.setParameter("NbObjects", _selectedObjects.length);
			    command.setParameter("LocalDir", "WebDir");
			    command.setParameter("SelectedObjects", _selectedObjects, false);
			    command.setParameter("Layout", localLayout);
			    
			    
			    // Command parameters from settings
			    command.setParameter("Converter", (String)formatInformation.elementAt(2));
			    command.setParameter("ConverterParam", (String)formatInformation.elementAt(3));
			    
			    // Display execution information to the log.
				trace.println(" executing = " + command.getCommandName() );
	
				// Execute the command.
				boolean result = command.execute();
				trace.println( command.getCommandName() + " execute = " + result );
	
				// Pop any messages from the command.
				MessageStack.pushMessages( command, this._session );
				
				// Update the status bar.
				showStatusMessage( result );
				
				// Verify the return and store the report stream
				if ( result )
				{
					trace.println ( "Printing report:  " );
					// The "MimeType" and "Stream" results are cached in the session, where
					// getMimeType and getReportStream read them.
					String mimeType = command.getStringResult("MimeType");
					trace.println ( "MimeType = " + mimeType );
					
					this._session.setProperty("MimeType", mimeType);
					
					trace.println ( "MimeType Session Property set " );
					
					byte [] reportarray = command.getByteArrayResult("Stream");
			    	
					this._session.setProperty( "reportarray", reportarray );

					return true;
				}
			}
			
			// Also reached when formatInformation is null or has fewer than four elements, leaving
			// any earlier cache untouched.
			return false;
		}
		finally
		{
			
			trace.endMethod();			
		}
	}

	/**
	 * Builds the stream, then returns the "reporting" servlet URI with a processor query naming
	 * reportServeletImpl; returns null when the stream could not be built.
	 */
	public String getViewURL(){
		WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME,
        "ReportController::getViewURL" );
		String reporterURI = null;
		
		try
		{
			if (makeReportStream()){
	
				trace.println("report Session Property set ");

				String url = CATServletManager.getURI( _session, "reporting" );
				url +="?processor=com.ds.lcajappbase.lcajappcmds.controller.reportServeletImpl";				
				trace.println( "Reporter URI =  " + url );

				reporterURI = url;
			}
		}finally{

			trace.endMethod();
		}
    return reporterURI;
	}
	
    /**
     * Like getViewURL, but based on the export servlet URI, for the download path.
     */
    public String getDownloadURL(){
        WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME,
				 "ReportController::getDownloadURL" );
		String reporterURI = null;
		try
		{
			if (makeReportStream()){
	
				trace.println("Export report selected.");
				StringBuffer sbFeatureName = new StringBuffer( 512 );
				sbFeatureName.append( CATServletManager.getURI( _session, EXPORT_REPORT_SERVLET ) );
				sbFeatureName.append( "?processor=com.ds.lcajappbase.lcajappcmds.controller.reportServeletImpl" );
				String url = sbFeatureName.toString();
				trace.println( "Reporter URI =  " + url );
	            reporterURI = url;
			}
		}finally{

			trace.endMethod();
		}
		return reporterURI;
    }
	
	/**
	 * Resolves the "UUIDs" parameter into data objects with the read mask; it returns null for a
	 * missing or empty array and for any exception, which is written to the trace.
	 */
	protected ENOVIDataObject [] getDataObjects()
    {
    	WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME,
                							    "XSLReportController::getDataObjects" );
    	
        try
        {
            String[] uuids = (String[])getParameter( "UUIDs" );
            ENOVIDataObject objects[] = null;
            
            if ( uuids != null && uuids.length > 0 )
            {
                objects = ENOVDataResolutionFactory.getDataObjects( getLogonToken(),
                                                                    uuids,
                                                                    ENOVTypeMask.READ_MASK);
                if (objects != null)
                	trace.println("Length of dataobjects " + objects.length);
            }
            
            return objects;
        }
        catch( Exception e )
        {
        	trace.printError(e);
        	return null;
        }
        finally {
        	trace.endMethod();
        }
        
     }
	//**********************************************************
	// USER-DEFINED METHODS.
    //**********************************************************
    public void raiseCreatedNotification()
    {
        // Raise a notification to everyone that a report dialog has been
        // instantiated.
        if ( this._session != null )
        {
            CATHookup hookup = CATHookup.getHookup(_session);
            hookup.sendNotification(new LCAHookupNotification( this,
                  "OldReportInstance" ) );
        }
        
    }
    
    /**
     * Uses the cached stream when present, otherwise builds it through makeReportStream; still
     * returns null if that build fails.
     */
    public byte[] getReportStream(){
    			
		if( this._session.getProperty( "reportarray" ) == null )
		{
			makeReportStream();
		}
    	
		byte[] reportarray = ( byte[] )this._session.getProperty("reportarray");
		return reportarray;		
    }
    
    /**
     * Falls back to "application/octet-stream" when no mime type is cached, e.g. right after
     * flushCache and before the report is built again.
     */
    public String getMimeType ()
    {
    	String strMimeType = (String)this._session.getProperty("MimeType");
    	
    	//Return the default mime type
    	if (strMimeType == null)
    		strMimeType = "application/octet-stream";

    	return strMimeType;
    }
    
	/**
	 * Clears both cached report properties and sends "ReportCacheFlushed" so listeners know the
	 * stream must be rebuilt.
	 */
	private void flushCache()
	{
		
		if ( this._session.getProperty( "reportarray" ) != null )
        	this._session.removeProperty( "reportarray" );
		
		if ( this._session.getProperty( "MimeType" ) != null )
        	this._session.removeProperty( "MimeType" );
		
        if ( this._session != null )
        {
            CATHookup.getHookup( this._session ).sendNotification( new LCAHookupNotification( this,
                      "ReportCacheFlushed" ) );
        }
	}
}
