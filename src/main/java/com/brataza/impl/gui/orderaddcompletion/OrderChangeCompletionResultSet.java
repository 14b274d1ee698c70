/*
 * Builds the result objects a change-or-cancel completion returns. Each factory method returns an
 * anonymous subclass of BaseResultSet that fixes the operation result and overrides at most one
 * draft getter. Every getter not overridden returns null. A change result therefore has no cancel
 * draft, a cancel result has no change draft, and an aborted operation has neither.
 */
package com.brataza.impl.gui.orderaddcompletion;

import com.brataza.service.bm.ordering.IOrderCancelDraft;
import com.brataza.service.bm.ordering.IOrderChangeDraft;
import com.brataza.service.ui.orderdraftcompletion.IOrderChangeCompletionResult;
import com.brataza.service.ui.orderdraftcompletion.IOrderChangeCompletionResultSet;

public class OrderChangeCompletionResultSet
{
    public static IOrderChangeCompletionResultSet getOrderChangeResult( final IOrderChangeDraft draft )
    {
        // Only getChangeDraft is overridden, so getCancelDraft returns null.
        return new BaseResultSet()
        {
            public IOrderChangeCompletionResult getOperationResult()
            {
                return IOrderChangeCompletionResult.ORDER_CHANGE;
            }

            public IOrderChangeDraft getChangeDraft()
            {
                return draft;
            }
        };
    }

    /**
     * Only getCancelDraft is overridden, so getChangeDraft returns null.
     */
    public static IOrderChangeCompletionResultSet getOrderCancelResult( final IOrderCancelDraft draft )
    {
        return new BaseResultSet()
        {
            public IOrderChangeCompletionResult getOperationResult()
            {
                return IOrderChangeCompletionResult.ORDER_DELETE;
            }

            public IOrderCancelDraft getCancelDraft()
            {
                return draft;
            }
        };
    }

    /**
     * Neither draft getter is overridden, so both return null.
     */
    public static IOrderChangeCompletionResultSet getOperationCancelResult()
    {
        return new BaseResultSet()
        {
            public IOrderChangeCompletionResult getOperationResult()
            {
                return IOrderChangeCompletionResult.OPERATION_CANCEL;
            }
        };
    }

    /**
     * Supplies the null draft defaults, so each factory method only has to give the operation
     * result and the one draft it carries.
     */
    private static abstract class BaseResultSet implements IOrderChangeCompletionResultSet
    {
        public IOrderCancelDraft   getCancelDraft()
        {
            return null;
        }

        public IOrderChangeDraft getChangeDraft()
        {
            return null;
        }
    }
}
