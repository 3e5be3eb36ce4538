/*
 * Builds an XML report from the selected data objects with a chosen template, then turns it into a
 * servlet URL that applies an XSL stylesheet so the report can be previewed, opened, downloaded or
 * saved as a document in a vault. onCreate resolves the objects, scans the install path for .xrpt
 * templates and stylesheet subdirectories, fills the combos and, when the "lcareport" command
 * allows it, adds a tab that hosts the older report dialog. The session properties "xmlData" and
 * "formatData" act as a shared cache: the URL and stream methods generate XML only when "xmlData"
 * is absent, and templateChanged and flushCache clear it so the next request regenerates it. The
 * older report tab reaches this controller through hookup notifications that hand over its
 * ReportController instance.
 */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.PPRNBbase.utils.EncodeDecodeString;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATHookup;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjdialog.CATTabPage;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATServletManager;
import com.dassault_systemes.catjsystem.CATUtilities;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVDataResolutionFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.notifications.LCAHookupNotification;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRCommand;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.dassault_systemes.pprnblcabase.view.LCADocumentViewerWidget;
import com.ds.lcajappbase.lcajappbase.reporting.ENOVXmlReport;
import com.ds.lcajappbase.lcajappbase.reporting.ENOVXmlReportProcessor;
import com.ds.lcajappbase.lcajappbase.reporting.ENOVXmlReportTemplate;
import com.ds.lcajappbase.lcajappbase.utils.ReportDocUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/** This Controller is used for:
 *       -Generate and View report.
 *       -Print report.
 *       -Save report in vault.
 */

public class XSLReportController extends LCABaseDialogController {
	// Widgets
	public CATComboBox _template_combo;

    /**
     * Lists the stylesheet names for the format chosen in _mimetype_combo; filterTransform refills
     * it from hashXForms.
     */
    public CATComboBox _transform_combo;

    /**
     * Lists the stylesheet subdirectory names found by searchRTVTransforms, with HTML first when
     * present.
     */
    public CATComboBox _mimetype_combo;

    /**
     * showVaultFrame reads its state to show or hide the vault frame.
     */
    public CATCheckBox _vault_option;

    /**
     * Holds the name given to the document created by saveReport, and is emptied after every save
     * attempt.
     */
    public CATTextField _document_id;

    public CATComboBox _vault_combo;

    public CATButton _save_button;

    /**
     * Receives every preview URL through setURL, which checks it for null before use.
     */
    public LCADocumentViewerWidget _report_viewer;

    // Vault related
    public CATFrame _vaultFrame;

    // Preview related
    public CATFrame _previewFrame;

    // For Tabs
    public CATTabPage _tabPage;

    /**
     * Ensures the older report dialog is instantiated only on the first activation of its tab.
     */
    private boolean _otherTabInstantiated = false;

    // Trace
    private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.XSLReportController";

    // Message file
    private static final String MSG_FILE = "lcaXslReport";

    // Servlet alias
    private static final String REPORT_SERVLET = "reporting";

    /**
     * Used when no format is selected, and always placed first in the format list.
     */
    private static final String DEFAULT_MIME_TYPE = "HTML";

    private static final String OLD_REPORT_TAB = "lcaReportTab";

    private static final String OLD_REPORT_DLG = "lcaReport";

    // Global attributes
    String _template = null;

    /**
     * Holds the format last read from _mimetype_combo; the URL builders use it unencoded, as a
     * file extension and as a stylesheet folder.
     */
    String _mimetype = null;

    /**
     * Holds the encoded stylesheet name that getViewURL and getDownloadURL use for the stylesheet
     * parameter.
     */
    String _transform = null;

    /**
     * Loaded on first use by showVaultFrame; element 0 is read as a String array of vault names
     * and element 1 as the name to select.
     */
    Vector _vaultInfo = null;

    /**
     * Resolved in onCreate; only the first element's type drives the template lookup and the
     * command check.
     */
    private ENOVIDataObject[] _selectedObjects;

    private Vector mimeTypes = new Vector(3);

