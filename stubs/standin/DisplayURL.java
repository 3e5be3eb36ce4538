// Stand-in (host internals): the controller of the host's lcaDisplayURL dialog. Its document names
// the volatile session properties that hold the URL and the file ("url/file"); it shows both and
// prints the URL, which the portal serves.
package standin;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;

public class DisplayURL extends LCABaseController {
    public CATLabel _url;
    public CATLabel _file;

    public void onCreate(CATDialog source, CATNotification notification, Object data) {
        init(source, notification, data);
        String[] names = _document == null ? new String[0] : _document.split("/");
        Object url = names.length > 0 ? _session.getVolatileProperty(names[0]) : null;
        Object file = names.length > 1 ? _session.getVolatileProperty(names[1]) : null;
        _url.setTitle(url == null ? "" : url.toString());
        _file.setTitle(file == null ? "" : file.toString());
        if (url != null) Portal.showURL(url.toString());
    }
}
