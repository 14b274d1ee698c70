/*
 * A reference that can be detached from what it was attached to.
 */
package com.brataza.infra.listprovider;

public interface IDetachableReference
{
    public void detach();
}
