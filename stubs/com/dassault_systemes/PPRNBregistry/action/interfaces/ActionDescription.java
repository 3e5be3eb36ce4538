// Stand-in for the host registry's action description.
package com.dassault_systemes.PPRNBregistry.action.interfaces;

public interface ActionDescription {
    String getName();
}
