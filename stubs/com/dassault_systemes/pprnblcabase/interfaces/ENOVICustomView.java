// Stand-in for the host's view exit contract: renders an attribute form its own way.
package com.dassault_systemes.pprnblcabase.interfaces;

import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.pprnblcabase.view.AttributesView;

public interface ENOVICustomView {
    void renderInFrame(CATFrame frame, AttributesView view);
}
