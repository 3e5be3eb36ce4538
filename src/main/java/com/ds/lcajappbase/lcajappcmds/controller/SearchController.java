/*
 * Runs a search dialog for one web type. When the document changes, it makes sure a user is logged
 * on, reads the "Type" parameter and resolves it to a queryable type. It then titles the dialog
 * with the type's alias and builds the search form for that type. When a search notification
 * arrives, the query it carries goes to the delegate given at construction. With no delegate, the
 * query and the noun stored by buildUI are passed as parameters to a stacked "lcaSearchResults"
 * panel, so buildUI must have run before such a search.
 */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.controller.SearchDelegate;
import com.dassault_systemes.pprnblcabase.notifications.LCASearchNotification;
import com.dassault_systemes.pprnblcabase.view.LCASearchUI;

public class SearchController extends LCABaseController
{
   private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.SearchController";

   // UI dialog associated with this controller
   public CATDialogBox _dlgBoxSearch;
   public LCASearchUI _searchUI;

   // the web type that the user will be searching for
   protected String _noun;

   /**
    * Optional: when it is null, onSearch opens the results panel itself instead of handing the
    * query off.
    */
   private SearchDelegate _delegate;

   /**
    * Leaves _delegate null, so every search is shown through the stacked results panel.
    */
   public SearchController()
   {
      final WSTrace method =
         WSTraceMgr.startMethod(TRACE_NAME, "SearchController::SearchController");
      method.endMethod();
   }

   public SearchController(final SearchDelegate iDelegate)
   {
      final WSTrace method =
         WSTraceMgr.startMethod(TRACE_NAME, "SearchController::SearchController");
      try
      {
         // The base dialog and session come from the delegate, so iDelegate must not be null here.
         _delegate = iDelegate;
         method.println("iDelegate = " + iDelegate);

         super._dialog = _delegate.getDialog();
         super._session = super._dialog.getSession();
      }
      finally
      {
         method.endMethod();
      }
   }

   public void onCreate(
      final CATDialog i_obj,
      final CATNotification i_notif,
      final Object i_event)
   {
      // Base init has to run before the search UI registers its listeners on the dialog box.
      super.init(i_obj, i_notif, i_event);
      _searchUI.registerListeners(_dlgBoxSearch);
   }

  // ------------------
  // onDocumentChanged
  // ------------------
   public void onDocumentChanged(
      final CATDialog i_obj,
      final CATNotification i_notif,
      final Object i_event)
   {
      final WSTrace method = WSTraceMgr.startMethod(TRACE_NAME, "SearchController::onDocumentChanged");
      try
      {
         super.init(i_obj, i_notif, i_event);
         // If no logon can be ensured, the handler returns without building any UI.
         if (!super.ensureLogon()) return;
        
         String webType = (String)super.getParameter("Type");

         buildUI(webType);
      }
      finally
      {
         method.endMethod();
      }
   }


  // -------
  // buildUI
  // -------
   public void buildUI(String iWebType)
   {
      final WSTrace method = WSTraceMgr.startMethod(TRACE_NAME, "SearchController::buildUI");
      try
      {
         method.println("iWebType = " + iWebType);

         // The noun is stored before the type lookup, so it keeps the new value even when the
         // lookup fails.
         _noun = iWebType;

         // The type is looked up with the query mask under the current logon token.
         ENOVIType type = ENOVTypeFactory.getTypeEngine(super.getLogonToken()).getType(_noun, ENOVTypeMask.QUERY_MASK);
         // On a failed lookup the error is logged and the dialog title and form keep their
         // previous state.
         if (type == null)
         {
            WSTraceMgr.printError("Failed to get type from: " + _noun);
            return;
         }

         _dlgBoxSearch.setTitle(type.getAlias());
         _searchUI.buildUI(_noun);
      }
      finally
      {
         method.endMethod();
      }
   }

  // --------
  // onSearch
  // --------
   public void onSearch(
      final CATDialog i_obj,
      final CATNotification i_notif,
      final Object i_event)
   {
      final WSTrace method = WSTraceMgr.startMethod(TRACE_NAME, "SearchController::onSearch");
      try
      {
         method.println("iNotification = " + i_notif);

         // Notifications of any other kind are ignored.
         if (!(i_notif instanceof LCASearchNotification))
            return;
         
         LCASearchNotification notif = (LCASearchNotification)i_notif;

         // get a reference to the query used for the search
         ENOVIQuery query = notif.getQuery();

         // asks the delegate to act based on the query
         if (_delegate != null)
            _delegate.processQuery(query);
         else
         {
            StringBuffer sb = new StringBuffer();
            // The results panel receives "Noun" and "Query" as parameters, built into one string
            // by the base class.
            super.addParameter("Noun", _noun, sb);
            super.addParameter("Query", query, sb);

            // open a panel/dialog box to show the results
            super.stack("lcaSearchResults", sb.toString());
         }
      }
      finally
      {
         method.endMethod();
      }
   }
}
