/*
 * Shows a detail page for one ENOVIA web type in a dialog: its names, icons and type mapping,
 * run-time property files, PPR commands, relationships, SIDL command usages and interfaces. When
 * the document changes, adapters are checked first. The success callback onAfterInitAdaptersOK
 * then resolves the web type name from parameters or the document, loads the web type and its
 * server type into shared fields, and calls buildUI, which fills each section in a fixed order.
 * The build methods and onCmdSelected read _webType, _webTypeName and _type, so those must be set
 * before any of them run. Type links made by setupTypeList call onStackWebType to open another web
 * type page, and rule and property-file links open a separate window through showRTVFile.
 */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBregistry.action.model.ActionMenuModel;
import com.dassault_systemes.PPRNBregistry.action.model.TypeActionMenuModel;
import com.dassault_systemes.PPRNBregistry.adapter.AdapterServices;
import com.dassault_systemes.PPRNBregistry.services.icon.PPRObjectIconServices;
import com.dassault_systemes.catjdialog.CATCellActionNotification;
import com.dassault_systemes.catjdialog.CATCellSelection;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATLink;
import com.dassault_systemes.catjdialog.CATLongText;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATToolbar;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATServletManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATSetting;
import com.dassault_systemes.catjsystem.CATUtilities;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebRelationships;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebTypeMapper;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.model.TableModelBase;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommand;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommandPackage;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;

import java.io.File;
import java.text.MessageFormat;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

public class WebTypeController extends LCABaseController {

  /**
   * Trace category shared by this controller and the nested relation view, so the method traces of
   * both are grouped under one name.
   */
  private static final String TRACE_NAME = "LCAJAppBase.LCAJAppBaseCmds.WebTypeController";

  public CATDialogBox _dialogBox;

  public CATFrame _mainFrame; // ===> Niveau 1 : Zone globale

  public CATLabel _lblWebTypeName;
  public CATLabel _lblBigWebTypeImage;
  public CATLabel _lblWebTypeAlias;
  public CATLabel _lblWebTypeMapping;
  public CATLabel _lblENOVIType;
  public CATLabel _lblENOVITypeAlias;
  public CATLink _lnkParent;

  public CATFrame _frmCreateTypes;

  public CATFrame _frmRTV; // ===> Niveau 1 : Section RTV

  public CATLink _lnkENOVWebObjectFile;
  public CATLink _lnkENOVWebLabelsFile;

  public CATToolbar _tlbDemoToolbar; // ===> Niveau 1 : Section Commandes PPR

  public CATTable _tblPPRCommands;
  public CATComboBox _cmbCmdImpl;
  public CATLabel _lblCmdImpl;

  public CATFrame _frmCmdPkgPrefix;

  public CATFrame _frmRel; // ===> Niveau 1 : Section Relations

  public CATFrame _frmCmd; // ===> Niveau 1 : Section commandes Sidl

  public CATLongText _ltxNameExitLabel;
  public CATLongText _ltxImplicitItfField;
  public CATFrame _frmItf; // ===> Niveau 1 : Section Interfaces

  /**
   * Loaded web type. Only onAfterInitAdaptersOK sets it, and every build method reads it without a
   * null check, so buildUI must not run before it is set.
   */
  protected ENOVWebType _webType = null;
  /**
   * Name of the web type being shown; it is also used to build PortalUIDs, property-file paths and
   * PPR command lookups.
   */
  protected String _webTypeName = null;

  /**
   * Server-side type read with READ_MASK. It stays null when the mapper reports no real type, and
   * the ENOVIType labels then show empty text.
   */
  protected ENOVIType _type = null;

  /**
   * Only records entry and exit in the trace; widgets and data are set up later through the
   * document and adapter callbacks.
   */
  public WebTypeController() {
    WSTrace t = WSTraceMgr.startMethod ( TRACE_NAME, "WebTypeController::WebTypeController");
    t.endMethod();
  }

  /**
   * Icon name for a web type, looked up under modeler ENOVIA and environment default with an empty
   * third key part.
   */
  public static String getIcon(CATSession session, String webtype) {
    return PPRObjectIconServices.getIconName(session, PortalUID.getPortalUID ( "ENOVIA", "default", "", webtype));
  }

  /**
   * Destroys every child whose grid row is at or after the given row and leaves earlier rows in
   * place. With row 1, the row-0 children survive and all generated rows go. A frame with no
   * children is left as it is.
   */
  public static void removeAllKidsAboveRow(CATFrame frame, int row) {
    Enumeration children = frame.getChildren();
    if (children != null) {
      while (children.hasMoreElements()) {
        CATDialog child = (CATDialog)children.nextElement();
        if (frame.getConstraints(child.getName())._y >= row)
          child.requestDestruction();
      }
    }
  }

