package com.ds.lcajappbase.lcajappcmds.controller.logic;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

/**
 * The purpose of this base class is to provide base capabilities for removing
 * a relationship and setting the related object.
 * 
 */
public class DetachLogicBase implements DetachLogicIF
{
	/**
	 * Constructor.
	 */
	public DetachLogicBase()
	{
		// Do nothing
	}

    /**
     * Get the list of available relationship names available for a specific object.
     * 
     * @param anObject - ENOVIDataObject source object that relationship will relate to on the detach. 
     * @return array of relationship names.
     */
    public String[] getRelationshipList(ENOVIDataObject anObject)
    {
        // Only the relationships of the web type that are usable for detaching are returned.
        return anObject.getWebType().getRels().getDetachRelationships();
    }
}
