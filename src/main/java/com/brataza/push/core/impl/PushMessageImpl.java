/*
 * Base for concrete messages, each of which is a BLink list node carrying an id, a sent time and a
 * queue name beside its type and bytes.
 */
package com.brataza.push.core.impl;

import com.brataza.push.core.PushMessage;
import com.brataza.push.utils.BLink;

public abstract class PushMessageImpl extends BLink implements PushMessage {


	/**
	 * Internal type codes start at 10000, well away from the public codes 1 to 3.
	 */
	public static final int TECHNICAL_MESSAGE = 10000;
	public static final int PING_MESSAGE = 10001;
	public static final int CONFIRMATION_MESSAGE = 10002;
	public static final int INVALID_SESSION_MESSAGE = 10003;
	public static final int RESET_COUNTERS_MESSAGE = 10004;


	/**
	 * Stays 0 until setMessageId assigns one.
	 */
	private long messageId = 0;

	private long sentTime;

	private String queueName;

	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long id) {
		this.messageId = id;
	}

	public long getSentTime() {
		return sentTime;
	}

	public void setSentTime(long t) {
		this.sentTime = t;
	}

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

}
