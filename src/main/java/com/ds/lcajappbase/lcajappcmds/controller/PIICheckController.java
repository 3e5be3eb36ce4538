/*
 * Counts the localized message-catalog and properties files found under the install path for six
 * languages, and shows which files exist in which language. onCreate scans for .CATNls files in
 * resources/msgcatalog and its five language subfolders, and for language-suffixed properties
 * files in two documentation folders. It stores the resulting arrays in two Hashtables keyed by
 * language name and shows their sizes as labels. The two detail handlers each replace the table's
 * model with a fresh PIIReportTableModel built from one of those Hashtables. That model lists
 * English file names as rows, marks the languages that have the same name, narrows rows with a '*'
 * wildcard filter and opens a linked file when its cell is clicked.
 */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.catjdialog.CATCellActionNotification;
import com.dassault_systemes.catjdialog.CATCellSelection;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUtilities;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.model.TableModelBase;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * onCreate fills the two language-keyed file tables, and the detail handlers read them to build
 * table models.
 */
public class PIICheckController extends LCABaseController {

	/**
	 * These strings are the keys of both Hashtables and of the model's lookups in its constructor,
	 * so both sides must use the same constants.
	 */
	public static final String ENGLISH = "English";
	public static final String FRENCH = "French";
	public static final String GERMAN = "German";
	public static final String JAPANESE = "Japanese";
	public static final String KOREAN = "Korean";
	public static final String CHINESE = "Chinese";

	/**
	 * In _hashCATNls each value is a String[]. In _hashProperties each value is a String[][]
	 * holding the docs/javacommon result first and the docs/java result second.
	 */
	protected Hashtable _hashCATNls = new Hashtable();
	protected Hashtable _hashProperties = new Hashtable();

	public CATDialogBox _dialogBox;
	public CATFrame _mainFrame;
	public CATFrame _frmCounts;
	public CATWebPartFrame _wpfDetails;
	public CATTextField _filter;
	public CATTable _table;

	/**
	 * Resolves subDir against the CATInstallPath environment value. A null search result becomes
	 * an empty array, so callers can read length and loop without a null check.
	 */
	public static String[] findFiles(CATSession session, String subDir, String ext) {
		String visuBase = session.getEnv().getValue("CATInstallPath", null);
		String[] files = CATUtilities.searchFileNames(visuBase, subDir, ext);
		if (files == null) files = new String[0];
		return files;
	}


