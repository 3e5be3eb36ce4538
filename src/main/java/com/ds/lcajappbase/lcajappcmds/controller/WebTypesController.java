package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.adapter.AdapterServices;
import com.dassault_systemes.PPRNBregistry.services.icon.PPRObjectIconServices;
import com.dassault_systemes.catjdialog.CATCellActionNotification;
import com.dassault_systemes.catjdialog.CATCellSelection;
import com.dassault_systemes.catjdialog.CATColumnSort;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATSetting;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebTypeMapper;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.model.TableModelBase;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.LCAJLogonUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * Displays the web types defined in the ENOVWebBO* files.
 * 
 */
public class WebTypesController extends LCABaseController
{
	private final static String TRACE_NAME = "LCAJAppBase.LCAJAppBaseCmds.WebTypesController";
	
	// GUI Components
	public CATDialogBox _dialogBox; 
	public CATFrame 	_mainFrame;
	public CATLabel 	_lblCount;
	public CATTable		_table;
	
	/**
	 * Constructor.
	 */
	public WebTypesController()
	{
		super();
	}


	public void onDocumentChanged(CATDialog dialog, CATNotification notification, Object data) 
	{
		//Trace start
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "WebTypesController::onDocumentChanged");
		try
		{
			//Call our base class before doing anything else
			super.onDocumentChanged(dialog, notification, data);
			// The ENOVIA adapter has to be initialized before the UI is built.
			AdapterServices services = new AdapterServices();
			// The two strings name methods on this object that are called back after the adapter
			// check, so renaming those methods breaks the callback.
			services.checkAndInitAdapters(_mainFrame, new String[] { "ENOVIA" }, this, "onAfterInitAdaptersOK", "onAfterInitAdaptersKO");
		}
		finally
		{
			//Trace End
			trace.endMethod();
		}
	}
	/**
	 * Called back by name once the ENOVIA adapter check succeeds. The table model needs an
	 * initialized adapter, so the UI is built only here.
	 */
	public void onAfterInitAdaptersOK(String[] products)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "WebTypesController::onAfterInitAdaptersOK");
		try
		{
			// Adapters have already been initialized. Build the UI.
			buildUI();
		}
		finally
		{
			//Trace End
			trace.endMethod();
		}
	}
	
	protected void buildUI()
	{
		//Trace start
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "WebTypesController::buildUI");
		try
		{
			// get web types for the current logon.
			Vector webTypeList = ENOVWebTypeMapper.getWebTypes(getLogonToken());
			trace.println("There are a total of " + webTypeList.size() + " web types defined in the ENOVWebBO* files.");
			
			if(_lblCount != null)
			{
				_lblCount.setTitle(""+webTypeList.size());
			}
			// Unlike _lblCount, _table is not null-checked and must be bound by now.
			_table.setKeyModel(new WebTypeTableModel(super._session, _table, webTypeList));
		}
		finally
		{
			//Trace End
			trace.endMethod();
		}
	}
	
	//#############################################################################
	//#   Table classes
	//#############################################################################
	/**
	 * WebTypeTableModel class.
	 * 
	 */
	public static class WebTypeTableModel extends TableModelBase
	{
		protected CATSession _session;
		protected CATTable _table;
		
		// Internal list to cache the set of server-side objects.
		protected Vector _webTypeArrays;
		
	    /**
	     * Constructor.
	     * @param session - CATSession object.
	     * @param table - table the model is going into.
	     * @param webTypeList - list of web types.
	     */
	    public WebTypeTableModel(CATSession session, CATTable table, Vector webTypeList)
	    {
	      _session = session;
	      _table = table;
	      _table.addCallback(_table.getColumnSortNotification(), this, "onColumnSort", null);
	      
	      // Convert the list of web types (String) to an internal list of interesting properties.
	      int noTypes = webTypeList.size();
	      // Each row is a String[3]: web type name, its label, and "modeler:type". For example,
	      // modeler "M" and type "T" give "M:T". A null part prints as "null".
	      _webTypeArrays = new Vector(noTypes);
	      
	      for(int i=0; i<noTypes; i++)
	      {
		      String[] aWebType = new String[3];
		      aWebType[0] = (String) webTypeList.elementAt(i);
		      aWebType[1] = ENOVWebType.getWebType(aWebType[0]).getLabel(_session);
		      String modelerName = ENOVWebTypeMapper.getModelerName(aWebType[0], LCAJLogonUtils.getLogonToken(_session));
		      String typeName = ENOVWebTypeMapper.getRealTypeName(aWebType[0], LCAJLogonUtils.getLogonToken(_session));
		      aWebType[2] = modelerName+":"+typeName;
		      
		      _webTypeArrays.addElement(aWebType);
	      }
	      
	      // Presort.
	      sortColumn(0, true);
	      
	      _table.setHeight(webTypeList.size());
	      
	      // Action link behavior: Add notification callback for action link on click.
	      CATNotification actionLinkNotification = table.getActionLinkNotification();
	      table.addCallback(actionLinkNotification,
	    		  									  this,
	    		  									  "onCellActionLinkClicked",
	    		  									  null);
	    }

	  // Functions to retrieve cell data depending on row and column number
	  public String getCell(int row, int col)
	  {
	    // row indexes the cached list in its current sort order, so the same row number names a
	    // different web type after a sort.
	    String aWebType[] = (String[]) _webTypeArrays.elementAt(row);
	    return aWebType[col];
	  }

	  public String getImage(int row, int col)
	  {
	      //getting the icon of the type corresponding to this web type
	      String webType = getCell(row, col);
	      
		  // The cell of the requested column is used as the web type name; only column 0 holds
		  // that name.
		  String IconName = PPRObjectIconServices.getIconName(_session, PortalUID.getPortalUID("ENOVIA", "default", "", webType));
		  //Some icons are specified in a weird format, like:
		  // $/web/icons/4003INSTANTIATION.gif
		  if(IconName!=null && IconName.startsWith("$/"))
		  {
			try
			{
				CATSetting setting = new CATSetting(_session.getEnv(),false);
				boolean Small = setting.getBoolean("JDialogPrefs","Small",true);
				// Example: "$/web/icons/a.gif" becomes "icons/small/web/icons/a.gif" or
				// "icons/normal/web/icons/a.gif". If the preference cannot be read, the small size
				// is used.
				IconName = Small?"icons/small"+IconName.substring(1):"icons/normal"+IconName.substring(1);
			}
			catch(Exception e)
			{
				IconName = "icons/small"+IconName.substring(1);
			}  
		  }

	      return IconName;
	  }

	  public int getRowCount()
	  {
	    return _webTypeArrays.size();
	  }

	  public int getType(int row, int col)
	  {
	    switch (col)
	    {
	      case 0:
	        // web type name: icon with action link
	        return 65;
	      default:
	        return 0;
	    }
	  }

	  public boolean isColumnSortable(int col)
	  {
	    return true;
	  }

	  public int getColumnCount()
	  {
	    return 3;
	  }

	  public String getColumnTitle(int col)
	  {
	    switch (col)
	    {
		    case 0:
		      return _table.getNLS("Column0", "Web Type Name");
		    case 1:
		      return _table.getNLS("Column1", "Web Type Alias");	
		    case 2:
		    	return _table.getNLS("Column2", "Server Modeler and Type");
		    default:
		      return "";
	    }
	  }
	  /**
	   * Sort onto columns
	   * @param lSort
	   */
	  public void sortColumn(CATColumnSort lSort)
	  {
	    sortColumn(lSort._col, lSort._ascending); 
	  }

	  /**
	   * Sort onto a column
	   * @param col
	   * @param ascending
	   */
	  public void sortColumn(int col, boolean ascending)
	  {
		  WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "WebTypesController::sortColumn");
		  	try
		  	{
			    //check sort criteria
			    trace.println("Sorting column "+getColumnTitle(col) + " " + (ascending?"ascending":"descending"));
			    // Sorts the cached rows in place. A null cell makes the comparator throw; the
			    // exception is printed and swallowed, and the order may then be partly changed.
			    Collections.sort(_webTypeArrays, new StringArrayComparatorIgnoreCase(col, ascending));
			 }
		    catch(Exception e)
		    {
		      e.printStackTrace();
		    }
		    finally
		    {
		    	trace.endMethod();
		    }
	  }

	  public void onCellActionLinkClicked(CATDialog dialog, CATNotification notification, Object data)
	  {
		  CATCellSelection cellSelection = ((CATCellActionNotification)notification).getSelection();
		  
		  // The selection key is taken to be the decimal row index in the model. A non-numeric key
		  // throws NumberFormatException.
		  int row = Integer.parseInt(cellSelection._key);
		  int col = cellSelection._column;
		  
		  performActionLink(row, col);
	  }
	  
	  /**
	   * Internal helper function to handle action link behavior for the clicked cell.
	   * 
	   * @param row0Based - zero based row number (0..rowCount-1)
	   * @param col0Based - zero based column number (0..colCount-1)
	   */
	  public void performActionLink(int row0Based, int col0Based)
	  {
		  // Board the specified web type in the Web Type Properties type view.
		  String webType = getCell(row0Based, col0Based);
		  // Stacks the "lcaWebType" view on the clicked cell's text, so only column 0 passes a web
		  // type name.
		  LCAJDialogUtils.stackView(_table, "lcaWebType", webType, true);
	  }
	  
	  /**
	   * Override this so we can export this list.
	   */
	  public boolean isListExportable()
	  {
		  return true;
	  }
	}
	//#############################################################################
	//#   End Table classes
	//#############################################################################
	
	/**
	 * Public nested class implementing java.util.Comparator.
	 * 
	 */
	public static class StringArrayComparatorIgnoreCase implements Comparator {
		public int _index;
		public int _modifier;

		/**
		 * Constructor
		 * @param ixToSort - 0-based index position to sort.
		 * @param ascending - true for ascending, false for descending
		 */
		public StringArrayComparatorIgnoreCase(int ixToSort, boolean ascending) {
			_index = ixToSort;
			_modifier = (ascending ? 1 : -1);
		}

		public int compare(Object one, Object two) {
			String[] instOne = (String[]) one;
			String[] instTwo = (String[]) two;
			// A descending sort negates the case-insensitive result. "abc" against "ABD" is
			// negative ascending and positive descending. "Alpha" and "alpha" compare equal, and
			// Collections.sort is stable, so their relative order is kept.
			return _modifier
					* instOne[_index].compareToIgnoreCase(instTwo[_index]);
		}
		
	}

}
