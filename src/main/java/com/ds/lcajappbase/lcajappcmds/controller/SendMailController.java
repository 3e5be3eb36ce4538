/*
 * Sends a mail that points to the current object. On creation the command "lcasendmail" of
 * "ObjectDetailView" is made current, unless a command is already current. On OK, validate checks
 * the To field. If it passes, a text is built from a line break, the object's label title or
 * object name, another line break, and a servlet URL that opens the object's ID card by UUID. The
 * server command "SendMailCmd" then runs with the four field texts and that text. Its messages are
 * shown, the status is reported, and the dialog is unstacked.
 */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVICommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.utils.LCAJApplicationUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

// =====================
// SendMailController
// =====================
public class SendMailController extends LCASingleObjectDialogController
{ 
   private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.SendMailController";

   /**
    * The four fields are read as command parameters in onOK; only To is also checked by validate.
    */
   public CATTextField _txtTo;
   public CATTextField _txtCC;
   public CATTextField _txtSubject;
   public CATTextField _txtMessage;


   public SendMailController()
   {
      WSTrace method = WSTraceMgr.startMethod(TRACE_NAME, "SendMailController::SendMailController");
      method.endMethod();
   }

  // --------
  // onCreate
  // --------
   public void onCreate(
      final CATDialog iObj, 
      final CATNotification iNotif, 
      final Object iEvent)
   {
      final WSTrace method = WSTraceMgr.startMethod(TRACE_NAME, "SendMailController::onCreate");

      try
      {
         // The base setup runs first, and an already current command is left in place.
         super.onCreate(iObj, iNotif, iEvent);

        // make sure the right command is being used
         if (super.noCurrentCommand())
            super.setCurrentCommand("ObjectDetailView", "lcasendmail");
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
      // When validation fails, an error message has been pushed and the dialog stays open with
      // nothing sent.
      boolean isValid = validate();
      if (isValid == true)
      {
        // create buffer to build the object name and URL
        StringBuffer sb = new StringBuffer(512);
        CATSession session = iObj.getSession();

        // For a label "Part A" the text is "\r\nPart A\r\n" followed by the servlet URL,
        // "?Command=lcaIDCardOpen&UUID=" and the UUID.
        sb.append("\r\n");

      // trouve le nom de l'objet
        if (super._labelObject != null)
           sb.append(super._labelObject.getTitle());
        else
           sb.append(super._dataObj.getObjectName());
        sb.append("\r\n");

      // prepare la partie relative a URL
        sb.append(LCAJApplicationUtils.getServletURL(session));
        sb.append("?Command=lcaIDCardOpen");
        sb.append("&UUID=");
        sb.append(super.getObjectUUID());
        String theURL = sb.toString();

      // instantiate the generic dispatch command
        ENOVICommand cmd = ENOVCommandFactory.getCommandEngine(super.getLogonToken());
        cmd.setCommandName("SendMailCmd");

      // add parameter
        cmd.addParameter("fldTo", _txtTo.getText());
        cmd.addParameter("fldCC", _txtCC.getText());
        cmd.addParameter("fldSubject", _txtSubject.getText());
        cmd.addParameter("fldMessage", _txtMessage.getText());
        cmd.addParameter("fldURL", theURL);

        // Messages from the command and the status are shown whether or not it succeeded.
        boolean bOk = cmd.execute();

        MessageStack.pushMessages(cmd, super._session);
        super.showStatusMessage(bOk);

        // The dialog is closed after the attempt whatever its result.
        super.unstack();
      }
   }

   protected boolean validate()
   {
      final WSTrace method = WSTraceMgr.startMethod(TRACE_NAME, "SendMailController::validate");
      try
      {
        boolean bIsValid = true;

      // the "To:" field can not be empty
         String to = _txtTo.getText();
         // A null value and a blank one such as "  " both count as missing.
         if (to == null || to.trim().length() == 0)
         {
            bIsValid = false;
            MessageStack.pushErrorMessage("lcaSendMail", "Message.MissingTo", super._session, true);
         }

        // Only the To field is checked; CC, subject and message may be empty.
        return bIsValid;
      }
      finally
      {
         method.endMethod();
      }
   }
}
