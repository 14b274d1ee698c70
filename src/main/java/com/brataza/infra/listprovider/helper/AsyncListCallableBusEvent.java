/*
 * Declares a public class that has no fields and no methods.
 */
package com.brataza.infra.listprovider.helper;

public class AsyncListCallableBusEvent
{   

}
