// Stand-in for the host dialog runtime's date editor (set <name> yyyy-MM-dd).
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATDate;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CATDateEditor extends CATDialog {
    private CATDate _date;

    public CATDateEditor(CATDialog parent, String name) {
        super(parent, name);
    }

    public void setDate(CATDate date) { _date = date; }

    public CATDate getDate() { return _date; }

    public String describe() {
        return "date " + (_date == null ? "(none)" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(_date.getTime())));
    }
}