	public void onCreate(CATDialog caller, CATNotification event, Object dataObj) {

		// Runs first because the rest of the method reads _session, _frmCounts and _table, which
		// must be usable by then.
		super.onCreate(caller, event, dataObj);

		// English catalogs are taken from the msgcatalog root, while the other languages use named
		// subfolders.
		_hashCATNls.put(ENGLISH, findFiles(_session, "resources/msgcatalog", ".CATNls"));
		_hashCATNls.put(FRENCH, findFiles(_session, "resources/msgcatalog/French", ".CATNls"));
		_hashCATNls.put(GERMAN, findFiles(_session, "resources/msgcatalog/German", ".CATNls"));
		_hashCATNls.put(JAPANESE, findFiles(_session, "resources/msgcatalog/Japanese", ".CATNls"));
		_hashCATNls.put(KOREAN, findFiles(_session, "resources/msgcatalog/Korean", ".CATNls"));
		_hashCATNls.put(CHINESE, findFiles(_session, "resources/msgcatalog/Simplified_Chinese", ".CATNls"));

		_hashProperties.put(ENGLISH, new String[][] { findFiles(_session, "docs/javacommon", "_en.properties"), findFiles(_session, "docs/java", "_en.properties") });
		_hashProperties.put(FRENCH, new String[][] { findFiles(_session, "docs/javacommon", "_fr.properties"), findFiles(_session, "docs/java", "_fr.properties") });
		_hashProperties.put(GERMAN, new String[][] { findFiles(_session, "docs/javacommon", "_de.properties"), findFiles(_session, "docs/java", "_de.properties") });
		_hashProperties.put(JAPANESE, new String[][] { findFiles(_session, "docs/javacommon", "_ja.properties"), findFiles(_session, "docs/java", "_ja.properties") });
		_hashProperties.put(KOREAN, new String[][] { findFiles(_session, "docs/javacommon", "_ko.properties"), findFiles(_session, "docs/java", "_ko.properties") });
		_hashProperties.put(CHINESE, new String[][] { findFiles(_session, "docs/javacommon", "_zh.properties"), findFiles(_session, "docs/java", "_zh.properties") });

		CATLabel label = null;
		// index is passed as the second value to each GC: 0 for the CATNls count labels and 1 for
		// the properties count labels. The first value is the language position plus one.
		int index = 0;

		label = new CATLabel(_frmCounts, "CATNlsEnglish");
		// Each label shows the number of files found, for example "0" when the folder is missing
		// or empty.
		label.setTitle("" + ((String[])_hashCATNls.get(ENGLISH)).length);
		_frmCounts.setConstraints(label, new GC(0 + 1, index + 1, 1, 1, 0, 0));
		label = new CATLabel(_frmCounts, "CATNlsFrench");
		label.setTitle("" + ((String[])_hashCATNls.get(FRENCH)).length);
		_frmCounts.setConstraints(label, new GC(1 + 1, index + 1, 1, 1, 0, 0));
		label = new CATLabel(_frmCounts, "CATNlsGerman");
		label.setTitle("" + ((String[])_hashCATNls.get(GERMAN)).length);
		_frmCounts.setConstraints(label, new GC(2 + 1, index + 1, 1, 1, 0, 0));
		label = new CATLabel(_frmCounts, "CATNlsJapanese");
		label.setTitle("" + ((String[])_hashCATNls.get(JAPANESE)).length);
		_frmCounts.setConstraints(label, new GC(3 + 1, index + 1, 1, 1, 0, 0));
		label = new CATLabel(_frmCounts, "CATNlsKorean");
		label.setTitle("" + ((String[])_hashCATNls.get(KOREAN)).length);
		_frmCounts.setConstraints(label, new GC(4 + 1, index + 1, 1, 1, 0, 0));
		label = new CATLabel(_frmCounts, "CATNlsChinese");
		label.setTitle("" + ((String[])_hashCATNls.get(CHINESE)).length);
		_frmCounts.setConstraints(label, new GC(5 + 1, index + 1, 1, 1, 0, 0));

		// Same six-label layout as above, now for the properties counts.
		index = 1;
		label = new CATLabel(_frmCounts, "PropertiesEnglish");
		String[][] arPP = (String[][])_hashProperties.get(ENGLISH);
		// The count adds both documentation folders. A name present in both counts twice here, but
		// the table model merges it into one key.
		label.setTitle("" + (arPP[0].length + arPP[1].length));
		_frmCounts.setConstraints(label, new GC(0 + 1, index + 1, 1, 1, 0, 0));
		label = new CATLabel(_frmCounts, "PropertiesFrench");
		arPP = (String[][])_hashProperties.get(FRENCH);
		label.setTitle("" + (arPP[0].length + arPP[1].length));
		_frmCounts.setConstraints(label, new GC(1 + 1, index + 1, 1, 1, 0, 0));
		label = new CATLabel(_frmCounts, "PropertiesGerman");
		arPP = (String[][])_hashProperties.get(GERMAN);
		label.setTitle("" + (arPP[0].length + arPP[1].length));
		_frmCounts.setConstraints(label, new GC(2 + 1, index + 1, 1, 1, 0, 0));
		label = new CATLabel(_frmCounts, "PropertiesJapanese");
		arPP = (String[][])_hashProperties.get(JAPANESE);
		label.setTitle("" + (arPP[0].length + arPP[1].length));
		_frmCounts.setConstraints(label, new GC(3 + 1, index + 1, 1, 1, 0, 0));
		label = new CATLabel(_frmCounts, "PropertiesKorean");
		arPP = (String[][])_hashProperties.get(KOREAN);
		label.setTitle("" + (arPP[0].length + arPP[1].length));
		_frmCounts.setConstraints(label, new GC(4 + 1, index + 1, 1, 1, 0, 0));
		label = new CATLabel(_frmCounts, "PropertiesChinese");
		arPP = (String[][])_hashProperties.get(CHINESE);
		label.setTitle("" + (arPP[0].length + arPP[1].length));
		_frmCounts.setConstraints(label, new GC(5 + 1, index + 1, 1, 1, 0, 0));

		// No model is attached until a details button is used, which is why the handlers below
		// test for a null model.
		_table.setKeyModel(null);
	}

