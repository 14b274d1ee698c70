/*
 * Tags an event as a refreshed master or undefined, read through getEventType.
 */
package com.brataza.infra.listprovider;

public interface IWithMasterType
{
    public enum MasterType
    {
        REFRESHED_MASTER,

        UNDEFINED,

    }

    public MasterType getEventType();
}
