package com.brataza.service.bm.marketdata.securityinfo;

/**
 * internal interface for processing asynchronous security info requests.
 */
public interface ISecurityInfoCallback {

    /**
     * Receives the result of ISecurityInfoManager.requestSecurityInfo, which takes this callback
     * and answers asynchronously.
     */
    public void securityInfoReceived(SecurityInfo securityInfo);

}
