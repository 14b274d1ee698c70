package com.brataza.brokerage.startrader.businessmodel.requests;

/**
 * The concrete subclass is supplied by ClassResolver, not constructed here.
 */
public abstract class MessagesInfo
{
	protected static MessagesInfo _instance = null;
	/**
	 * Both fields start empty, so the getters return "" rather than null until a setter stores
	 * null.
	 */
	protected String messageOfTheDayContent = "";
	protected String messageOfTheDayContentType = "";

	public static MessagesInfo getInstance()
	{
		// Resolved on the first call and cached, so later calls return the same object.
		if (_instance == null)
		{
			_instance =
				com.brataza
					.util
					.ClassResolver
					.getObject(MessagesInfo.class);
		}
		return _instance;
	}

	public String getMessageOfTheDayContent()
	{
		return messageOfTheDayContent;
	}

	/**
	 * @return The content-type of the message of the day
	 */
	public String getMessageOfTheDayContentType()
	{
		return messageOfTheDayContentType;
	}

	/**
	* set the new message of the day
	*/
	public void setMessageOfTheDayContent(String messageOfTheDayContent)
	{
		this.messageOfTheDayContent = messageOfTheDayContent;
	}

	/**
	* set the content-type of the message of the day
	*/
	public void setMessageOfTheDayContentType(
		String messageOfTheDayContentType)
	{
		this.messageOfTheDayContentType = messageOfTheDayContentType;
	}
}
