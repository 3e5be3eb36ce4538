package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.view.RelObjListViewWidget;

/**
 * This controller shows the contents of a single object relation
 */
public class ObjectRelationController extends LCASingleObjectDialogController 
{
    /**
     * Trace name used in this controller
     */
    private static final String TRACE_NAME = "LCAJAppBase.LCAJAppCmds.ObjectRelationController";

    /**
     * reference to the CATDialogBox containing this dialog 
     */       
    public CATDialogBox _dialogBox;
    /**
     * reference to the CATWebPartFrame around the relation object list widget
     */    
    public CATWebPartFrame _objRelBorder;
    /**
     * reference to the CATFrame holding the relation object list widget
     */    
    public CATFrame _objRelView;


    /**
     * Constructor of the controller
     */    
    public ObjectRelationController() 
    {
        // trace the method
        WSTraceMgr.startMethod(TRACE_NAME,"ObjectRelationController::ObjectRelationController").endMethod();
    }

    /**
     * Action : Called when the controller is created
     * 
     * @param dialog
     *          the dialog containing this controller
     * @param notification
     *          the occurred notification
     * @param arg
     *          additional argument, passed on to the parent
     */
    public void onCreate(CATDialog dialog,CATNotification notification,Object arg)
    {
        // Started before the try so the finally block always ends the trace, including on the
        // early return.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"ObjectRelationController::onCreate");
        
        try {
            // call the parent
            super.onCreate(dialog, notification, arg);
            
            // retrieve the name of the relation to be shown
            String                  sRelation = (String) getParameter("Relation");
            
            // trace the relation name
            trace.println("Relation = " + sRelation);

            // if the relation name is not defined, print an error and return
            if (sRelation == null)
            {
                // Without "Relation" the dialog gets no list widget and no titles. The return
                // still passes through finally.
                trace.printError("Missing required parameter \"Relation\"");
                return;
            }
            
            // retrieve the relation alias
            String                  sRelationAlias = _dataObj.getRelationshipAlias(sRelation);
            
            // set the title of the object list widget
            _objRelBorder.setTitle(sRelationAlias);
            
            // set the title of this dialog
            _dialogBox.setTitle(_dataObj.getObjectName() + "  " + sRelationAlias);
            
            // create and configure the relation object list view widget into the inner frame
            RelObjListViewWidget    objRelListView = new RelObjListViewWidget(_objRelView, sRelation);
            _objRelView.setConstraints(objRelListView,new GC(0,1,1,1,1,1));
            // initialize gets the same relation name that was given to the constructor.
            objRelListView.initialize(_dataObj, sRelation);
        }
        finally {
            // end the method trace
            trace.endMethod();
        }
    }
}
