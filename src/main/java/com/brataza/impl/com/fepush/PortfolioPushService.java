/*
 * Links portfolio messages to the push pipeline as service id 8, named PORTFOLIO. The portfolio
 * knowledge provider builds the converter once in the constructor, and each accepted document goes
 * through that converter. Statistics for each delivered event are handed back to the provider.
 */
package com.brataza.impl.com.fepush;

import com.brataza.service.com.fepush.FEPushEvent;
import com.brataza.service.com.fepush.IFEConverter;
import com.brataza.service.com.fepush.bkconvs.IFEPortfolioKnowledgeProvider;

import org.w3c.dom.Document;

public class PortfolioPushService<T> extends FEPushService<T> {

    IFEPortfolioKnowledgeProvider<T> businessKnowledge;
    IFEConverter<T> converter;

    PortfolioPushService(IFEPortfolioKnowledgeProvider<T> businessKnowledge) {
        this.businessKnowledge = businessKnowledge;
        converter = this.businessKnowledge.createConverter();
        setServiceId(8);
    }


    @Override
    public String getServiceName() {
        return "PORTFOLIO";
    }

    @Override
    public T convertToDTO(Document doc) {
        return converter.convert(doc);
    }

    @Override
    public void logStatistic(FEPushEvent<T> event, long receiveTime) {
        businessKnowledge.logStatistic(event, receiveTime);
    }
}