	public void onApplyFilter(CATDialog caller, CATNotification event, Object dataObj) {

		// The model is null before either details view has been shown, and then the filter does
		// nothing.
		PIIReportTableModel model = (PIIReportTableModel)_table.getKeyModel();

		if (model != null && _filter != null) {
			model.applyFilter(_filter.getText());
		}
	}

	public void onShowCATNlsDetails(CATDialog caller, CATNotification event, Object dataObj) {

		_wpfDetails.setVisibility(true);
		// The filter field is cleared because the new model starts with all of its rows.
		_filter.setText("");

		PIIReportTableModel model = (PIIReportTableModel)_table.getKeyModel();
		if (model != null) {
			// Detach the old model's link and sort callbacks first, or clicks and sorts would also
			// reach it and be resolved against its stale file list.
			_table.removeCallback(_table.getActionLinkNotification(), model, "onCellActionLinkClicked", null);
			_table.removeCallback(_table.getColumnSortNotification(), model, "onColumnSort", null);
		}
		// The new model registers its own sort and link callbacks in its constructor, so the old
		// ones must be removed before this point.
		_table.setKeyModel(new PIIReportTableModel(_session, _table, _hashCATNls, true));
	}

	public void onShowPropertiesDetails(CATDialog caller, CATNotification event, Object dataObj) {

		_wpfDetails.setVisibility(true);
		_filter.setText("");

		PIIReportTableModel model = (PIIReportTableModel)_table.getKeyModel();
		if (model != null) {
			_table.removeCallback(_table.getActionLinkNotification(), model, "onCellActionLinkClicked", null);
			_table.removeCallback(_table.getColumnSortNotification(), model, "onColumnSort", null);
		}
		// With isCATNls false, the model merges both properties folders per language and resolves
		// links to .properties paths.
		_table.setKeyModel(new PIIReportTableModel(_session, _table, _hashProperties, false));
	}

	/**
	 * Table model for one file kind. It builds six presence maps keyed by file name, shows one row
	 * per English name and keeps a filtered row list over the unfiltered one.
	 */
	public static class PIIReportTableModel extends TableModelBase {

		protected CATSession _session;
		protected CATTable	_table;

		/**
		 * _files is the list of displayed rows and is indexed by the row numbers the table passes
		 * in. After an empty filter it is the same Vector object as _unfilteredFiles.
		 */
		protected Vector _files;
		protected Vector _unfilteredFiles;

		protected boolean _isCATNls;
		/**
		 * The TreeMap keeps English names ordered by the given comparator, and its key set becomes
		 * the row order.
		 */
		protected TreeMap _en = new TreeMap(new WebTypeController.StringComparatorIgnoreCase());
		/**
		 * The other languages need only membership tests, so they use plain Hashtables with
		 * exact-key lookup.
		 */
		protected Hashtable _fr = new Hashtable();
		protected Hashtable _de = new Hashtable();
		protected Hashtable _ja = new Hashtable();
		protected Hashtable _ko = new Hashtable();
		protected Hashtable _zh = new Hashtable();

