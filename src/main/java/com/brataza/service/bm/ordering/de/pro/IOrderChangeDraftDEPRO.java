/*
 * Joins this package's common draft type with the change-draft contract and declares no members of
 * its own.
 */
package com.brataza.service.bm.ordering.de.pro;

import com.brataza.service.bm.ordering.de.IOrderChangeDraftDE;

public interface IOrderChangeDraftDEPRO extends IOrderDraftDEPRO, IOrderChangeDraftDE {

}
