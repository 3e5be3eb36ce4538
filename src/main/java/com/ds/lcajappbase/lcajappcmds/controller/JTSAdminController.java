/*
 * Fills an admin dialog with read-only session details and offers a cache reset. On creation it
 * runs the base init, then shows the type model's cache load time and the user, server and logon
 * context taken from the logon token. onClearCache calls the type model's clearCache by
 * reflection, then removes the ENOVITypeModel value from the token's settings. Each step catches
 * and traces its own exceptions, so a failure in one leaves the other fields set.
 */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVISettings;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.Date;

public class JTSAdminController extends LCABaseController 
{ 
	private static final String TRACE_NAME = "LCAJDialog.JTSAdminController";
	
	public CATTextField _loadTime;
	public CATTextField _user; 
	public CATTextField _server;
	public CATTextField _logonContext;

	public JTSAdminController()
	{       
		WSTraceMgr.startMethod(TRACE_NAME, "JTSAdminController::JTSAdminController").endMethod();
	}

	public void onCreate(CATDialog source, CATNotification notification, Object callbackData) 
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "JTSAdminController::onCreate");
		try 
		{
			init( source, notification, callbackData );
			// Each helper catches its own exceptions, so a failed load time lookup does not stop
			// the logon fields from being filled.
			initLoadTime();
			initLogonInfo();
		} 
		finally 
		{
			trace.endMethod();
		}

	}
	
	// the type model class is looked up by reflection
	private void initLoadTime()
	{
		try
		{		
			Class clazz = Class.forName( "com.dassault_systemes.enovwebxnodewrapper.enovwxnodewrapper.ENOVXNodeTypeModel" );
			// field.get(null) only works for a static field the caller may access; otherwise the
			// exception ends up in the catch and the field stays unset.
			Field field = clazz.getDeclaredField( "CACHE_LOAD_TIME" );

			Date cacheLoadTime = (Date)field.get( null );
			// Formatted with the default locale's date-time style.
			String loadTimeStr = DateFormat.getDateTimeInstance().format( cacheLoadTime );

			_loadTime.setText( loadTimeStr );
		}
		catch (Exception ex)
		{
			WSTraceMgr.printError(ex);
		}
	}

	private void initLogonInfo()
	{
		try
		{
			ENOVILogonToken token = getLogonToken();

			String name = ( token != null ) ? token.getUserId() : "<none>";
			_user.setText( name );
			// Disabled so the value can be read but not edited.
			_user.setEnable( false );

			// Host and port are joined with a colon, so host srv with port 8080 shows srv:8080.
			String server = ( token != null ) ? ( token.getServerHost() + ":" + token.getServerPort() ) : "<none>";
			_server.setText( server );
			_server.setEnable( false );

			String logonContext = ( token != null ) ? token.getLogonContext() : "<none>";
			_logonContext.setText( logonContext );
			_logonContext.setEnable( false );
		}
		catch( Exception ex )
		{
			WSTraceMgr.printError(ex);
		}
	}

	public void onClearCache( CATDialog source, CATNotification notification, Object callbackData ) 
	{
		try
		{
			Class clazz = Class.forName ("com.dassault_systemes.enovwebxnodewrapper.enovwxnodewrapper.ENOVXNodeTypeModel" );
			Method method = clazz.getDeclaredMethod( "clearCache" );
			// The null target means clearCache must be static.
			method.invoke( null );

			ENOVILogonToken token = getLogonToken();
			ENOVISettings settings = ( token != null ) ? token.getSettings() : null;
			// With no token or no settings, only the reflective clearCache call runs.
			if( settings != null )
			{
				settings.removeSettingsValue( "ENOVITypeModel" );
			}
		}
		catch (Exception ex)
		{           	
			WSTraceMgr.printError(ex);
		}
	} 
}