		/**
		 * Each name maps to this model only as a non-null marker, and duplicates collapse to one
		 * key. For example, {{"A","B"},{"B"}} yields keys A and B. A null or differently typed
		 * argument adds nothing.
		 */
		@SuppressWarnings("unchecked")
		public void addArrayToHash(Map hash, Object obj) {

			if (obj instanceof String[]) {
				String[] ar = (String[])obj;
				for(int i=0; i < ar.length; i++) hash.put(ar[i], this);
			}
			else if (obj instanceof String[][]) {
				String[][] ar = (String[][])obj;
				for(int j=0; j < ar.length; j++) {
					for(int i=0; i < ar[j].length; i++) hash.put(ar[j][i], this);
				}
			}
		}

		public PIIReportTableModel(CATSession session, CATTable table, Hashtable map, boolean isCATNls) {

			_session = session;
			_table = table;
			_isCATNls = isCATNls;

			_table.addCallback(_table.getColumnSortNotification(), this, "onColumnSort", null);

			// Rows come only from the English map, so a file found only in other languages never
			// gets a row.
			addArrayToHash(_en, map.get(ENGLISH));
			addArrayToHash(_fr, map.get(FRENCH));
			addArrayToHash(_de, map.get(GERMAN));
			addArrayToHash(_ja, map.get(JAPANESE));
			addArrayToHash(_ko, map.get(KOREAN));
			addArrayToHash(_zh, map.get(CHINESE));

			_files = new Vector(_en.size());
			_files.addAll(_en.keySet());
			// _unfilteredFiles is a separate copy that every later filter starts from.
			_unfilteredFiles = (Vector)_files.clone();

			// Height is the row count minus one, clamped to the range 1 to 500. For example, 0
			// rows gives 1, 10 rows give 9 and 1000 rows give 500.
			_table.setHeight(Math.max(1, Math.min(500, _files.size()-1)));

			// The link callback is added last, after the row lists exist for it to index.
			table.addCallback(table.getActionLinkNotification(), this, "onCellActionLinkClicked", null);
		}

		/**
		 * Splits the pattern at up to two '*'. "ab" gives prefix "ab". "ab*cd" gives prefix "ab"
		 * and suffix "cd". "ab*x*cd" adds midfix "x". In "a*b*c*d" the third '*' stays literal
		 * inside suffix "c*d". Matching is case-sensitive.
		 */
		public void applyFilter(String filter) {

			String prefix, suffix, midfix;

			prefix = suffix = midfix = "";

			int s = filter.indexOf('*');
			if (s == -1) {
				prefix = filter;
			}
			else {
				if (s > 0) prefix = filter.substring(0, s);
				filter = filter.substring(s+1);
				s = filter.indexOf('*');
				if (s == -1) {
					suffix = filter;
				}
				else {
					midfix = filter.substring(0, s);
					suffix = filter.substring(s+1);
				}
			}

			// Empty text, "*" or "**" leave all three parts empty and restore the full list.
			if (prefix.length() == 0 && midfix.length() == 0 && suffix.length() == 0) {
				_files = _unfilteredFiles;
			}
			else {
				applyFilter(prefix, midfix, suffix);
			}

			// Recomputes the height with the same clamp as the constructor, then redraws for the
			// new row list.
			_table.setHeight(Math.max(1, Math.min(500, _files.size()-1)));
			refreshContent();
		}

