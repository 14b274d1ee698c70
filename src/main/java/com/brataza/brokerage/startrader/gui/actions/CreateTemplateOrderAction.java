/*
 * Fills a result order from a source order. Each field id in copyFields that is non-null in the
 * source is copied. For orders the order controller does not treat as normal, a nonzero field 360
 * is copied into field 3. A depot position reference is cloned into the result.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.core.clientcore.csvalues.CSValue;

public class CreateTemplateOrderAction
{
	private static Logger logger =
        Logger.getLogger(CreateTemplateOrderAction.class.getName());


	/**
	 * Mutates and returns the same result object it receives; any failure is rethrown as an
	 * OrderException that carries only the original message.
	 */
	protected BaseOrder createTemplateModifierOrder(final BaseOrder sourceOrder, BaseOrder result, int[] copyFields)
		throws OrderException
	{
          try
          {
             // Fields null in the source are skipped, so the result keeps its own values there; an
             // empty array copies nothing, and duplicate ids simply copy again.
             for (int i = 0; i < copyFields.length; i++)
             {
                if (!sourceOrder.isNull(copyFields[i]))
                {
                   result.copyFrom(copyFields[i], sourceOrder);
                }
             }

             if (!OSGiServices.get(OrderController.class).isNormalOrder(sourceOrder))
             {
                CSValue stopOrderPrice = sourceOrder.get(360);

                // A failure while reading or setting field 360 is only logged, so the depot
                // position step still runs.
                try
                {
                   if( stopOrderPrice != null &&
                       !stopOrderPrice.isNull() &&
                       stopOrderPrice.toDouble() != 0d)
                   {
                      // bei anderen als normalen Orders Feld 360 nach Feld 3 übernehmen
                      result.set(3,sourceOrder.get(360));
                   }
                } catch (Exception ex)
                {
                  logger.log(1, ex);
                }
             }

             if (sourceOrder.getReferenceObject(IDepotPosition.class) != null)
             {
                // The result receives the object returned by cloneObject, not the source's
                // reference object itself.
                result.setReferenceObject
                   (sourceOrder.getReferenceObject(IDepotPosition.class).cloneObject());
             }

             return result;
          } catch (Exception ex)
          {
			       throw new OrderException(ex.getMessage());
		  }
   }


}
