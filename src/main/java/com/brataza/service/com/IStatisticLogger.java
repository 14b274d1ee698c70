package com.brataza.service.com;

import org.w3c.dom.Document;

/**
 * Interface of statistics loggers.
 */
public interface IStatisticLogger {

    /**
     * Writes the request and compared information in statistics if the logger is turned on.
     *
     * @param request  Executed request.
     * @param reply  Received reply; may be null if reply could not be retrieved!
     * @param service  Service to log; It is expected, that this is a String here! May be null!
     * @param status  Status how communication ended; It is expected, that this is a String here!
     * The proposed codes are: 0: Successful, 2: Communication Exception, 3: Runtime Exception, 4: Time Out (Feedback),
     * 5: Reply Exception (Feedback), 6: Feedback success, 7: Feedback success with comment, -1: Cancelled, -2: Failed after 30 seconds.
     * @param user  User to log.
     * @param requestTime  Execution milli seconds of the request point in time, as returned by currentTimeMillis()
     * @param replyTime  Time, the reply has been received.
     */
    public void logStatistic(Document request, Document reply, String service, String status, String user, long requestTime, long replyTime);

    /**
     * Enables manual writing of statitics.
     */
    public void logStatistic(Object context, String description, String data, long requestTime, String addendum);

    /**
     * Enables manual writing of statitics.
     */
    public void logStatistic(String feName, String service, String corpLiteral, String adressAndPort, String terminal, String status, String data, String addendum, String desc, String time, long requestTime, String replyTime);
    /**
     * @param on -  <code>true</code> turns logging on.
     */
    public void setStatisticLoggingOnOff(boolean on);

    /**
     * Returns the collected statistic data.
     */
    public String getStatisticData();

    /**
     * Removes the collected statistic data.
     */
    public void removeStatisticLog();
}
