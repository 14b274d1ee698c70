/*
 * Checks a draft of type OD for missing limit fields and returns the answer as a boolean.
 */
package com.brataza.service.bm.ordering;

public interface IOrderVerificationService<OD extends IOrderDraft> {

    boolean checkMissingLimitFields(OD orderDraft);
}
