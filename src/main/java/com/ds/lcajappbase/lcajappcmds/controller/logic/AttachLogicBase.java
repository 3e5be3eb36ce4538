package com.ds.lcajappbase.lcajappcmds.controller.logic;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

/**
 * The purpose of this base class is to provide base capabilities for attaching
 * a relationship and setting the related object.
 * 
 */
public class AttachLogicBase implements AttachLogicIF
{
	/**
	 * Constructor.
	 */
	public AttachLogicBase()
	{
		// Do nothing
	}

    /* (non-Javadoc)
     * @see com.ds.lcajappbase.lcajappcmds.controller.logic.AttachLogicIF#getRelationshipList(com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject)
     */
    public String[] getRelationshipList(ENOVIDataObject anObject)
    {
        // Only the relationships of the web type that are usable for attaching are returned.
        return anObject.getWebType().getRels().getAttachRelationships();
    }

    /* (non-Javadoc)
     * @see com.ds.lcajappbase.lcajappcmds.controller.logic.AttachLogicIF#getRelationshipTypeList(com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject, java.lang.String)
     */
    public String[] getRelationshipTypeList(ENOVIDataObject anObject, String aRelationshipName)
    {
    	// anObject must have a web type. The types returned depend on aRelationshipName, which
    	// should come from getRelationshipList for the same object.
    	return anObject.getWebType().getRels().getAttachRelTypes(aRelationshipName);
    }

}
