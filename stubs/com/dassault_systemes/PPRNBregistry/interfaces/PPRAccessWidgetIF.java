// Stand-in for the host portal's contract of a panel it embeds (e.g. the new-object panel).
package com.dassault_systemes.PPRNBregistry.interfaces;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBregistry.action.interfaces.ActionDescription;

public interface PPRAccessWidgetIF {
    void setAdapter(String adapter);

    void setEnvironment(String environment);

    void setType(String type);

    void setCriteria(PPRCriteria criteria);

    PPRCriteria getCriteria();

    ActionDescription[] getAccessSupportedActions();
}
