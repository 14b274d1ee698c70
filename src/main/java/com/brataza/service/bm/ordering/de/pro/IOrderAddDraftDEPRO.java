/*
 * Joins this package's common draft type with the add-draft contract and declares no members of
 * its own.
 */
package com.brataza.service.bm.ordering.de.pro;

import com.brataza.service.bm.ordering.de.IOrderAddDraftDE;

public interface IOrderAddDraftDEPRO extends IOrderDraftDEPRO, IOrderAddDraftDE {

}
