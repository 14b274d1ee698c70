package com.brataza.lib.osgi.absolete;

/**
 * gives access to the current implementation of a referenced service.
 */
public interface JustInTimeReference
{
   /**
    * Fetch this at each use; the implementation behind the reference can change.
    */
   public Object getImplementation();
}
