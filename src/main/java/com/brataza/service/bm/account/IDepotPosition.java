/*
 * Single depot position that can be cloned and written as a DOM element. It can be merged with a
 * newer generation of itself, and it adds the sell-possible flag, the position id and the order
 * amount. shouldBeWritten tells whether it takes part in output.
 */
package com.brataza.service.bm.account;

import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.ICSPositionID;
import com.brataza.service.clientcore.csvalues.ICSSellPossible;
import com.brataza.service.data.IDataClonable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A single position in a user's depot.
 */
public interface IDepotPosition extends IDepotEntity, IDataClonable {

  IDepotPosition cloneObject();

  boolean shouldBeWritten();


  Element toXml( Document document );

  IDepotPosition modifyNextGeneration( final IDepotPosition nextGeneration );

  ICSSellPossible getSellPossible();

  ICSPositionID getPositionID();

  ICSOrderAmount getOrderAmount();

}
