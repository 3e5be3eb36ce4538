// Stand-in for the host's document viewer: shows the page at a URL (the portal prints the URL).
package com.dassault_systemes.pprnblcabase.view;

import com.dassault_systemes.catjdialog.CATDialog;

public class LCADocumentViewerWidget extends CATDialog {
    private String _url;

    public LCADocumentViewerWidget(CATDialog parent, String name) {
        super(parent, name);
    }

    public void setURL(String url) {
        _url = url;
    }

    public String getURL() {
        return _url;
    }

    public String describe() {
        return "viewer url=" + _url;
    }
}
