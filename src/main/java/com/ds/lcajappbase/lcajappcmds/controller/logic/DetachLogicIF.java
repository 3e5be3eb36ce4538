package com.ds.lcajappbase.lcajappcmds.controller.logic;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

/**
 * The purpose of this interface is to provide interesting capabilities for
 * detaching a relationship and setting the related object.
 * 
 */
public interface DetachLogicIF
{
    /**
     * Get the list of available relationship names available for a specific object.
     * 
     * @param anObject - ENOVIDataObject source object that relationship will relate to on the detach. 
     * @return array of relationship names.
     */
    public String[] getRelationshipList(ENOVIDataObject anObject);
}
