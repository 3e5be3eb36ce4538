// Stand-in (host internals): the controller of the host's lcaSearchResults dialog: the noun and
// the query it is opened with (Noun, Query) and the objects of the server that the query matches.
package standin;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.model.ENOVDataPPRTableModel;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResults extends LCABaseController {
    public CATLabel _noun;
    public CATLabel _query;
    public CATLabel _count;
    public CATTable _results;

    public void onCreate(CATDialog source, CATNotification notification, Object data) {
        init(source, notification, data);
        String noun = (String) getParameter("Noun");
        Object query = getParameter("Query");
        _noun.setTitle(noun);
        if (!(query instanceof ENOVIQuery)) {
            WSTraceMgr.printError("No query to search for " + noun);
            return;
        }
        ENOVIQuery q = (ENOVIQuery) query;
        _query.setTitle(q.toString());
        List<ENOVIDataObject> found = new ArrayList<>();
        for (String uuid : Store.current().query(q.getWebTypeName(), q.getCriteria()))
            found.add(LCAJDialogUtils.getDataObject(_session, uuid, null));
        _count.setTitle(found.size() + " object(s)");
        _results.setKeyModel(new ENOVDataPPRTableModel(_results, noun, found.toArray(new ENOVIDataObject[0]), getLogonToken()));
    }
}
