package com.brataza.service.bm.ordering;

import com.brataza.service.clientcore.csvalues.ICSComment;
import com.brataza.service.clientcore.csvalues.ICSOrderStatus;
import com.brataza.service.clientcore.csvalues.ICSReferenceId;
import com.brataza.service.clientcore.csvalues.ICSSequenceId;

/**
 * Stored order template: the add draft holds the order values, while reference id, sequence id,
 * status and comment describe the stored entry.
 */
public interface IPredefinedOrderDraft {

    public void setReferenceId(final ICSReferenceId referenceId);

    public ICSReferenceId getReferenceId();

    public void setSequenceId(final ICSSequenceId sequenceId);

    public void setOrderStatus(final ICSOrderStatus orderStatus);

    public ICSOrderStatus getOrderStatus();

    public ICSSequenceId getSequenceId();

    /**
     * Sets the template for the predefined order
     *
     * @param orderAddDraft the template for the order
     */
    public void setOrderAddDraft(IOrderAddDraft orderAddDraft);

    /**
     * @return the template for the predefined order
     */
    public IOrderAddDraft getorderAddDraft();

    public void setComment(final ICSComment comment);

    public ICSComment getComment();
}
