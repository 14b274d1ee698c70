/*
 * Change draft: the shared draft setters plus the change request parameters.
 */
package com.brataza.service.bm.ordering;

public interface IOrderChangeDraft extends IOrderDraft {

    IOrderChangeParameters getOrderChangeParameters();
}
