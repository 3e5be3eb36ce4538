// Stand-in for the host dialog runtime's file upload form (upload <name> <file>): it posts the
// file to the uploader registered under its ID.
package com.dassault_systemes.catjdialog;

public class CATUploadForm extends CATDialog {
    private String _id;

    public CATUploadForm(CATDialog parent, String name) {
        super(parent, name);
    }

    public void setID(String id) { _id = id; }

    public String getID() { return _id; }

    public String describe() {
        return "upload form" + (_id == null ? "" : " id=" + _id);
    }
}
