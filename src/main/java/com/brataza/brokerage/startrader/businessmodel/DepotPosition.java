/*
 * Represents one depot position in the detail view and keeps its values in the inherited typed
 * store, where the annotation admits only the sell-possible flag, position ID, order amount and
 * depot number. Instances come from createDepotPosition, which leaves the choice of concrete class
 * to ClassResolver. toXml writes the inherited attributes into a DEPOT_POSITION element.
 * modifyNextGeneration passes this position's depot comment on to a freshly deserialized
 * replacement.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.impl.data.annotations.AllowedFields;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.ICSPositionID;
import com.brataza.service.clientcore.csvalues.ICSSellPossible;
import com.brataza.util.ClassResolver;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@AllowedFields({ICSSellPossible.class, ICSPositionID.class, ICSOrderAmount.class, ICSDepotNo.class})
/**
 * Depot pos in detail view
 *
 */
public abstract class DepotPosition extends DepotEntity implements IDepotPosition {

	protected ICSDepotNo depotNo;

	public DepotPosition(ICSDepotNo depotNo) {
		this.depotNo = depotNo;
	}

	public ICSSellPossible getSellPossible() {
		return get(ICSSellPossible.class);
	}

	public ICSPositionID getPositionID() {
		return get(ICSPositionID.class);
	}

	public ICSOrderAmount getOrderAmount() {
		return get(ICSOrderAmount.class);
	}

	public abstract DepotPosition cloneObject();

	public static IDepotPosition createDepotPosition(ICSDepotNo depotNo) {
		// The depot number is the only constructor argument, and the cast throws
		// ClassCastException if the resolved object does not implement IDepotPosition.
		return (IDepotPosition) ClassResolver.getObject(DepotPosition.class, new Object[]{depotNo});
	}

	public abstract boolean shouldBeWritten();

	public Element toXml(Document doc) {
		Element node = doc.createElement("DEPOT_POSITION");
		writeAttributes(doc, node);
		return node;
	}

	public IDepotPosition modifyNextGeneration(IDepotPosition deserializedPosition) {
		if (deserializedPosition != null) {
			((DepotEntity) deserializedPosition).copyDepotComment(this);
		}
		return deserializedPosition;
	}

}
