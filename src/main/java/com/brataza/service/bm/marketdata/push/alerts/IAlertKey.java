/*
 * Redeclared hashCode and equals are already satisfied by Object's own methods.
 */
package com.brataza.service.bm.marketdata.push.alerts;

public interface IAlertKey {

	int hashCode();

	boolean equals(Object o);

}
