/*
 * Lets a user upload a file into the default vault and attach it as a document file to the
 * document revision passed in as the "DocRev" parameter. When the document changes,
 * onDocumentChanged resolves the vault name and the revision, and initUploadView then builds a
 * VaultFileUploader, ties the upload form to it and registers it with the upload servlet. When the
 * upload finishes, the uploader calls uploadDone, which runs doCheckIn. There, checkInDocument
 * checks the vault file into a new Document, and runCommand attaches that Document to the dialog's
 * data object through the relationship's server command. Cancel and the failing command paths
 * delete what was created so far, and the registered _uploader is unregistered whenever the dialog
 * is unstacked after an upload is set up.
 */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATUploadForm;
import com.dassault_systemes.catjsystem.CATUploadServlet;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVICommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.VaultUtilities;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.upload.BaseUploader;
import com.dassault_systemes.pprnblcabase.upload.UploadListener;
import com.dassault_systemes.pprnblcabase.upload.VaultFileUploader;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.dassault_systemes.pprnblcabase.view.AttributesView;
import java.lang.reflect.Method;

public class DocFileAttachController extends LCABaseDialogController
  implements UploadListener
{
  private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.DocFileAttachController";
  public CATDialogBox _dialogBox;
  public CATFrame _mainFrame;
  public CATUploadForm _uploadForm;
  /**
   * Created and registered in initUploadView, and set back to null after a cancel or a successful
   * check-in.
   */
  private VaultFileUploader _uploader;
  private AttributesView _attrView;
  /**
   * Revision read from the "DocRev" parameter; it is the check-in target and the object deleted on
   * cancel or on a failed check-in.
   */
  protected ENOVIDataObject _documentObj;
  private String _vaultName;
  private boolean _bogusFile;
  protected ENOVIDataObject _docRev;
  /**
   * First result of the check-in command; it is passed to runCommand and deleted if the attach
   * fails.
   */
  protected ENOVIDataObject _docFile;

  public DocFileAttachController()
  {
    WSTrace attsTrace = WSTraceMgr.startMethod(TRACE_NAME, "DocFileAttachController::DocFileAttachController");
    attsTrace.endMethod();
  }

  public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iData)
  {
    WSTrace attsTrace = WSTraceMgr.startMethod(TRACE_NAME, "DocFileAttachController::onCreate");

    try {
      super.onCreate(iDialog, iNotification, iData);
    } finally {
      attsTrace.endMethod();
    }
  }

  public void onDocumentChanged(CATDialog iDialog, CATNotification iNotification, Object iData)
  {
    WSTrace attsTrace = WSTraceMgr.startMethod(TRACE_NAME, "DocFileAttachController::onDocumentChanged");
    try
    {
      super.onDocumentChanged(iDialog, iNotification, iData);
      this._vaultName = VaultUtilities.getDefaultVaultName();
      // Without a vault nothing can be uploaded, so the dialog is closed and the status shown
      // before any uploader is built.
      if (this._vaultName == null) {
        attsTrace.printError("Failed to get vault name");
        unstack();
        showStatusMessage(false);
        return;
      }
      attsTrace.println("_vaultName = " + this._vaultName);

      this._documentObj = ((ENOVIDataObject)getParameter("DocRev"));
      // A missing revision is only traced; initUploadView still runs and hands the null to the
      // uploader.
      if (this._documentObj == null)
      {
        attsTrace.println("documentobject is NULL");
      }
      initUploadView();
    } finally {
      attsTrace.endMethod();
    }
  }

  /**
   * Only traces, because initUploadView hides the OK button and completion goes through uploadDone
   * instead.
   */
  public void onOK(CATDialog iDialog, CATNotification iNotification, Object iData)
  {
    WSTrace attsTrace = WSTraceMgr.startMethod(TRACE_NAME, "DocFileAttachController::onOK");
    attsTrace.endMethod();
  }

  public void onCancel(CATDialog iDialog, CATNotification iNotification, Object iData)
  {
    WSTrace attsTrace = WSTraceMgr.startMethod(TRACE_NAME, "DocFileAttachController::onCancel");
    try {
      attsTrace.println("iDialog = " + iDialog);
      attsTrace.println("iNotification = " + iNotification);
      attsTrace.println("iData = " + iData);

      // The revision is deleted on cancel and the field cleared so the same object is not deleted
      // twice.
      if (this._documentObj != null)
      {
        deleteDocument("DocRevision", this._documentObj);
        this._documentObj = null;
      }
      // Unregistering stops the servlet from routing later uploads to a controller whose dialog is
      // closing.
      if (this._uploader != null) {
        CATUploadServlet.unregister(this._uploader);
      }
      this._uploader = null;
      unstack();
    }
    finally {
      attsTrace.endMethod();
    }
  }

  /**
   * Runs DocumentDeleteCmd on one object, where type is "DocRevision" or "Document" as passed by
   * the callers. Command failures are pushed to the message stack and exceptions are only traced,
   * so callers cannot tell whether the delete worked.
   */
  protected void deleteDocument(String type, ENOVIDataObject document)
  {
    WSTrace attsTrace = WSTraceMgr.startMethod(TRACE_NAME, "DocFileAttachController::deleteDocument");
    try
    {
      ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("DocumentDeleteCmd", this.getLogonToken());
      cmd.setParameter("iDocUUID", new ENOVIDataObject[] { document });
      cmd.setParameter("iFlagstring", "ENOVIA_VPMDocumentRevision");
      cmd.setParameter("iType", type);
      boolean ret = cmd.execute();
      attsTrace.println("doc revision delete ok = " + ret);
      if (!ret)
      {
        MessageStack.pushMessages(cmd, this._session);
        attsTrace.println("Error: Document Delete failed");
      }
    } catch (Exception e) {
      attsTrace.printError(e);
    } finally {
      attsTrace.endMethod();
    }
  }

  protected void initUploadView()
  {
    WSTrace attsTrace = WSTraceMgr.startMethod(TRACE_NAME, "DocFileAttachController::initUploadView");
    try {
      // The controller passes itself as the listener so the uploader can call uploadDone when the
      // file has arrived.
      this._uploader = new VaultFileUploader(this, this._documentObj, this._vaultName, getLogonToken());
      // The form takes the uploader's ID so its posts reach this uploader once it is registered.
      this._uploadForm.setID(this._uploader.getID(null));
      CATUploadServlet.register(this._uploader);
      LCAJDialogUtils.hideOKButton(this._dialogBox);
    } finally {
      attsTrace.endMethod();
    }
  }

  /**
   * Takes the text after the last dot and asks PortalRegistry for its MIME type. For "report.pdf"
   * the dot is at index 6 and ext is "pdf". Names with no extension, a trailing dot ("file.") or
   * only a leading dot (".cfg") skip the lookup and fall through to the default.
   */
  protected String getMimeType(String fileName)
  {
    WSTrace attsTrace = WSTraceMgr.startMethod(TRACE_NAME, "DocFileAttachController::getMimeType");
    String mimetype = null;
    try
    {
      attsTrace.println("WASServerRuntime = " + System.getProperty("WASServerRuntime"));
      int idx = fileName.lastIndexOf(".");
      if (idx > 0 && idx + 1 < fileName.length()) {
        String ext = fileName.substring(idx + 1);
        attsTrace.println("ext = " + ext);
        // Look up the MIME type for the extension through PortalRegistry via reflection
        Class prClass = Class.forName("com.dassault_systemes.catweb.base.net.registry.PortalRegistry");
        Method method = prClass.getMethod("getMIMETypesForExtension", new Class[] { Class.forName("java.lang.String") });
        Object mimetypeObj = method.invoke(null, new Object[] { ext });
        attsTrace.println("mimetypeObj = " + mimetypeObj);
        if (mimetypeObj != null) {
          // The registry returns an object whose getType method gives the MIME string.
          method = mimetypeObj.getClass().getMethod("getType", new Class[0]);
          mimetype = (String)method.invoke(mimetypeObj, new Object[0]);
          attsTrace.println("mimetype = " + mimetype);
          if (mimetype != null) {
            return mimetype;
          }
        }
      }
    }
    catch (Exception e) {
      attsTrace.printError(e);
    } finally {
      attsTrace.endMethod();
    }
    // Reached when the lookup is skipped, throws or yields null.
    return "application/octet-stream";
  }

  protected String getDocumentType()
  {
    return "";
  }

  protected boolean checkInDocument()
  {
    WSTrace attsTrace = WSTraceMgr.startMethod(TRACE_NAME, "DocFileAttachController::checkInDocument");
    try
    {
      long startTime = System.currentTimeMillis();

      // typeObj carries the attributes of the new Document, while the command itself targets the
      // revision's UUID.
      ENOVIDataObject typeObj = ENOVTypeFactory.getTypeEngine(getLogonToken()).createInstance("Document");
      ENOVICommand cmd = ENOVCommandFactory.getCommandEngine(this.getLogonToken());
      cmd.setCommandName("DocumentCheckInCmd");
      cmd.setObject(this._documentObj.getObjectUUID());
      cmd.addParameter("object", typeObj);
      String fileName = this._uploader.getSourceName();
      attsTrace.println("fileName = " + fileName);
      String filePath = this._uploader.getSourcePath();
      attsTrace.println("filePath = " + filePath);
      // Used as the check-in path when the uploader reports no source path.
      if (filePath == null) {
        filePath = "web_client_path";
      }
      long fileSize = this._uploader.getFileSize();
      attsTrace.println("fileSize = " + fileSize);
      byte[] vaultDocUUID = this._uploader.getVaultDocUUID();
      attsTrace.println("vaultDocUUID = " + vaultDocUUID);
      // Without a vault document there is nothing to check in; false is returned and the revision
      // is kept.
      if (vaultDocUUID == null) {
        attsTrace.printError("vaultDocUUID is null");
        return false;
      }

      // An empty file is only traced and is checked in like any other.
      if (fileSize == 0L) {
        attsTrace.println("File is of size 0KB.");
      }
      // The check-in name, path, host, format and size come from the upload, and the check-out
      // fields below are set to empty strings.
      typeObj.setAttrValue("V_last_ci_name", fileName);
      typeObj.setAttrValue("V_last_ci_path", filePath);
      typeObj.setAttrValue("V_last_ci_host", "web_client");
      typeObj.setAttrValue("V_control_code", "1");
      typeObj.setAttrValue("V_IsURL", "FALSE");
      typeObj.setAttrValue("V_format_type", getMimeType(fileName));
      typeObj.setAttrValue("V514_FileSize", String.valueOf(fileSize));
      cmd.addParameter("V_VaultDoc", vaultDocUUID);
      cmd.addParameter("V_VaultName", this._vaultName);
      typeObj.setAttrValue("V_last_co_name", "");
      typeObj.setAttrValue("V_last_co_host", "");
      typeObj.setAttrValue("V_last_co_path", "");
      typeObj.setAttrValue("V505_SubMimeType", "");
      typeObj.setAttrValue("V505_CreationDate", "");
      typeObj.setAttrValue("V505_SubMimeType", "");
      typeObj.setAttrValue("V505_LastModified", "");

      boolean ret = cmd.execute();
      // Messages are pushed on success and failure alike, so showStatusMessage in doCheckIn can
      // report them.
      MessageStack.pushMessages(cmd, this._session);
      attsTrace.println("doc check-in ok = " + ret);

      long endTime = System.currentTimeMillis();
      long timeTaken = endTime - startTime;
      System.out.println("TRACE - server call time" + timeTaken);

      if (ret) {
        ENOVIDataObject[] retObjects = cmd.getResults();
        attsTrace.println("retObjects = " + retObjects);
        // An empty result returns false without deleting the revision.
        if ((retObjects == null) || (retObjects.length < 1)) {
          attsTrace.printError("No results from revision create command");
          return false; }
        if (retObjects != null)
        {
          this._docFile = retObjects[0];
          // If the attach fails, only the newly checked-in Document is deleted, and the revision
          // stays.
          ret = runCommand(new ENOVIDataObject[] { this._docFile });
          if (ret) {
            attsTrace.println("COTAH : success - call from attach is " + ret);
          }
          else {
            attsTrace.println("COTAH: failure call from attach is " + ret);
            deleteDocument("Document", this._docFile);
          }
        }
      }
      else {
        // A failed check-in deletes the revision, although _documentObj is not cleared, so a later
        // cancel deletes it again.
        deleteDocument("DocRevision", this._documentObj);
      }

      return ret;
    } catch (Exception e) {
      // Exceptions return false with no cleanup, so the dialog stays open with the revision in
      // place.
      attsTrace.printError(e);
      return false;
    } finally {
      attsTrace.endMethod();
    }
  }

  /**
   * Attaches iObjects to the dialog's data object, using the server command that the object's type
   * registers for the "AttachRelation" relationship. If there is no relationship or no command, it
   * returns false without running anything and without pushing a message.
   */
  protected boolean runCommand(ENOVIDataObject[] iObjects)
  {
    WSTrace attsTrace = WSTraceMgr.startMethod(TRACE_NAME, "AttachController::runCommand");
    try {
      attsTrace.println("iObjects.length = " + iObjects.length);

      String relship = (String)getParameter("AttachRelation");
      ENOVIDataObject obj = getDataObject(ENOVTypeMask.READ_MASK);

      // A null relationship is checked first so getAttachServerCommand is never called with null.
      String cmdName = relship == null ? null : 
        obj.getWebType().getRels().getAttachServerCommand(relship);
      System.out.println("AttachController.runCommand: " + cmdName);
      boolean ret = cmdName != null;
      if (ret) {
        ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(cmdName, this.getLogonToken());
        cmd.setParameter("object", obj);
        cmd.setParameter("AttachList", iObjects);
        cmd.setParameter("relationship", relship);
        ret = cmd.execute();
        // Failure messages are pushed only when the command ran and failed.
        if (!ret) {
          MessageStack.pushMessages(cmd, this._session);
        }
      }

      return ret;
    }
    finally
    {
      attsTrace.endMethod();
    }
  }

  /**
   * On success the uploader is unregistered and the dialog is unstacked. On failure it stays open
   * and shows the status from the message stack.
   */
  protected void doCheckIn()
  {
    WSTrace attsTrace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCreateController::doCheckIn");
    try {
      boolean ret = checkInDocument();
      if (!ret) {
        showStatusMessage(ret);
      }
      else if (ret) {
        // The closed dialog takes no further uploads.
        CATUploadServlet.unregister(this._uploader);
        this._uploader = null;
        unstack();
      }
    } catch (Exception e) {
      WSTraceMgr.printError(e);
    } finally {
      attsTrace.endMethod();
    }
  }

  /**
   * UploadListener callback that starts the check-in as soon as the uploaded file is available.
   */
  public void uploadDone()
  {
    doCheckIn();
  }
}
