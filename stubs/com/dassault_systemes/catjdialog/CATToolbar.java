// Stand-in for the host dialog runtime's toolbar; its actions come from its model.
package com.dassault_systemes.catjdialog;

public class CATToolbar extends CATFrame {
    private Object _model;

    public CATToolbar(CATDialog parent, String name) {
        super(parent, name);
    }

    public Object getModel() { return _model; }

    public void setModel(Object model) { _model = model; }

    public String describe() {
        return "toolbar " + (_model == null ? "(empty)" : _model.toString());
    }
}
