package com.ds.lcajappbase.lcajappcmds.command.lcadocfileattach;

/**
 * File attach for parts: the checked-in document is attached through the part's Documents
 * relationship.
 */
public class Part extends Generic {

    public String getAttachRelation()
    {
        return "Documents";
    }
}
