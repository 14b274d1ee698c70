/*
 * Reuses the execution push service's converter and statistics path unchanged and only changes
 * identity, reporting service id 7 and the name INFO; a static factory wraps the package-private
 * constructor.
 */
package com.brataza.impl.com.fepush;

import com.brataza.service.com.fepush.bkconvs.IFEExecutionKnowledgeProvider;

public class ExecInfoPushService extends ExecutionPushService {

    ExecInfoPushService(IFEExecutionKnowledgeProvider businessKnowledge) {
        super(businessKnowledge);
        // Must follow super(businessKnowledge) so that 7 replaces the id 3 set by ExecutionPushService.
        setServiceId(7);
    }


    static ExecInfoPushService createExecInfoPushService(IFEExecutionKnowledgeProvider businessKnowledge) {
        return new ExecInfoPushService(businessKnowledge);
    }

    @Override
    public String getServiceName() {
        return "INFO";
    }

}
