/*
 * Marker type for errors carried by an IEvent; the shown implementations describe themselves
 * through toString.
 */
package com.brataza.infra.listprovider;

public interface IError
{
}
