// Stand-in for the host's validation exit contract.
package com.dassault_systemes.pprnblcabase.interfaces;

import com.dassault_systemes.pprnblcabase.view.AttributesView;

public interface ENOVICustomValidation {
    boolean validateDataEntry(AttributesView view);
}