		protected void applyFilter(String prefix, String midfix, String suffix) {

			int lenPrefix = prefix.length();
			int lenSuffix = suffix.length();
			int lenMidfix = midfix.length();

			// a new vector, since _files may share the unfiltered list
			_files = new Vector();

			Enumeration enm;
			String key;

			// Each branch tests only the parts that are non-empty. The caller has already handled
			// the case where all three are empty.
			if (lenMidfix == 0) {
				if (lenSuffix == 0) {
					// prefix only
					for(enm = _unfilteredFiles.elements(); enm.hasMoreElements(); ) {
						key = (String)enm.nextElement();
						if (key.startsWith(prefix)) _files.addElement(key);
					}
				}
				else if (lenPrefix == 0) {
					// suffix only
					for(enm = _unfilteredFiles.elements(); enm.hasMoreElements(); ) {
						key = (String)enm.nextElement();
						if (key.endsWith(suffix)) _files.addElement(key);
					}
				}
				else {
					// prefix and suffix
					for(enm = _unfilteredFiles.elements(); enm.hasMoreElements(); ) {
						key = (String)enm.nextElement();
						if (key.startsWith(prefix) && key.endsWith(suffix)) _files.addElement(key);
					}
				}
			}
			else {
				// applies all three
				int l = lenPrefix+lenSuffix+lenMidfix;
				for(enm = _unfilteredFiles.elements(); enm.hasMoreElements(); ) {
					key = (String)enm.nextElement();
					if ((key.length() >= l) && key.startsWith(prefix) && key.endsWith(suffix)) {
						// The midfix is searched only between prefix and suffix. For example,
						// "abXcd" with ab, X and cd checks substring(2, 3), which is "X", and
						// matches.
						if (key.substring(lenPrefix, key.length()-lenSuffix).indexOf(midfix) > -1) {
							_files.addElement(key);
						}
					}
				}
			}
		}

		/**
		 * Returns the value to be displayed in a cell.
		 *
		 * @param i The row index.
		 * @param j The column index.
		 * @return The displayed value.
		 */
		public String getCell(int i, int j) {
			String ret = "";

			// i indexes the current, possibly filtered list, not the unfiltered one.
			String key = (String)_files.elementAt(i);
			Map hash = getColumnMap(j);

			// Column 0 always finds its key, because rows come from _en. Other columns show their
			// own title where the file exists and stay empty where it does not.
			if (hash.get(key) != null) {
				ret = (j == 0) ? key : getColumnTitle(j);
			}

			return ret;
		}

		protected Map getColumnMap(int col) {
			switch(col) {
				case 0: return _en;
				case 1: return _fr;
				case 2: return _de;
				case 3: return _ja;
				case 4: return _ko;
				case 5: return _zh;
			}
			// Any column outside 0 to 5 falls back to the English map.
			return _en;
		}

		/**
		 * Returns the image file name to be displayed as key label.
		 *
		 * @param i The row index.
		 * @param j The column index.
		 * @return The file name of the key image.
		 */
		public String getImage(int i, int j) {
			String key = (String)_files.elementAt(i);
			Map hash = getColumnMap(j);
			// Uses the same presence test as getCell and getType, so the text, image and cell type
			// of a cell always agree.
			return hash.get(key) == null ? "invalid.gif" : "check_mark.gif";
		}

		/**
		 * Returns the number of rows of the table.
		 *
		 * @return The row count.
		 */
		public int getRowCount() {
			return _files.size();
		}

		/**
		 * Returns the type of a cell (key, graphical, none, ...)
		 *
		 * @param i The row index.
		 * @param j The column index.
		 * @return an int corresponding to the CATTableKeyType definition
		 */
		public int getType(int i, int j) {
			String key = (String)_files.elementAt(i);
			Map hash = getColumnMap(j);
			// Uses the same presence test as getCell and getImage.
			if (hash.get(key) == null) return 1;
			return (j==0) ? 64 :
							65;
		}

		/**
		 * Returns is a column is sortable or not
		 *
		 * @return true if the table is sortable false otherwise.
		 * This method is called for all columns.
		 */
		public boolean isColumnSortable(int i) {
			// No column reports itself sortable, so rows stay in the comparator order from the
			// constructor.
			return false;
		}

		/**
		 * Returns the number of columns of the table.
		 *
		 * @return The column count.
		 */
		public int getColumnCount() {
			// Must match the six cases in getColumnMap, getColumnTitle and performActionLink.
			return 6;
		}

