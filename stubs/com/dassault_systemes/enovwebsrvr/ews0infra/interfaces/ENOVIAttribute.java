// Stand-in for the host's attribute definition contract.
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVAttributeType;

public interface ENOVIAttribute {
    String getName();

    String getID();

    String getAlias();

    ENOVAttributeType getType();

    boolean isEditable();

    boolean isRequired();

    boolean isQueryable();

    boolean valueTranslatable();

    Object getDefaultInternalValue();

    Object getDefaultExternalValue();

    String[] getInternalAuthorizedValues();

    String[] getAuthorizedValues();

    String[] getInternalHelpValues();

    String[] getHelpValues();
}
