/*
 * Parses the reply to a message request and, when the reply is not an error, stores the message
 * and its content type in the shared MessagesInfo singleton. The request and messageType fields
 * are inherited from GetMessageRequest.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de;

import com.brataza.brokerage.startrader.businessmodel.requests.GetMessageRequest;
import com.brataza.brokerage.startrader.businessmodel.requests.MessagesInfo;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;

public class GetMessageRequestDE extends GetMessageRequest {
    
    protected MessagesInfo messagesInfo = MessagesInfo.getInstance();
	
    public GetMessageRequestDE(String messageType) {
        super(messageType);
    }

    protected String getMessageType() {
        // A null type falls back to MESSAGE_OF_THE_DAY, so a request built with null still asks
        // for the message of the day.
        return (messageType == null) ? "MESSAGE_OF_THE_DAY" : messageType;
    }    
    
    public void parseReply() throws ClassifiedException {
        Document replyDocument = request.getReply();
        String messageContent = "";
        String messageContentType = "";
        // Starts as ERROR, so a reply without CONTENT_TYPE is treated like an error reply.
        String contentType = "ERROR";
        
        if (replyDocument != null) {
            messageContent = DomHelper.getElementValueFromDocument(replyDocument, "MESSAGE");
            
            if (messageContent != null) {
            	messageContentType = DomHelper.getElementValueFromDocument(replyDocument, "CONTENT_TYPE");
                
                if (messageContentType != null)
                	contentType = messageContentType;
                
                // Example: MESSAGE "Hi" with CONTENT_TYPE "text" is stored. A null reply, a
                // missing MESSAGE, or a content type that is missing or equal to ERROR leaves
                // MessagesInfo unchanged.
                if (contentType.compareTo("ERROR") != 0) {					
                    messagesInfo.setMessageOfTheDayContentType(contentType);
                    messagesInfo.setMessageOfTheDayContent(messageContent);
                }
        	}
		}	
    }
}