  /**
   * Sets the label title to the web type name, or to Generic for null; in the Generic case no icon
   * or tooltip is set. The same label is returned so calls can be chained, and links can be passed
   * in too, since CATLink is accepted as a CATLabel.
   */
  public static CATLabel setupTypeLabel(CATSession session, CATLabel label, String webtype) {
    if (webtype == null) {
      label.setTitle("Generic");
    } else {
      label.setTitle(webtype);

      String iconName = null;
      // A slash at index 0 does not count, so such a name takes the default ENOVIA lookup below.
      if (webtype.indexOf('/') > 0) {
        // Name of the form modeler/environment/type
        int startIndex = webtype.indexOf('/');
        int endIndex = webtype.lastIndexOf('/');
        // For "M/E/T" the first slash is at 1 and the last at 3, which gives modeler M,
        // environment E and type T; any further slashes stay in the environment part.
        iconName = PPRObjectIconServices.getIconName(session, PortalUID.getPortalUID(webtype.substring(0, startIndex), webtype.substring(startIndex + 1, endIndex), "", webtype.substring(endIndex + 1)));
      } else {
        iconName = PPRObjectIconServices.getIconName(session, PortalUID.getPortalUID ("ENOVIA", "default", "", webtype));
      }

      label.setImage(iconName);
      label.setTooltip("Icon: " + iconName);
    }
    return label;
  }

  /**
   * Rebuilds the frame from scratch, so repeated calls replace entries rather than add to them; a
   * null list leaves the frame empty. Each link calls the method onStackWebType on the given
   * target when followed, so the target must provide that method, as this controller and
   * WebTypeRelationView both do.
   */
  public static CATFrame setupTypeList(CATSession session, CATFrame frame, String[] typeList, Object target) {
    LCAJDialogUtils.removeAllKids(frame);

  if (typeList != null) {
      // A list of exactly one entry with a dot after its first character is taken as a Java class
      // name and shown without a link.
      if ((typeList.length == 1) && (typeList[0].indexOf('.') > 0)) {
        // Single Java class name: shown as plain text
        CATLabel label = new CATLabel(frame, "JavaClass");
        label.setTitle(typeList[0]);
        frame.setConstraints(label, new GC(0, 0, 1, 1, 1, 0));
      } else {
        for (int i = 0; i < typeList.length; i++) {
          CATLink link = new CATLink(frame, "CreateType" + i);
          setupTypeLabel(session, link, typeList[i]);
          link.addCallback(link.getNavigateNotification(), target, "onStackWebType", null);
          // Four links per grid row, in columns 0, 2, 4 and 6; for entry 5 the column is 2*(5%4)=2
          // and the row is 5/4=1.
          frame.setConstraints(link, new GC(2*(i % 4), i/4, 1, 1, 1, 0));
        }
      }
    }

    return frame;
   }

  /**
   * Collects the enumeration into a set ordered without regard to case and returns an iterator
   * over it. Entries that differ only by case count as equal, so only the first one added remains,
   * and a non-String element fails the comparator cast. A null enumeration gives an empty
   * iterator.
   */
  public static Iterator getSortedList(Enumeration enumObj) {
    TreeSet list = new TreeSet(new StringComparatorIgnoreCase());
    if (enumObj != null) {
      while (enumObj.hasMoreElements())
        list.add(enumObj.nextElement());
    }
    return list.iterator();
  }

  /**
   * Passes the file through two volatile session properties: url, built from the servlet file URI
   * plus the relative path, and file, holding the absolute name. It then opens a new command
   * window that runs lcaDisplayURL with them.
   */
  public static void showRTVFile (CATSession session, String fileURL, String absFilename) {
    session.setVolatileProperty("url", CATServletManager.getURI(session, "file") + "/" + fileURL);
    session.setVolatileProperty("file", absFilename);
    CATSessionManager.getSessionManager(session).newCommandWindow(null, true).activate("lcaDisplayURL", "url/file");
  }