		/**
		 * Returns the column title.
		 *
		 * @param i The column index.
		 * @return The title of the column.
		 */
		public String getColumnTitle(int i) {
			switch(i) {
				// Titles are looked up under the keys "Column0" to "Column5", with the quoted
				// English text as the fallback.
				case 0: return _table.getNLS("Column" + i, "File Name");
				case 1: return _table.getNLS("Column" + i, "French");
				case 2: return _table.getNLS("Column" + i, "German");
				case 3: return _table.getNLS("Column" + i, "Japanese");
				case 4: return _table.getNLS("Column" + i, "Korean");
				case 5: return _table.getNLS("Column" + i, "Chinese");
			}
			return "";
		}

		public void onCellActionLinkClicked(CATDialog caller, CATNotification event, Object dataObj) {

			CATCellSelection sel = ((CATCellActionNotification)event).getSelection();

			// The selection key is parsed as the row number. A key that is not numeric makes
			// parseInt throw.
			int row = Integer.parseInt(sel._key);
			int col = sel._column;

			performActionLink(row, col);

		}

		public void performActionLink(int row, int col) {

			// row is resolved against the current filtered list, so a link opens the file that is
			// shown on screen.
			String key = (String)_files.elementAt(row);

			String fullpath = "";
			switch(col) {
				// For example, key "Foo" in column 2 becomes
				// "resources/msgcatalog/German/Foo.CATNls" for catalogs, or first
				// "docs/javacommon/Foo_de.properties" for properties.
				case 0: fullpath = _isCATNls ? "resources/msgcatalog/" + key + ".CATNls" : "docs/javacommon/" + key + "_en.properties"; break;
				case 1: fullpath = _isCATNls ? "resources/msgcatalog/French/" + key + ".CATNls" : "docs/javacommon/" + key + "_fr.properties"; break;
				case 2: fullpath = _isCATNls ? "resources/msgcatalog/German/" + key + ".CATNls" : "docs/javacommon/" + key + "_de.properties"; break;
				case 3: fullpath = _isCATNls ? "resources/msgcatalog/Japanese/" + key + ".CATNls" : "docs/javacommon/" + key + "_ja.properties"; break;
				case 4: fullpath = _isCATNls ? "resources/msgcatalog/Korean/" + key + ".CATNls" : "docs/javacommon/" + key + "_ko.properties"; break;
				case 5: fullpath = _isCATNls ? "resources/msgcatalog/Simplified_Chinese/" + key + ".CATNls" : "docs/javacommon/" + key + "_zh.properties"; break;
			}
			String visuBase = _session.getEnv().getValue("CATInstallPath", null);
			File file = CATUtilities.searchFile(visuBase, fullpath);

			// Properties files may live in either documentation folder scanned in onCreate, so a
			// miss in docs/javacommon is retried in docs/java. Catalogs have no second folder.
			if (file == null && ! _isCATNls) {
				switch(col) {
					case 0: fullpath = "docs/java/" + key + "_en.properties"; break;
					case 1: fullpath = "docs/java/" + key + "_fr.properties"; break;
					case 2: fullpath = "docs/java/" + key + "_de.properties"; break;
					case 3: fullpath = "docs/java/" + key + "_ja.properties"; break;
					case 4: fullpath = "docs/java/" + key + "_ko.properties"; break;
					case 5: fullpath = "docs/java/" + key + "_zh.properties"; break;
				}
				file = CATUtilities.searchFile(visuBase, fullpath);
			}

			// The link text is the absolute path when the file was found and the bare key
			// otherwise. fullpath keeps the last path tried.
			String hypertext = file != null ? file.getAbsolutePath() : key;

			WebTypeController.showRTVFile(_session, fullpath, hypertext);
		}

		/**
		 * Returns true if the content of the list of a table can be exported.
		 *
		 * @return <code>true</code> to allow the exportation.
		 *         <code>false</code> to inhibit the exportation.
		 */
		public boolean isListExportable() {
			// Export is allowed for every model of this type.
			return true;
		}
	}
}