    /**
     * Maps each stylesheet subdirectory name to a Vector of the .xsl names found in it; filled by
     * searchRTVTransforms and read by filterTransform.
     */
    private Hashtable hashXForms = new Hashtable(7);

    private ENOVWebType _selWebType = null;

    public CATComboBox _type_selection;

    public CATComboBox _report_selection;

    public CATComboBox _format_selection;
    
    /**
     * onCreate clears its title.
     */
    public CATWebPartFrame _previewWebPartFrame;

    /**
     * Only traces; the dialog and name arguments are not kept.
     */
    public XSLReportController(CATDialog dialog, String name) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "XSLReportController");
        trace.endMethod();
    }

    public XSLReportController() {

    }

    /**
     * Order matters: the format combo and hashXForms must be filled before filterTransform reads
     * the selected format.
     */
    public void onCreate(CATDialog parent, CATNotification event, Object data) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "XSLReportController::onCreate");
        try {
            super.onCreate(parent, event, data);
            // Get passed data objects
            _selectedObjects = getDataObjects();

            // When no "UUIDs" parameter resolved to objects, the selection is taken from the
            // session property "ReportObjects".
            if (_selectedObjects == null) {
                _selectedObjects = (ENOVIDataObject[]) _session.getProperty("ReportObjects");
            }
            String webType = null;
            // With no objects, only a message is printed and the combos stay empty, yet the
            // finally block still clears the cache.
            if (_selectedObjects == null || _selectedObjects.length <= 0) {
                System.err.println("XSLReportController - Selected object is null");
            }
            else {
                // The web type is stored, and the object type of the first object selects the
                // "lcareport" command checked below.
                _selWebType = _selectedObjects[0].getWebType();
                webType = _selectedObjects[0].getObjectType();

                Vector templates = searchRTVTemplates();
                fillComboBox(_template_combo, templates);

                templates = searchRTVTransforms();
                fillComboBox(_mimetype_combo, templates);

                // Called directly, so the transform combo shows the stylesheets of the first
                // format, for example HTML when it exists.
                filterTransform(parent, event, data);

                // De-activate the vault frame
                _vaultFrame.setVisibility(false);

                _previewWebPartFrame.setTitle("");

                //  Check if the old report is enabled to be shown in a tab
                boolean isEnabledLocal = false;
                // The older report tab is added only when this command exists and is enabled for
                // the selection.
                PPRCommand cmd = PPRCommand.getCommand("ENOVIA", "default",webType, "lcareport", _session);
                if (cmd != null) {
                    // One object is checked by its portal UID; several need both multi-row support
                    // and enablement for the list of this type.
                    if (_selectedObjects.length == 1) {
                        isEnabledLocal = cmd.isEnabledForObject(_session, LCAJPortalUtils.getPortalUID(_session, _selectedObjects[0]));
                    }
                    else {
                        isEnabledLocal = (cmd.isMultiRowEnabled() && (cmd.isEnabledForList(_session, "ENOVIA", "default", webType)));
                    }
                    if (isEnabledLocal) {
                        String tabName = getStringValue(MSG_FILE, "ReportTabs.OldInputFrame.Title", "LCA Server Reports");
                        // The frame is named OLD_REPORT_TAB so that onTabActivated can find it
                        // again with getChild.
                        CATFrame fr = new CATFrame(_tabPage,OLD_REPORT_TAB);
                        _tabPage.addTab(OLD_REPORT_TAB);
                        _tabPage.setTabTitle(OLD_REPORT_TAB,tabName);

                        // Removing before adding keeps a repeated onCreate from registering
                        // onTabActivated twice for the same frame.
                        _tabPage.removeCallback(_tabPage.getTabActivatedNotification(), this, "onTabActivated", fr);
                        _tabPage.addCallback(_tabPage.getTabActivatedNotification(), this, "onTabActivated", fr);
                    }

                }

            }
        }
        finally {
            // Clean out the cache.
            flushCache();

            // flushCache runs even when no objects were found, so the first preview always builds
            // fresh XML.
            trace.endMethod();
        }
    }

    /**
     * Every tab switch resets the viewer to the logo, but only the first switch to the older
     * report tab builds its dialog.
     */
    public void onTabActivated(CATDialog parent, CATNotification event, Object data) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "XSLReportController::onTabActivated");
        try {
            if (_tabPage.getSelection().equals(OLD_REPORT_TAB) && !_otherTabInstantiated){
                 // Remove old callbacks
                if (_oldReportInstantiatedNotif != null) {
                    // Any earlier registration is detached first so that onOldReportInstantiated
                    // is not called twice for one announcement.
                    CATHookup.getHookup(_session).removeCallback(_oldReportInstantiatedNotif, this, "onOldReportInstantiated", null);
                }
                _oldReportInstantiatedNotif = new LCAHookupNotification(null, "OldReportInstance");
                CATHookup.getHookup(_session).addCallback(_oldReportInstantiatedNotif, this,"onOldReportInstantiated", null);

                // Remove old callbacks
                if(_cacheFlushedNotif != null) {
                    CATHookup.getHookup(_session).removeCallback(_cacheFlushedNotif, this, "onReportCacheFlushed", null);
                }
                // "ReportCacheFlushed" from the older dialog resets the viewer through
                // onReportCacheFlushed.
                _cacheFlushedNotif = new LCAHookupNotification(null, "ReportCacheFlushed");
                CATHookup.getHookup(_session).addCallback(_cacheFlushedNotif, this, "onReportCacheFlushed", null);

                CATFrame fr = (CATFrame)_tabPage.getChild(OLD_REPORT_TAB);
                // The older dialog is created inside the tab frame and given its own message
                // catalog.
                CATDialog curDlg = fr.instanciate(OLD_REPORT_DLG);
                curDlg.setMessageCatalog(OLD_REPORT_DLG);
                fr.setConstraints(curDlg, new GC(1,0,1,1,4,1));
                // Set only after the dialog exists, so an exception above lets the next activation
                // try again.
                _otherTabInstantiated = true;
            }
            setURL(null); // Reset to Logo
        }
        finally {
            trace.endMethod();
        }
    }

    /**
     * Stays null until the older dialog announces itself; previewReport and saveReport then do
     * nothing on that tab.
     */
    private ReportController _otherControllerInstance;

    private LCAHookupNotification _oldReportInstantiatedNotif;

    private LCAHookupNotification _cacheFlushedNotif;

    /**
     * Keeps the ReportController carried by the "OldReportInstance" notification for preview and
     * save on the older tab.
     */
    public void onOldReportInstantiated(CATDialog parent, CATNotification event, Object data){
        LCAHookupNotification notification = (LCAHookupNotification)event;
        if (notification != null) {
            _otherControllerInstance = (ReportController)notification.getObject();
        }
    }

    public void onReportCacheFlushed(CATDialog parent, CATNotification event, Object data){
        setURL(null); // Reset to Logo
    }

    /**
     * Searches "resources/report/templates/" under CATInstallPath for .xrpt files and returns the
     * names in the order first found.
     */
    private Vector searchRTVTemplates() {
        Vector categories = new Vector(3);

        String root = _session.getEnv().getValue("CATInstallPath",null);
        String templatePath = "resources/report/templates/";
        String[] templates = CATUtilities.searchFileNames(root, templatePath, ".xrpt");
        System.err.println(templates.length + " templates found");
        // Collect the unique template names
        for (int i = 0; i < templates.length; i++) {
            String templ = templates[i];
            // Keeps the text after the last File.pathSeparator; when there is none, k is -1 and
            // substring(0) keeps the whole name.
            int k = templ.lastIndexOf(File.pathSeparator);
            templ = templ.substring(k + 1);
            System.err.println("  Tmpl = " + templ);
            // The same name found under several roots is listed once.
            if (!categories.contains(templ))
                categories.addElement(templ);
        }
        return categories;
    }

    /**
     * Each stylesheet subdirectory becomes a format, and its .xsl names become the transforms
     * offered for that format.
     */
    private Vector searchRTVTransforms() {
        Vector categories = new Vector(3);
        Vector forms = null;
        String[] xForms = null;
        int i, j;

        String root = _session.getEnv().getValue("CATInstallPath",null);

        String path = "resources/report/stylesheets";

        File[] dirs = searchSubDirs(root, path);
        for (i = 0; i < dirs.length; i++) {
            String d = dirs[i].getName();
            xForms = CATUtilities.searchFileNames(root, "resources/report/stylesheets/" + d, ".xsl");
            System.err.println("Type: " + d + " (" + xForms.length + " stylesheets found)");
            for (j = 0; j < xForms.length; j++) {
                String xform = xForms[j];
                int k = xForms[j].lastIndexOf(File.pathSeparator);
                xform = xform.substring(k + 1);
                System.err.println("  Form = " + xform);

                // The first stylesheet of a directory creates its list and registers the format,
                // so a directory with no .xsl files never becomes a format.
                forms = (Vector) hashXForms.get(d);
                if (forms == null) {
                    forms = new Vector(5);
                    hashXForms.put(d, forms);
                    // HTML goes to index 0, so fillComboBox selects it by default; other formats
                    // keep the order found.
                    if (DEFAULT_MIME_TYPE.equals(d))
                        categories.insertElementAt(d, 0);
                    else
                        categories.addElement(d);
                }
                forms.addElement(xform);
            }
        }
        return categories;
    }

    /**
     * Splits roots on File.pathSeparator and collects the immediate subdirectories of
     * root/subDirName, or of each root when subDirName is null.
     */
    public static File[] searchSubDirs(String roots, String subDirName) {
        Hashtable tempDirs = new Hashtable();
        StringTokenizer st = new StringTokenizer(roots, File.pathSeparator);
        while (st.hasMoreTokens()) {
            String root = st.nextToken();
            File r = (subDirName == null) ? new File(root) : new File(root, subDirName);
            if (r.isDirectory()) {
                File[] directories = r.listFiles(new FileFilter() {
                    public boolean accept(File f) {
                        return f.isDirectory();
                    }
                });
                for (int i = 0; i < directories.length; i++) {
                    // When two roots hold a directory of the same name, the one from the earlier
                    // root is kept.
                    if (!tempDirs.containsKey(directories[i].getName()))
                        tempDirs.put(directories[i].getName(), directories[i]);
                }
            }
        }
        // The result order follows the Hashtable enumeration, not the order of the roots.
        File[] result = new File[tempDirs.size()];
        Enumeration list = tempDirs.elements();
        for (int i = 0; i < tempDirs.size(); i++) {
            result[i] = (File) list.nextElement();
        }
        return result;
    }

    /**
     * A new template makes the cached XML and transformed output stale, so both are dropped and
     * the next URL request regenerates them.
     */
    public void templateChanged(CATDialog parent, CATNotification event, Object data) {
        setURL(null); // Reset to Logo
        // Remove the cached data
        if (_session.getProperty("xmlData") != null)
            _session.removeProperty("xmlData");
        if (_session.getProperty("formatData") != null)
            _session.removeProperty("formatData");
    }

    /**
     * Refills the transform combo with the stylesheets of the selected format, falling back to
     * HTML when nothing is selected.
     */
    public void filterTransform(CATDialog parent, CATNotification event, Object data) {

        String mime = _mimetype_combo.getSelection();
        if (mime == null)
            mime = DEFAULT_MIME_TYPE;
        Vector forms = (Vector) hashXForms.get(mime);
        // A format with no stylesheet list leaves the previous transforms in place, because
        // fillComboBox returns early on null.
        fillComboBox(_transform_combo, forms);
        System.err.println("transform refreshed = " + _transform_combo.show());
        setURL(null); // Reset to Logo
    }

    /**
     * A null or empty Vector leaves the combo untouched; otherwise the items are replaced and the
     * first one is selected.
     */
    private void fillComboBox(CATComboBox combo, Vector items) {
        if (items == null || items.size() <= 0)
            return;
        combo.setItems(items.elements());
        combo.setSelection(0);
    }

    /**
     * Opens the report in a new command window running "lcaXslReportViewer" rather than in the
     * embedded viewer.
     */
    public void viewReport(CATDialog parent, CATNotification event, Object data) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "XSLReportController::viewReport");

        // Store the view URL in session before activating the command
        String viewURL = getViewURL();
        // getViewURL returns null when XML generation fails, and that null is what gets stored.
        _session.setProperty("url", viewURL);

        // Create new command frame and activate the report viewer
        CATSessionManager.getSessionManager(_session).newCommandWindow(null, true)
                .activate("lcaXslReportViewer", null);
        trace.endMethod();
    }

    /**
     * Shows the report in the embedded viewer; on the older report tab the URL comes from the
     * older controller.
     */
    public void previewReport(CATDialog parent, CATNotification event, Object data) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "XSLReportController::printReport");
        _previewFrame.setVisibility(true);
        String viewURL = null;
        if (_tabPage.getSelection().equals(OLD_REPORT_TAB)) {
            if (_otherControllerInstance != null) {
                viewURL = _otherControllerInstance.getViewURL();
            }
        }
        else {
             _mimetype = _mimetype_combo.getSelection();
            // TSV and CSV are refused with an error message instead of being shown in the viewer.
            if (_mimetype.equalsIgnoreCase("TSV") || _mimetype.equalsIgnoreCase("CSV")) {
                MessageStack.pushErrorMessage(MSG_FILE, "Msg.FormatNotSupported", _session,false);
                showStatusMessage(false);
                viewURL = null;
            }
            else {
            viewURL = getViewURL();
            }
        }
        // A null URL leaves the viewer showing whatever it showed before.
        if (viewURL != null) {
            setURL(viewURL);
        }
        trace.endMethod();
	}

    /**
     * Example: template T, format "HTML", stylesheet S give "<reporting
     * URI>/E(T).html?processor=<ENOVXmlReportProcessor
     * class>&template=E(T).xrpt&save=true&stylesheet=HTML/E(S).xsl", where E is
     * EncodeDecodeString.encode.
     */
    public String getViewURL() {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "XSLReportController::getViewURL");
        try {
            boolean result = true;
            // Cached XML is reused as is; only templateChanged, flushCache or onCreate clear it
            // and force a new generation.
            if (_session.getProperty("xmlData") == null) {
                result = makeReportStream();
                trace.println("makeReportStream returns " + result);
            }
            if (result) {
                _template = EncodeDecodeString.encode(_template_combo.getSelection());
                _mimetype = _mimetype_combo.getSelection();
                _transform = EncodeDecodeString.encode(_transform_combo.getSelection());
                String save = "true";
                String previewURL = CATServletManager.getURI(_session, REPORT_SERVLET);
                previewURL = previewURL + "/" + _template + "." + _mimetype.toLowerCase() + "?processor=" + ENOVXmlReportProcessor.class.getName() + "&template=" + _template
                        + ".xrpt" + "&save=" + save + "&stylesheet=" + _mimetype + "/" + _transform + ".xsl";
                System.err.println("previewURL(" + previewURL + ")");
                return previewURL;
            }
        }
        finally {
            trace.endMethod();
        }
        // Reached only when makeReportStream fails.
        return null;
    }
    
    /**
     * Hands the export URL to showURL instead of the viewer; a failed generation passes null.
     */
    public void downloadReport(CATDialog parent, CATNotification event, Object data) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "XSLReportController::viewReport");
		String viewURL = getDownloadURL();
		showURL(_session ,viewURL);
        trace.endMethod();
    }
    
    /**
     * Builds the same URL as getViewURL, but on the "LCAExportReport" servlet alias.
     */
    public String getDownloadURL() {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "XSLReportController::getViewURL");
        try {
            boolean result = true;
            if (_session.getProperty("xmlData") == null) {
                result = makeReportStream();
                trace.println("makeReportStream returns " + result);
            }
            if (result) {
                _template = EncodeDecodeString.encode(_template_combo.getSelection());
                _mimetype = _mimetype_combo.getSelection();
                _transform = EncodeDecodeString.encode(_transform_combo.getSelection());
                String save = "true";
                String previewURL = CATServletManager.getURI(_session, "LCAExportReport");
                previewURL = previewURL + "/" + _template + "." + _mimetype.toLowerCase() + "?processor=" + ENOVXmlReportProcessor.class.getName() + "&template=" + _template
                        + ".xrpt" + "&save=" + save + "&stylesheet=" + _mimetype + "/" + _transform + ".xsl";
                System.err.println("previewURL(" + previewURL + ")");
                return previewURL;
            }
        }
        finally {
            trace.endMethod();
        }
        return null;
    }

    /**
     * On the old tab, saves the old controller's stream and does nothing if that controller never
     * announced itself. Otherwise it always saves the XML as an "xml" document, then adds the
     * transformed output as a second format when the format is not XML and "formatData" is cached;
     * if that fails, the save fails. The document id field is cleared afterwards in every case.
     */
    public void saveReport(CATDialog parent, CATNotification event, Object data) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "XSLReportController::saveReport");

        boolean result = false;
        String objectName = _document_id.getText();
        String vaultName = _vault_combo.getSelection();

        if (_tabPage.getSelection().equals(OLD_REPORT_TAB)) {
            if (_otherControllerInstance != null) {

            byte[] reportStream = _otherControllerInstance.getReportStream();
            String mimeType = _otherControllerInstance.getMimeType();
            if (mimeType != null) {
                // Keeps the text after the first "/", so "text/html" becomes "html"; with no "/",
                // indexOf gives -1 and the whole string is kept.
                mimeType = mimeType.substring(mimeType.indexOf("/") + 1, mimeType.length());
            }

            // Create a Design report for the generated report
            if (null != reportStream) {
                ENOVIDataObject designReport = ReportDocUtils.createDocument(_session, objectName, vaultName, mimeType, reportStream);

                if (designReport != null ) {
                    MessageStack.pushInfoMessage(MSG_FILE, "Msg.ObjCreateSuccess", _session, false);
                    result = true;
                }
            }
            }
        }
        else {
            boolean cancel = false;
             // Create a Design report for the generated XML
            boolean isXML = false;
            // The format is lowercased so that "XML" in any case is stored only as the XML
            // document.
            String format = _mimetype_combo.getSelection();
            format = format.toLowerCase();
            if ((format.equals("xml"))) {
                isXML = true;
            }

            // Generates the XML here when it is not cached yet.
            byte[] reportStream = getReportStream();

            if (reportStream != null) {
           		// The XML is always stored under the "xml" format, whatever format is selected.
           		ENOVIDataObject designReport = ReportDocUtils.createDocument(_session, objectName, vaultName, "xml", reportStream);
                     
                if (designReport != null && isXML == false) {
                    // create new transformer format
                    ByteArrayOutputStream transformStream = (ByteArrayOutputStream) _session.getProperty("formatData");
                    if (transformStream != null) {
                        format = _mimetype_combo.getSelection().toLowerCase();
                        result = ReportDocUtils.createNewFormat(_session, designReport, format, transformStream.toByteArray());
                        if (!result)
                            cancel = true;
                    }
                }
                // A transformed format that could not be added leaves the save failed.
                if ( designReport != null && !cancel) {
                    MessageStack.pushInfoMessage(MSG_FILE, "Msg.ObjCreateSuccess", _session, false);
                    result = true;
                }
            }
        }

        // Output the status
        showStatusMessage(result);
        // Emptied after every attempt, successful or not, so each save needs a name typed again.
        _document_id.setText("");
        trace.endMethod();
    }

    /**
     * result starts false, so the block always runs; the template is encoded before it goes into
     * the parameter table.
     */
    public boolean makeReportStream() {
        boolean result = false;
        if (result == false) {
            _template = EncodeDecodeString.encode(_template_combo.getSelection());
            Hashtable hashTable = new Hashtable();
            // The report is given "ReportObjects" as its inputs entry and the template file name
            // as its template entry.
            hashTable.put("inputs", "ReportObjects");
            hashTable.put("template", _template + ".xrpt");
            ENOVXmlReport xmlreport = new ENOVXmlReport(_session, hashTable);
            ENOVXmlReportTemplate template = new ENOVXmlReportTemplate(_session, hashTable);
            xmlreport.processReport(template);
            String xmlData = xmlreport.getReport();
            // A null report leaves "xmlData" unset and returns false, so callers keep treating the
            // cache as empty.
            if (xmlData != null) {
                _session.setProperty("xmlData", xmlData);
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns the cached XML as bytes, generating it first if needed; null when generation fails.
     */
    public byte[] getReportStream() {
        byte[] reportStream = null;
        if (_session.getProperty("xmlData") == null) {
            makeReportStream();
        }
        String xmlData = (String) _session.getProperty("xmlData");
        if (xmlData != null) {
            // getBytes uses the platform default charset.
            reportStream = xmlData.getBytes();
        }
        return reportStream;
    }

    /**
     * Shows the vault frame while the option is checked, loading the vault names once and keeping
     * them in _vaultInfo.
     */
    public void showVaultFrame(CATDialog parent, CATNotification event, Object data) {
        boolean state = _vault_option.getState();
        System.err.println("vault option selected = " + state);
        if (state) {
            _vaultFrame.setVisibility(true);
            //get the list of vaults
            if (_vaultInfo == null) {
                _vaultInfo = ReportDocUtils.initVaultNames(_session);
            }
            // Only a two-element answer fills the combo; any other size leaves the combo as it
            // was.
            if (_vaultInfo != null && _vaultInfo.size() == 2) {
                _vault_combo.setItemList((String[]) _vaultInfo.elementAt(0));
                _vault_combo.setSelection((String) _vaultInfo.elementAt(1));
            }
        }
        else {
            _vaultFrame.setVisibility(false);
        }
        return;
    }

    /**
     * Resolves the "UUIDs" parameter to data objects with the logon token; any exception yields
     * null, which sends onCreate to the session fallback.
     */
    protected ENOVIDataObject[] getDataObjects() {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "XSLReportController::getDataObjects");
        ENOVIDataObject[] dataObjects = null;
        try {
            String[] uids = (String[]) getParameter("UUIDs");
            if (uids != null && uids.length > 0) {
                dataObjects = ENOVDataResolutionFactory.getDataResolutionEngine(getLogonToken())
                                                       .getObjectsFromUUIDs(uids);

                if (dataObjects != null)
                    trace.println("Length of dataobjects " + dataObjects.length);
            }
        }
        catch (Exception e) {
            trace.printError(e);
            dataObjects = null;
        }
        finally {
            trace.endMethod();
        }
        return dataObjects;
    }

    /**
     * Also drops "ReportObjects", so a later report does not reuse this selection.
     */
    public void onCancel(CATDialog parent, CATNotification event, Object data) {
        super.onCancel(parent, event, data);
        flushCache();

        // Remove Report Request parms
        if (_session.getProperty("ReportObjects") != null)
            _session.removeProperty("ReportObjects");
    }


    /**
     * Clears the four cached report properties and detaches both hookup callbacks; the
     * notification fields keep their values.
     */
    public void flushCache() {
        // Remove the cached data
        if (_session.getProperty("xmlData") != null)
            _session.removeProperty("xmlData");
        if (_session.getProperty("formatData") != null)
            _session.removeProperty("formatData");
        if (_session.getProperty("reportarray") != null)
            _session.removeProperty("reportarray");
        if (_session.getProperty("MimeType") != null)
            _session.removeProperty("MimeType");

        if (_oldReportInstantiatedNotif != null) {
            CATHookup.getHookup(_session).removeCallback(_oldReportInstantiatedNotif, this, "onOldReportInstantiated", null);
        }
        if(_cacheFlushedNotif != null){
			CATHookup.getHookup(_session).removeCallback(_cacheFlushedNotif, this, "onReportCacheFlushed", null);
        }
    }

    /**
     * A null URL is replaced by the viewer logo served through the "file" servlet alias.
     */
    public void setURL(String url) {
        if (url == null)
            url = CATServletManager.getURI(_session, "file") + "/resources/graphic/CATJDialogViewerLogo.jpg";

        if (_report_viewer != null) {
            _report_viewer.setURL(url);
        }
    }
}