  /**
   * Runs the base handling first, then has the ENOVIA adapter checked. The rest of the setup is
   * done by onAfterInitAdaptersOK, which is named here as the success callback, so this method
   * itself builds nothing.
   */
  public void onDocumentChanged(CATDialog dialog, CATNotification notif, Object data) {
    WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "WebTypeController::onDocumentChanged");
    try {
      super.onDocumentChanged(dialog, notif, data);

      new AdapterServices().checkAndInitAdapters(_mainFrame, new String[] {"ENOVIA"}, this, "onAfterInitAdaptersOK", "onAfterInitAdaptersKO");

    } finally {
      t.endMethod();
    }
  }

  /**
   * Nests two localized formats; with the defaults, noun Doc and label Document give "Web Type Doc
   * (Document)". Requires _webType to be loaded.
   */
  protected String getWindowTitle() {
    String nameFormat = _dialogBox.getNLS ( "NameFormat", "{0} ({1})");
    String nounAlias = MessageFormat.format ( nameFormat, new Object[] { _webType.getNoun(), _webType.getLabel(super._session)});
    String titleFormat = _dialogBox.getNLS ( "Title", "Web Type {0}");
    return MessageFormat.format(titleFormat, new Object[] { nounAlias });
  }

  /**
   * Works out which web type to show, in this order: an explicit WebType parameter, then a
   * ServerType parameter with an optional Modeler, then the document. A resolved server type
   * replaces any WebType parameter, because the mapper result is assigned to _webTypeName. If no
   * name results, the shared fields keep their previous values and no UI is built.
   */
  public void onAfterInitAdaptersOK(String[] products) {
    WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "WebTypeController::onAfterInitAdaptersOK");
    try {

      // The user may pass a certain WebType directly; in that case, skip document-based determination
      _webTypeName = (String)getParameter("WebType");
      String modelerName = (String)getParameter("Modeler");
      String typeName = (String)getParameter("ServerType");


      // Lookup instance web type
      if ((_webTypeName == null) && (typeName == null) && (super._document != null) && (super._document.length() > 0)) {
        int idx = super._document.indexOf('/');
        if (idx == -1)
          _webTypeName = super._document;
        else {
          modelerName = super._document.substring(0, idx);
          typeName = super._document.substring(idx+1);
        }
      }

      if (typeName != null) {
        if (modelerName != null) {
          // Full type name given
          t.println("Lookup server modeler " + modelerName + ", type " + typeName);
          _webTypeName = ENOVWebTypeMapper.getWebTypeName(modelerName, typeName, super.getLogonToken());
        } else {
          t.println("Lookup server type " + typeName);
          String[] webTypes = ENOVWebTypeMapper.getWebTypes(typeName, super.getLogonToken());
          if ((webTypes != null) && (webTypes.length > 0)) {
            // Only the first matching web type is used
            t.println("...yields " + webTypes.length + ", selecting entry  " + webTypes[0]);
            _webTypeName = webTypes[0];
          } else {
            t.println("...yields no entries.");
          }
        }
      }
      t.println("Web type name " + _webTypeName);

      if (_webTypeName != null) {
        _webType = ENOVWebType.getWebType(_webTypeName);

        // _type is loaded only when the mapper reports a real type, and it is looked up by the web
        // type name, not by the real name.
        String type = ENOVWebTypeMapper.getRealTypeName(_webTypeName, super.getLogonToken());
        _type = null;
        if (type != null)
          _type = ENOVTypeFactory.getType(super.getLogonToken(), _webTypeName, ENOVTypeMask.READ_MASK);

        buildUI();
      }
    } finally {
      t.endMethod();
    }
  }

  /**
   * Builds the sections in a fixed order inside one try block, so when a section throws, the
   * exception is printed and the sections after it stay unbuilt for this pass.
   */
  protected void buildUI() {
    WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "WebTypeController::buildUI");

    try {
      buildBasicWebTypeUI();
      buildRtvUI();
      buildPPRCommandsUI();
      buildRelationshipsUI();
      buildSIDLCommandsUI();
      buildInterfacesUI();
    } catch (Exception any) {
      any.printStackTrace();
    } finally {
      t.endMethod();
    }
  }

  protected void buildBasicWebTypeUI() {
    WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "WebTypeController::buildBasicWebTypeUI");

    try {
      _dialogBox.setTitle(getWindowTitle());

      setupTypeLabel(super._session, _lblWebTypeName, _webTypeName);
      _lblWebTypeAlias.setTitle(_webType.getLabel(super._session));

      String bigIcon = null;
      try {
          // Asks the ENOVIA icon model for the icon at index 0; if that throws, the icon from
          // getIcon is used instead.
          bigIcon = PPRObjectIconServices.getObjectIconModel(super._session, "ENOVIA").getIconName(super._session, PortalUID.getPortalUID("ENOVIA", "default", "", _webTypeName), 0);
      } catch (Exception e) {
        bigIcon = getIcon(super._session, _webTypeName);
      }
      _lblBigWebTypeImage.setImage(bigIcon);
      _lblBigWebTypeImage.setTooltip("Icon: " + bigIcon);

      String realType = ENOVWebTypeMapper.getRealTypeName(_webTypeName, super.getLogonToken());
      // Shows modeler:realType from the mapper, or empty text when the web type maps to no real
      // type.
      _lblWebTypeMapping.setTitle((realType == null) ? "" :
        (ENOVWebTypeMapper.getModelerName(_webTypeName, super.getLogonToken()) + ":" + ENOVWebTypeMapper.getRealTypeName(_webTypeName, super.getLogonToken())));
      _lblENOVIType.setTitle((_type == null) ? "" :
        (_type.getModelerName() + ":" + _type.getName()));
      _lblENOVITypeAlias.setTitle((_type == null) ? "" : _type.getAlias());

      // A null parent shows Generic, which onStackWebType refuses to follow.
      setupTypeLabel(super._session, _lnkParent, _webType.getParent());

      String[] createTypes = _webType.getCreateTypeList();
      // Fills the create-type links, which call back into this controller's onStackWebType.
      setupTypeList(super._session, _frmCreateTypes, createTypes, this);
    } finally {
      t.endMethod();
    }
  }

  /**
   * Checks the two run-time property files for this web type under the CATInstallPath value. Each
   * link gets the relative path as its title and, when the file is found, the absolute path as its
   * tooltip. onShowFile later reads both back, so title and tooltip must keep these meanings. A
   * missing file disables its link and shows the invalid icon with the NotFound text.
   */
  protected void buildRtvUI() {
    WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "WebTypeController::buildRtvUI");

    try {
      // File RTV
      String relATFile = "docs/javacommon/ENOVWebObject" + _webTypeName + ".properties";
      String absFile = super._session.getEnv().getValue("CATInstallPath", null);
      File foundFile = CATUtilities.searchFile(absFile, relATFile);
      _lnkENOVWebObjectFile.setEnable(foundFile != null);
      _lnkENOVWebObjectFile.setTitle(relATFile);
      _lnkENOVWebObjectFile.setImage((foundFile == null) ? "invalid.gif" : "check_mark.gif");
      _lnkENOVWebObjectFile.setTooltip((foundFile == null) ? _frmRTV.getNLS ( "NotFound", "Ain't there") : foundFile.getAbsolutePath());
      // File RTV
      relATFile = "docs/javacommon/ENOVWebLabels" + _webTypeName + "_en.properties";
      absFile = super._session.getEnv().getValue("CATInstallPath", null);
      foundFile = CATUtilities.searchFile(absFile, relATFile);
      _lnkENOVWebLabelsFile.setEnable(foundFile != null);
      _lnkENOVWebLabelsFile.setTitle(relATFile);
      _lnkENOVWebLabelsFile.setImage((foundFile == null) ? "invalid.gif" : "check_mark.gif");
      _lnkENOVWebLabelsFile.setTooltip((foundFile == null) ? _frmRTV.getNLS ( "NotFound", "Ain't there") : foundFile.getAbsolutePath());

    } finally {
      t.endMethod();
    }
  }

  /**
   * Toolbar model whose retrievePortalUIDList returns an empty array, so it is given no object
   * identifiers; the type it works on is set later through setType2Action.
   */
  public static class DemoToolbarMenuModel extends TypeActionMenuModel {
     public DemoToolbarMenuModel(CATDialog dialog) {
      super(dialog);
    }

    public PortalUID[] retrievePortalUIDList() {
      return new PortalUID[0];
    }
  }

  /**
   * Table model for the PPR commands of a web type. Each switch first maps the displayed column
   * through getR16CorrectedColumn, and cell actions open the rule file of the command in that row.
   * The commands array must not be null, because the constructor reads its length.
   */
  public static class PPRCommandTableModel extends TableModelBase {

    protected CATSession _session;
    protected CATTable _table;
    protected PPRCommand[] _commands;

    public PPRCommandTableModel ( CATSession session, CATTable table, PPRCommand[] commands) {
      _session = session;
      _table = table;
      _commands = commands;
      // One table row per command.
      _table.setHeight(_commands.length);
      table.addCallback(table.getActionLinkNotification(), this, "onCellActionLinkClicked", null);
    }

    /**
     * Columns 0 and 1 pass through and later ones shift by two. Displayed column 2 therefore reads
     * logical column 4 (Dialog Name), and the Path Alias and Path Name cases are skipped.
     */
    public int getR16CorrectedColumn (int column) {
      return (column < 2) ? column : column + 2;
    }

    public boolean isColumnSortable(int column) {
      return false;
    }

    public int getColumnCount() {
      // Eleven displayed columns, which the mapping turns into logical columns 0, 1 and 4 through
      // 12.
      return 13-2;
    }

    public int getRowCount() {
      return _commands.length;
    }

    public String getColumnTitle(int column) {
      switch (getR16CorrectedColumn(column)) {
      case 0: return _table.getNLS("Column0", "Command Alias");
      case 1: return _table.getNLS("Column1", "Command Name");
      case 2: return _table.getNLS("Column2", "Path Alias");
      case 3: return _table.getNLS("Column3", "Path Name");
      case 4: return _table.getNLS("Column4", "Dialog Name");
      case 5: return _table.getNLS("Column5", "Confirm Panel");
      case 6: return _table.getNLS("Colum6", "Read Only");
      case 7: return _table.getNLS("Column7", "Multi Row");
      case 8: return _table.getNLS("Column8", "Zero Row");
      case 9: return _table.getNLS("Column9", "List Visibility");
      case 10: return _table.getNLS("Column10", "List Enablement");
      case 11: return _table.getNLS("Column11", "Object Visibility");
      case 12: return _table.getNLS("Column12", "Object Enablement");
      case 13: return _table.getNLS("Column13", "License");
      default: return "";
      }
    }

    /**
     * Fixed cell types per logical column; the rule columns take theirs from the rule text through
     * getRuleStatusColumnType.
     */
    public int getType(int row, int column) {
      switch (getR16CorrectedColumn(column)) {
      case 0:	return 1;
      case 1: return 0;
      case 2: return 1;
      case 3: return 0;
      case 4: return 0;
      case 5: case 6: case 7: case 8: return 2;
      case 9: return getRuleStatusColumnType(_commands[row].getListVisibility());
      case 10: return getRuleStatusColumnType(_commands[row].getListEnablement());
      case 11: return getRuleStatusColumnType(_commands[row].getObjectVisibility());
      case 12: return getRuleStatusColumnType(_commands[row].getObjectEnablement());
      case 13:	return 0;
      default: return 0;
      }
    }

    /**
     * Logical column 5 shows confirm(), and columns 6 to 8 show the read-only, multi-row and
     * zero-row flags; columns past 8 give false.
     */
    public boolean getState(int row, int column) {
      switch (getR16CorrectedColumn(column)) {
      case 0: case 1: case 2: case 3: case 4: case 5: return _commands[row].confirm();
      case 6: return _commands[row].isReadOnly();
      case 7: return _commands[row].isMultiRowEnabled();
      case 8: return _commands[row].isZeroRowEnabled();
      default: return false;
      }
    }

    /**
     * Rule columns show rule text only when it is neither true nor false. The flag and license
     * columns show empty text, and Dialog Name gives null.
     */
    public String getCell(int row, int column) {
      switch (getR16CorrectedColumn(column)) {
      case 0: return _commands[row].getTitle(_session);
      case 1: return _commands[row].getName();
      case 2: return _commands[row].getPath();
      case 3: return _commands[row].getPath();
      case 4: return null;
      case 5: case 6: case 7: case 8: return "";
      case 9: return getRuleStatusLabel(_commands[row].getListVisibility());
      case 10: return getRuleStatusLabel(_commands[row].getListEnablement());
      case 11: return getRuleStatusLabel(_commands[row].getObjectVisibility());
      case 12: return getRuleStatusLabel(_commands[row].getObjectEnablement());
      case 13: return "";
      default: return "";
      }
   }

    /**
     * The command icon appears in column 0 every time, and in column 1 only when the command path
     * is non-empty; the rule columns show a status icon.
     */
    public String getImage(int row, int column) {
      String ret = null;
      switch (getR16CorrectedColumn(column)) {
      case 0:	ret = _commands[row].getIcon();
      break;
      case 1: case 2:
        if (_commands[row].getPath().length() > 0)
          ret = _commands[row].getIcon();
        break;
      case 9: ret = getRuleStatusIcon(_commands[row].getListVisibility());
      break;
      case 10: ret = getRuleStatusIcon(_commands[row].getListEnablement());
      break;
      case 11: ret = getRuleStatusIcon(_commands[row].getObjectVisibility());
      break;
      case 12: ret = getRuleStatusIcon(_commands[row].getObjectEnablement());
      break;
      }
      // Make icons relative to installation, not dialog
      if ((ret != null) && (ret.startsWith("$/"))) {
        try {

          if (((new CATSetting(_session.getEnv(), false)).getBoolean("JDialogPrefs", "Small", true)))
            ret = "icons/small" + ret.substring(1);
          else
            ret = "icons/normal" + ret.substring(1);

        } catch (Exception any) {
          ret = "icons/small" + ret.substring(1);
        }
      }
      return ret;
    }

    /**
     * Compared without regard to case: null or true gives the check mark, false gives the invalid
     * icon, and any other text, taken as a rule name, gives the question mark.
     */
    public String getRuleStatusIcon(String rule) {
      return (rule == null || rule.equalsIgnoreCase("true")) ? "check_mark.gif" : (rule.equalsIgnoreCase("false")) ? "invalid.gif" : "question_mark.gif";
    }

    /**
     * Only a rule that is not null, true or false is shown as text, next to its question-mark
     * icon.
     */
    public String getRuleStatusLabel(String rule) {
      return (rule == null || rule.equalsIgnoreCase("true")) ? "" : (rule.equalsIgnoreCase("false")) ? "" : rule;
    }

    /**
     * Returns 1 for null, true or false and 65 for any other rule text; the value is passed on as
     * the cell type.
     */
    public int getRuleStatusColumnType(String rule) {
      return (rule == null || rule.equalsIgnoreCase("true")) ? 1 : (rule.equalsIgnoreCase("false")) ? 1 : 65;
    }

    /**
     * The cell key is parsed as the row index, so keys must be decimal numbers. The column is the
     * displayed one and is mapped again in performActionLink.
     */
    public void onCellActionLinkClicked ( CATDialog source, CATNotification notif, Object data) {
      CATCellSelection cell = ((CATCellActionNotification) notif).getSelection();
      performActionLink ( Integer.parseInt (cell._key), cell._column);
    }

    public void performActionLink ( int row, int column) {
      switch (getR16CorrectedColumn(column)) {
      case 0: case 1: case 2: case 3: case 4: showRule(_commands[row].getListVisibility());
      break;
      // The various rule listing columns
      case 5: case 6: case 7: case 8: case 9: showRule(_commands[row].getListVisibility());
      break;
      case 10: showRule(_commands[row].getListEnablement());
      break;
      case 11: showRule(_commands[row].getObjectVisibility());
      break;
      case 12: showRule(_commands[row].getObjectEnablement());
      break;
      }
    }

    /**
     * Looks for resources/pprregistry/command/rules/<rule>.xml under the install path; if no file
     * is found, the rule text itself is passed as the file name.
     */
    public void showRule(String rule) {
      String relATFile = "resources/pprregistry/command/rules/" + rule + ".xml";
      String absFile = _session.getEnv().getValue("CATInstallPath", null);
      File foundFile = CATUtilities.searchFile(absFile, relATFile);
      showRTVFile(_session, relATFile, (foundFile == null) ? rule : foundFile.getAbsolutePath());
    }

  }

  /**
   * Rebuilds the PPR section. The previous toolbar model is detached before a new one is bound to
   * this web type, and the package prefix frame is emptied, so a rebuild does not keep entries
   * from an earlier web type.
   */
  protected void buildPPRCommandsUI() {
    WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "WebTypeController::buildPPRCommandsUI");
    try {

      if (_tlbDemoToolbar.getModel() instanceof ActionMenuModel)
        ((ActionMenuModel)_tlbDemoToolbar.getModel()).removeFromContainer(_tlbDemoToolbar);
      _tlbDemoToolbar.setModel(null);
      LCAJDialogUtils.removeAllKids(_frmCmdPkgPrefix);

      TypeActionMenuModel model = new DemoToolbarMenuModel(_tlbDemoToolbar);
      _tlbDemoToolbar.setModel(model);

      model.setType2Action(new String[] { "ENOVIA" }, new String[] { "default" }, new String[] { _webTypeName });

      PPRCommand[] pprCommands = PPRCommand.getCommandList("ENOVIA", "default", _webTypeName, super._session);
      _tblPPRCommands.setKeyModel(new PPRCommandTableModel(super._session, _tblPPRCommands, pprCommands));

      // Setup the command selector
      String[] commands = new String[pprCommands.length+1];
      commands[0] = "-- Please Select --";
      for (int i = 0; i < pprCommands.length; i++)
        commands[i+1] = pprCommands[i].getName();
      _cmbCmdImpl.setItemList(commands);

      String[] cmdPkgPrefixes = PPRCommandPackage.getCommandPackagePrefixes("ENOVIA", super._session);
      // One label per package prefix, stacked in column 0 with one row each.
      for (int i = 0; i < cmdPkgPrefixes.length; i++) {
        CATLabel label = new CATLabel(_frmCmdPkgPrefix, "pkg"+i);
        label.setTitle(cmdPkgPrefixes[i]);
        _frmCmdPkgPrefix.setConstraints(label, new GC(0, i, 1, 1, 1, 0));
      }
    } finally {
      t.endMethod();
    }
  }

  /**
   * Panel for one relationship of a web type, built from the lcaWebTypeRel layout and filled once
   * in the constructor. It shows the alias, display type, visibility, implementation, and attach
   * and detach details. The attach or detach frame is hidden when the relation has no such server
   * command.
   */
  public static class WebTypeRelationView extends CATUserDialog {

    public CATLabel _lblRel;
    public CATLabel _lblAlias;
    public CATLink _lblDisplayType;
    public CATLabel _lblVisibilityRule;
    public CATLabel _lblImpl;

    public CATFrame _frmAttach;
    public CATLabel _lblAttachTitle;
    public CATLabel _lblAttachCardinality;
    public CATFrame _frmAttachExistingTypes;
    public CATLabel _lblAttachExistingCommand;
    public CATFrame _frmAttachNewTypes;
    public CATLabel _lblAttachNewCommand;

    public CATFrame _frmDetach;
    public CATLabel _lblDetachTitle;
    public CATLabel _lblDetachCardinality;
    public CATLabel _lblDetachCommand;

    protected ENOVWebType _webType;
    protected String _rel;
    protected CATSession _session;

    /**
     * Stores the inputs before calling buildUI, which reads them.
     */
    public WebTypeRelationView(CATSession session, CATDialog parent, String name, ENOVWebType wt, String relation) {
      super(parent, name, "lcaWebTypeRel");
      _webType = wt;
      _rel = relation;
      _session = session;
      buildUI();
    }

    protected void buildUI() {
      WSTrace t = WSTraceMgr.startMethod(WebTypeController.TRACE_NAME, new StringBuffer("WebTypeRelationView::buildUI for ").append(_rel).toString());
      try {

        ENOVWebRelationships rels = _webType.getRels();
        boolean isExposed = rels.getExposedRelNames().contains(_rel);
        // Attach counts as present when either the existing-object or the new-object attach
        // command exists.
        boolean hasAttach = (rels.getAttachServerCommand(_rel) != null) || (rels.getAttachNewServerCommand(_rel) != null);
        boolean hasDetach = (rels.getDetachServerCommand(_rel) != null);
        // _lblRel may be absent, so it is the only widget checked for null.
        if (_lblRel != null)
          _lblRel.setTitle(_rel);
        _lblAlias.setTitle(rels.getLabel(_session, _rel));
        WebTypeController.setupTypeLabel(_session, _lblDisplayType, rels.getDisplayType(_rel));
        // Following the display-type link stacks that web type through this view's own
        // onStackWebType.
        _lblDisplayType.addCallback(_lblDisplayType.getNavigateNotification(), this, "onStackWebType", null);
        // cachedRule is fixed at true, so exposed relations get the check mark and all others get
        // the invalid icon.
        String cachedRule = "true";
        if (isExposed && cachedRule.equals("true")) {
          _lblVisibilityRule.setImage("check_mark.gif");
          _lblVisibilityRule.setTitle(null);
        } else if (isExposed && !cachedRule.equals("false")) {
          _lblVisibilityRule.setImage("question_mark.gif");
          _lblVisibilityRule.setTitle(cachedRule);
        } else {
          _lblVisibilityRule.setImage("invalid.gif");
          _lblVisibilityRule.setTitle(null);
        }

        // Method relations show Java: handlerClass.handlerMethod; other relations show their
        // backing attribute.
        if (rels.isMethod(_rel)) {
          _lblImpl.setTitle(new StringBuffer(_lblImpl.getNLS ( "Java", "Java")).append(": ").append(rels.getHandlerClass(_rel)).append(".").append(rels.getHandlerMethod(_rel)).toString());
        } else {
          _lblImpl.setTitle(new StringBuffer(_lblImpl.getNLS ( "Attribute", "Attribute")).append(": ").append(rels.getRelAttribute(_rel)).toString());
        }

        _frmAttach.setVisibility(hasAttach);
        if (hasAttach) {
          _lblAttachTitle.setTitle(rels.getMethodSpecificLabel(_session, _rel, "lcaattach", "<no override>"));
          _lblAttachCardinality.setTitle(rels.getAttachCardinality(_rel) ? "MULTI" : "SINGLE");
          // Both attach type lists link back to this view's onStackWebType.
          WebTypeController.setupTypeList(_session, _frmAttachExistingTypes, rels._internalGetAttachTypes(_rel), this);
          _lblAttachExistingCommand.setTitle(rels.getAttachServerCommand(_rel));
          WebTypeController.setupTypeList(_session, _frmAttachNewTypes, rels._internalGetAttachNewTypes(_rel), this);
          _lblAttachNewCommand.setTitle(rels.getAttachNewServerCommand(_rel));
        }

        _frmDetach.setVisibility(hasDetach);
        if (hasDetach) {
          _lblDetachTitle.setTitle(rels.getMethodSpecificLabel(_session, _rel, "lcadetach", "<no override>"));
          // Detach cardinality is always shown as MULTI.
          _lblDetachCardinality.setTitle("MULTI");
          _lblDetachCommand.setTitle(rels.getDetachServerCommand(_rel));
        }

      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        t.endMethod();
      }
    }

    /**
     * Applies the same filtering as the controller's handler, but stacks the view through
     * LCAJDialogUtils.stackView with this view as the source.
     */
    public void onStackWebType(CATDialog source, CATNotification notif, Object data) {
      WSTrace t = WSTraceMgr.startMethod(WebTypeController.TRACE_NAME, "WebTypeRelationView::onStackWebType");
      try {
        CATLabel link = (CATLink)source;
        String sel = link.getTitle();
        t.println(new StringBuffer("Action link to the ").append(sel).append(" webtype.").toString());
        // Skip the generic type and names containing a "/"
        if (!sel.equals("Generic") && (sel.indexOf('/') <= 0))
          LCAJDialogUtils.stackView(this, "lcaWebType", link.getTitle(), true);
      } finally {
        t.endMethod();
      }
    }

  }

  /**
   * Orders Strings without regard to case and is used by getSortedList; non-String arguments fail
   * the cast.
   */
  public static class StringComparatorIgnoreCase implements Comparator {

    public int compare(Object o1, Object o2) {
      String s1 = (String)o1;
      String s2 = (String)o2;
      return s1.compareToIgnoreCase(s2);
    }

  };

  /**
   * Clears and rebuilds the relation list. Relation i takes grid row 2*i, with a small name frame
   * in column 0 and a WebTypeRelationView in column 1, which is made resizable. Each view builds
   * itself when constructed, so all relation data is read during this loop.
   */
  protected void buildRelationshipsUI() {
    WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "WebTypeController::buildRelationshipsUI");

    try {
      // The relations of an earlier build are removed first.
      LCAJDialogUtils.removeAllKids(_frmRel);

      ENOVWebRelationships wtRels = _webType.getRels();
      Vector rels = wtRels.getRelNames();

      for (int i = 0; i < rels.size(); i++) {
        String rel = (String)rels.elementAt(i);

        CATFrame relFrame = new CATFrame(_frmRel, "namefrm" + i);
        _frmRel.setConstraints(relFrame, new GC(0, 2*i, 1, 1, 5, 0));

        CATLabel l = new CATLabel(relFrame, "label" + i, 3);
        l.setTitle(_frmRel.getNLS ( "RelNameLabel", "Name: "));
        relFrame.setConstraints(l, new GC(0, 1, 1, 1, 1, 0));

        l = new CATLabel(relFrame, "name" + i);
        l.setTitle(rel);
        relFrame.setConstraints(l, new GC(1, 1, 1, 1, 1, 0));

        CATUserDialog urelView = new WebTypeRelationView(super._session, _frmRel, "rel" + i, _webType, rel);
        _frmRel.setConstraints(urelView, new GC(1, 2*i, 1, 1, 5, 0));
      }
      _frmRel.setColumnResizable(1,1);

    } finally {
      t.endMethod();
    }
  }

  /**
   * Lists SIDL command usages sorted without regard to case, one per row from row 1, with the
   * usage in column 0 and the command name in column 2; removeAllKidsAboveRow keeps row 0. The
   * frame is hidden when there are no usages. For usages b and A, A lands on row 1 and b on row 2.
   */
  protected void buildSIDLCommandsUI() {
    WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "WebTypeController::buildSIDLCommandsUI");

    try {
      removeAllKidsAboveRow(_frmCmd, 1);
      Iterator commands = getSortedList(_webType.getCommandUsages());
      _frmCmd.setVisibility(commands.hasNext());
      for (int i = 0; commands.hasNext(); i++) {
        String usage = (String)commands.next();
        String command = _webType.getCommandName(usage);

        CATLabel u = new CATLabel(_frmCmd, "Usage"+i);
        u.setTitle(usage + ": ");
        CATLabel c = new CATLabel(_frmCmd, "Cmd"+i);
        c.setTitle(command);

        // Add to UI
        _frmCmd.setConstraints(u, new GC(0, i + 1, 1, 1, 1, 0));
        _frmCmd.setConstraints(c, new GC(2, i + 1, 1, 1, 1, 0));
      }

    } finally {
      t.endMethod();
    }
  }

  /**
   * Sets the name-override class and implicit interface texts, then lists each supported interface
   * with its implementation class from row 1 on, in the same layout as the SIDL section. The two
   * texts are set before the frame's visibility is decided, so they update even when the list is
   * empty and the frame is hidden.
   */
  protected void buildInterfacesUI() {
    WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "WebTypeController::buildInterfacesUI");

    try {
      removeAllKidsAboveRow(_frmItf, 1);
      _ltxNameExitLabel.setTitle(_webType.getNameOverrideClass());
      _ltxImplicitItfField.setTitle(_webType.getInterface());

      Vector spptdItfs = _webType.getSpptdInterfaces();
      boolean hasItfs = ((spptdItfs != null) && (spptdItfs.size() > 0));
      _frmItf.setVisibility(hasItfs);

      if (hasItfs) {
        for (int i = 0; i < spptdItfs.size(); i++) {
          String spptdItf = (String)spptdItfs.elementAt(i);
          String spptdItfImpl = _webType.getItfImplClass(spptdItf);
          if (spptdItfImpl == null)
            spptdItfImpl = "<dynamic lookup>";

          CATLabel u = new CATLongText(_frmItf, "Itf"+i);
          u.setTitle(spptdItf + ": ");
          CATLabel c = new CATLongText(_frmItf, "Impl"+i);
          c.setTitle(spptdItfImpl);

          // Add to UI
          _frmItf.setConstraints(u, new GC(0, i + 1, 1, 1, 1, 0));
          _frmItf.setConstraints(c, new GC(2, i + 1, 1, 1, 1, 0));
        }
      }

    } finally {
      t.endMethod();
    }
  }

  /**
   * Reads the target web type from the link title, so titles set by setupTypeLabel also serve as
   * navigation keys; the new lcaWebType view is stacked through the base controller.
   */
  public void onStackWebType(CATDialog source, CATNotification notif, Object data) {
    WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "WebTypeController::onStackWebType");
    try {
      CATLink link = (CATLink)source;
      String sel = link.getTitle();
      t.println(new StringBuffer("Action link to the ").append(sel).append(" webtype.").toString());
      // Skip the generic type and names containing a "/"
      if (!sel.equals("Generic") && (sel.indexOf('/') <= 0))
        stackView("lcaWebType", link.getTitle());
    } finally {
      t.endMethod();
    }
  }

  /**
   * Uses the link title as the relative URL and its tooltip as the absolute file name, both as set
   * by buildRtvUI; a link whose file was not found is disabled there.
   */
  public void onShowFile(CATDialog source, CATNotification notif, Object data) {
    CATLink link = (CATLink)source;
    String relative = link.getTitle();
    String absolute = link.getTooltip();
    showRTVFile(super._session, relative, absolute);
  }

  /**
   * A placeholder or null selection clears the status label. A selected command that is found for
   * this web type shows the pending-implementation message, and one that is not found shows the
   * invalid icon and the not-found message.
   */
  public void onCmdSelected(CATDialog source, CATNotification notif, Object data) {
    String sel = ((CATComboBox)source).getSelection();
    if ((sel != null) && !sel.startsWith("--")) {
      PPRCommand cmd = PPRCommand.getCommand("ENOVIA", "default", _webTypeName, sel, super._session);
      if (cmd != null) {
        _lblCmdImpl.setImage("question_mark.gif");
        _lblCmdImpl.setTitle(_lblCmdImpl.getNLS ( "CmdImplAwaitingAPIChange", "This function still being implemented..."));
      } else {
        _lblCmdImpl.setImage("invalid.gif");
        _lblCmdImpl.setTitle(_lblCmdImpl.getNLS ( "CmdNotFound", "Command definition not found"));
      }
    } else {
      _lblCmdImpl.setImage(null);
      _lblCmdImpl.setTitle("");
    }
  }

}
