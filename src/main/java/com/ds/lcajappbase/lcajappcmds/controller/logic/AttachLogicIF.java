package com.ds.lcajappbase.lcajappcmds.controller.logic;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

/**
 * The purpose of this interface is to provide interesting capabilities for
 * attaching a relationship and setting the related object.
 * 
 */
public interface AttachLogicIF
{
    /**
     * Get the list of available relationship names available for a specific object.
     * 
     * @param anObject - ENOVIDataObject source object that relationnship will relate to on the attach. 
     * @return array of relationship names.
     */
    public String[] getRelationshipList(ENOVIDataObject anObject);
    
    /**
     * For a given relationship name, get the available types.
     * 
     * @param anObject - ENOVIDataObject source object that relationnship will related to on the attach. 
     * @param aRelName - String relationship name to retrieve possible types for.
     * @return array of type names.
     */
    public String[] getRelationshipTypeList(ENOVIDataObject anObject, String aRelName);
}
