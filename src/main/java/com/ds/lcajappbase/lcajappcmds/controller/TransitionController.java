/*
 * Applies a lifecycle transition to the current object. When the document changes, it reads the
 * apply and list command names from the object's web type, falling back to generic commands when
 * none are declared. It shows the object's V_status and runs the list command to get the
 * transition names. It replaces Promote, Demote and Reject with localized labels and fills the
 * combo box with the result. For each entry it also stores the label followed by the raw name in
 * transitionVals, in combo order. onOK uses that list to recover the raw name of the selected
 * entry. It then runs the apply command with the object, that name and the comment, shows its
 * messages and status, and on success unstacks the dialog and raises an object-updated
 * notification. If no transitions come back, the dialog is unstacked with a failure status.
 */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

import java.util.Vector;

public class TransitionController extends LCASingleObjectDialogController
{
   private static final String TRACE_NAME = "LCAJAppBase.LCAJAppCmds.TransitionController";

   // -------------------
   // UI Control Objects
   // -------------------
   public CATLabel _status;
   public CATComboBox _transitions;
   public CATTextField _comment;
   /**
    * The comment field and its label are hidden when the generic apply command is used.
    */
   public CATLabel _commentLabel;

   // the name of the server command to call to apply the transition
   private String _applyTransitionCmd;
   // the name of the server command to call to get the transitions
   private String _getTransitionCmd;

   /**
    * Each element is a display label followed by the raw transition name, in combo-box order. For
    * example, label "Advance" for "Promote" gives "AdvancePromote".
    */
   private Vector transitionVals;

  // --------------------
  // TransitionController
  // --------------------
   public TransitionController(CATDialog iDialog, String iXMLDlgName)
   {
      super();
      transitionVals = new Vector();

      final WSTrace method = WSTraceMgr.startMethod(TRACE_NAME, "TransitionController.constructor(CATDialog, String)");
      method.endMethod();
   }

   public TransitionController()
   {
      super();
      transitionVals = new Vector();

      final WSTrace method = WSTraceMgr.startMethod(TRACE_NAME, "TransitionController.constructor() default");
      method.endMethod();
   }

  // ------------------
  // onDocumentChanged
  // ------------------
   public void onDocumentChanged(
           final CATDialog iObj,
           final CATNotification iNotif,
           final Object iEvent)
   {
      final WSTrace method = WSTraceMgr.startMethod(TRACE_NAME, "TransitionController.onDocumentChanged()");
      try
      {
         // The base handler runs first; if it leaves no data object, nothing here is set up.
         super.onDocumentChanged(iObj, iNotif, iEvent);
        // make sure the data has been set
         if (super._dataObj == null)
            return;

         ENOVWebType webType = super._dataObj.getWebType();
         // The web type may name its own command under the key "lcatransition"; otherwise the
         // generic one is used.
         _applyTransitionCmd = webType.getCommandName("lcatransition");
         if (_applyTransitionCmd == null)
            _applyTransitionCmd = "GenericApplyTransitionCmd";

         method.println("the server command = " + _applyTransitionCmd);

        // read the command that is supposed to get the transitions
         _getTransitionCmd = webType.getCommandName("lcatransitionstates");
         if (_getTransitionCmd == null)
            _getTransitionCmd = "GenericGetTransitionsCmd";

         method.println("the 'Get transitions' command that will be used is = " + _getTransitionCmd);

        // make sure there's a server command
         if (_applyTransitionCmd == null)
         {
            method.printError("No server command declared for type " + super._dataObj.getObjectType());

            MessageStack.pushErrorMessage(
                    LCAJDialogUtils.getXMLDlgName(super._dialog),
                    "Message.ChangeStatus.NoApplyTransitionCmd",
                    super._session);
            super.unstack();
            super.showStatusMessage(false);
            return;
         }

         // Only the generic apply command hides the comment inputs; the field's text is still sent
         // as transitionDesc in onOK.
         if (_applyTransitionCmd.equals("GenericApplyTransitionCmd"))
         {
            method.println("will use the generic command...therefore, disabling the comment section...");
            _comment.setVisibility(false);
            _commentLabel.setVisibility(false);
         }

        // set the status
         String status = getCurrentStatus();
         // A missing status is shown as "n/a".
         if (status == null)
            status = "n/a";
         _status.setTitle(status);

         String[] transitions = getTransitions();

         if (transitions != null)
         {
            for (int i = 0; i < transitions.length; i++)
            {
               // The raw name is captured before the element may be overwritten with its label.
               String suffix = transitions[i];
               if (transitions[i].equals("Promote"))
               {
                  // The raw name is passed as the fallback text for the resource key.
                  transitions[i] = super.getStringValue("Transition.Promote", "Promote");
               }
               if (transitions[i].equals("Demote"))
               {
                  transitions[i] = super.getStringValue("Transition.Demote", "Demote");
               }
               if (transitions[i].equals("Reject"))
               {
                  transitions[i] = super.getStringValue("Transition.Reject", "Reject");
               }
               transitionVals.addElement(transitions[i] + suffix);
            }
         }

        // If we have no transitions to apply on the state, we need to leave this command
         if (transitions == null || transitions.length == 0)
         {
            // A null or empty list leaves the combo unfilled, closes the dialog and reports
            // failure.
            method.printError("No transitions");
            super.unstack();
            super.showStatusMessage(false);
            return;
         }

         // The array now holds display labels, so the combo shows labels while transitionVals
         // keeps the raw names.
         _transitions.setItems(transitions);

      }
      finally
      {
         method.endMethod();
      }
   }

