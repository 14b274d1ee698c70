package com.brataza.impl.com.fepush;

public class ExecInfoPushService extends ExecutionPushService {

    ExecInfoPushService() {
        super(null);
        // Must follow super(null) so that 7 replaces the id 3 set by ExecutionPushService.
        setServiceId(7);
    }


    static ExecInfoPushService createExecInfoPushService() {
        return new ExecInfoPushService();
    }

    /**
     * Same name as InfoPushService, so log lines from the two services cannot be told apart by
     * name.
     */
    @Override
    public String getServiceName() {
        return "INFO";
    }

}
