// Stand-in for the host's date value.
package com.dassault_systemes.catjsystem;

import java.util.Date;

public class CATDate {
    private final long _time;

    public CATDate(Date date) {
        _time = date.getTime();
    }

    public long getTime() {
        return _time;
    }
}