  // ----------------
  // getCurrentStatus
  // ----------------
   protected String getCurrentStatus()
   {
      final WSTrace method = WSTraceMgr.startMethod(TRACE_NAME, "TransitionController.getCurrentStatus()");
      try
      {
         String status = super._dataObj.getAttrString("V_status");
         method.println("status = " + status);

         return status;
      }
      finally
      {
         method.endMethod();
      }
   }

  // --------------
  // getTransitions
  // --------------
   // to display the transition names like "Promote", "Demote" and "Reject" in a human readable form.
   // Use the following keys defined in the resource file.
   // "Transition.Promote", "Transition.Demote", "Transition.Reject"
   //
   protected String[] getTransitions()
   {
      final WSTrace method = WSTraceMgr.startMethod(TRACE_NAME, "TransitionController.getTransitions()");
      try
      {
         // The list command named in onDocumentChanged runs for the current data object under the
         // logon token.
         ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(_getTransitionCmd, super.getLogonToken());
         cmd.setParameter("object", super._dataObj);

         boolean ok = cmd.execute();

         method.println(_getTransitionCmd + " command ok = " + ok);
         if (ok == false)
         {
            // On failure its messages are pushed and null is returned, which the caller handles as
            // having no transitions.
            MessageStack.pushMessages(cmd, super._session);
            return null;
         }

        // get the list of results
         String transitions[] = cmd.getStringResults("transitionList");
         // A null result list is only logged and passed back as is.
         if (transitions == null)
         {
            method.printError("No results from GetTransitions command");
         }

         return transitions;
      }
      finally
      {
         method.endMethod();
      }
   }

  // ----
  // onOK
  // ----
   public void onOK(
           final CATDialog iObj,
           final CATNotification iNotif,
           final Object iEvent)
   {
      final WSTrace method = WSTraceMgr.startMethod(TRACE_NAME, "TransitionController.onOK()");
      try
      {
         String selectedTransition = _transitions.getSelection();
         method.println("transition = " + selectedTransition);

         // The displayed label is the fallback when transitionVals has no entry at the selected
         // index.
         String transitionVal = selectedTransition;
         // The entry at the selected index is used, as entries are kept in the combo's order.
         for (int i = 0; i < transitionVals.size(); i++)
         {
            String element = (String)transitionVals.elementAt(i);
            // Removing the label's length from the stored entry leaves the raw name: for
            // "AdvancePromote" with label "Advance", substring(7) gives "Promote".
            if (i == _transitions.getSelectionIndex())
               transitionVal = element.substring(selectedTransition.length());
         }

        // get the comment
         String comment = _comment.getText();

         // The apply command gets the object, the raw transition name and the comment text.
         ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(_applyTransitionCmd, super.getLogonToken());
         cmd.setParameter("object", super._dataObj);
         cmd.setParameter("transitionName", transitionVal);
         cmd.setParameter("transitionDesc", comment);

         boolean ok = cmd.execute();

         method.println(_applyTransitionCmd + " command ok = " + ok);

        // display messages returned from the command
         MessageStack.pushMessages(cmd, super._session);
         // Messages and status are shown whatever the result.
         super.showStatusMessage(ok);

         // On failure the dialog stays open so another transition can be chosen.
         if (ok)
         {
           // exit from the dialog since the transition was successfully applied
            super.unstack();

           // Notify to refresh the data on this object
            super.raiseObjectUpdatedNotification(super._dataObj);
         }
      }
      finally
      {
         method.endMethod();
      }
   }
}
