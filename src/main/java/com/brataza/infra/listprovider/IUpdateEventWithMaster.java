/*
 * An update event that also reports a MasterType through IWithMasterType.
 */
package com.brataza.infra.listprovider;

public interface IUpdateEventWithMaster<T> extends IUpdateEvent<T>, IWithMasterType
{

}
