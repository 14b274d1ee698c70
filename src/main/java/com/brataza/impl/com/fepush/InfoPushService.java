/*
 * Order push service under another identity: the same provider and converter, but service id 6 and
 * the name INFO.
 */
package com.brataza.impl.com.fepush;

import com.brataza.service.com.fepush.bkconvs.IFEOrderKnowledgeProvider;

public class InfoPushService<T> extends OrderPushService<T> {

    InfoPushService(IFEOrderKnowledgeProvider<T> bk) {
        super(bk);
        setServiceId(6);
    }

    @Override
    public String getServiceName() {
        return "INFO";
    }
}
