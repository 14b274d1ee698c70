/*
 * Declares an empty public class with no fields or methods.
 */
package com.brataza.service.core.clientcore.csvalues;

public class CSValuesOSGI {

}
