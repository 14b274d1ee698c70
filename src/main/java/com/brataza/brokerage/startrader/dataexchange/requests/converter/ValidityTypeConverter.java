package com.brataza.brokerage.startrader.dataexchange.requests.converter;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.dataexchange.DataExchangeException;
import com.brataza.brokerage.startrader.dataexchange.requests.BaseRequest;

import org.w3c.dom.Element;

public class ValidityTypeConverter extends RequestConverter {
    /**
     * Gets the validity field from the element and sets it as field of the order;
     * missing or unknown values are set as GTD.
     * 
     * @param order to fill
     * @param content inside the XML file
     * @param request containing the order request
     * @throws DataExchangeException on error while setting the validity type to order
     * @return always true
     */
    @Override
    public boolean convert(BaseOrder order, Element content, BaseRequest request) throws DataExchangeException {
        // get the validity type from the element:
        String type = BaseRequest.getValue(content, "VALIDITY_TYPE");
        try {
            // Always writes field 77, so a missing element still sets "GTD".
            order.setValue(77, normalizeValidityType(type));
            return true;
        }
        catch (Exception e) {
            // Only a setValue failure can reach here, since normalizeValidityType handles null and
            // unknown values.
            throw new DataExchangeException(BaseRequest.getTextWrongValue("VALIDITY_TYPE"));
        }
    }

    /**
     * Only GTC, GFD, GTD and GTU pass through, compared case-sensitively. For example, null gives
     * "GTD", "gtc" gives "GTD" and "GTU" gives "GTU".
     */
    private String normalizeValidityType(String validity) {
        String normalized = validity;
        if (validity == null || validity.isEmpty()) {
            normalized = "GTD";
        } else {
            // normalize validity type
            if (validity.equals("GTC") //
                    || validity.equals("GFD") //
                    || validity.equals("GTD") //
                    || validity.equals("GTU")) {
                normalized = validity;
            } else {
                normalized = "GTD";
            }
        }
        return normalized;
    }

    @Override
    public String getValueName() {
        return "VALIDITY_TYPE";
    }
}
