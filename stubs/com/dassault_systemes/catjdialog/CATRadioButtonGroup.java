// Stand-in for the host dialog runtime's radio group: one of its buttons is on at a time.
package com.dassault_systemes.catjdialog;

import java.util.ArrayList;
import java.util.List;

public class CATRadioButtonGroup {
    final List<CATRadioButton> _buttons = new ArrayList<>();
}
