/*
 * Turns raw XML push messages into typed events. messageArrived parses the text, drops repeats by
 * EVENT_ID, and builds the event through createEvent and the subclass's convertToDTO; it then
 * notifies every listener and calls logStatistic. Subclasses supply the name, the conversion and
 * the statistics hook, and the ones shown set the service id that each event carries. The listener
 * list and the seen-id table are per-instance state shared across calls.
 */
package com.brataza.impl.com.fepush;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.com.fepush.FEPushEvent;
import com.brataza.service.com.fepush.IFEPushListener;
import com.brataza.service.com.fepush.IFEPushService;

import java.io.IOException;
import java.util.Hashtable;
import java.util.LinkedList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Base class for push services: parses incoming XML messages, filters events
 * that were already processed and passes the converted events to the registered listeners.
 */
public abstract class FEPushService<T> implements IFEPushService<T> {

    static Logger logger = Logger.getLogger(FEPushService.class.getName());
    /**
     * Keys are EVENT_ID texts already accepted, and the value is only a marker, so presence alone
     * means seen. Entries stay until clearProcessedEvents.
     */
    private Hashtable<String, Boolean> processedEventIds = new Hashtable<String, Boolean>();
    /**
     * Created on the first addListener call; null means nobody has registered yet, which every
     * reader checks. Being a list, it keeps duplicates, so a listener added twice is notified
     * twice.
     */
    private LinkedList<IFEPushListener<T>> listeners = null;


    protected Integer service = null;



    public synchronized void addListener(IFEPushListener<T> listener) {
        if (listeners == null) {
            listeners = new LinkedList<IFEPushListener<T>>();
        }
        listeners.add(listener);
    }


    public synchronized void removeListener(IFEPushListener<T> listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }


    /**
     * Runs under the instance lock, so listeners are called one at a time, and add or remove calls
     * wait until the whole round, including logStatistic, is done.
     */
    private synchronized void notifyListeners(FEPushEvent<T> event) {
        if (listeners == null) {
            return;
        }
        long startTime = System.currentTimeMillis();
        for (IFEPushListener<T> listener : listeners) {
            // A failure in one listener is logged and does not keep the remaining listeners from
            // receiving the event.
            try {
                listener.pushPerformed(event);
            } catch (Exception e) {
                logger.log(1, e);
            }
        }
        logStatistic(event, startTime);
    }

    /**
     * Removes the QueueingPushReceiver that wraps the given listener.
     *
     * @param unqueuedListener the listener wrapped by the QueueingPushReceiver to remove.
     */
    public synchronized void removeQueuedPushListener(IFEPushListener<T> unqueuedListener) {
        if (listeners == null) {
            return;
        }
        for (IFEPushListener<T> testListener : listeners) {
            if (testListener instanceof QueueingPushReceiver
                    && ((QueueingPushReceiver) testListener).delegate == unqueuedListener) {
                removeListener(testListener);
                // Returning right after the removal stops the loop from going on over the list it
                // has just changed; only the first matching wrapper is removed.
                return;
            }
        }
    }


    public void clearProcessedEvents() {
        processedEventIds.clear();
    }


    protected boolean isMessageAlreadyProcessed(Document doc) throws Exception {
        // first get the messages root node, i.e. the
        // single children of the document node. Since a message
        // should look like
        // <push>
        //  ...content...
        // </push>
        //
        Node root = findChildNode("push", doc.getChildNodes());
        // A missing root throws, which messageArrived logs as a processing error and answers with
        // null.
        if (root == null) {
            throw new Exception("root element <push> not found");
        }
        // Only direct children of the push element are searched. For example, a push element
        // holding an EVENT_ID element with text 42 yields "42": the first time, the method records
        // it and returns false; the second time, it returns true.
        String eventIdStr = getChildValue("EVENT_ID", root.getChildNodes());
        if (eventIdStr != null) {
            try {
                if (processedEventIds.get(eventIdStr) == null) {
                    processedEventIds.put(eventIdStr, trueValue);
                    return false;
                } else {

                    logger.log(4, "Service '" + getServiceName() + "' filtering Push Event: " + root);
                    return true;
                }
            } catch (NumberFormatException nfe) {
                logger.log(1, "Service '" + getServiceName() + "' - EventID '" + eventIdStr + "' is not a number", nfe);
            }
        } else {
            logger.log(2, "Event Filter could not find tag <EVENT_ID>");
            return false;
        }

        return false;
    }

    /**
     * hilfsmethode fr dem vergessenen xpath zum knotenwert
     */
    private static String getChildValue(String childName, NodeList children) {
        Node node = findChildNode(childName, children);
        // Returns the value of the first child only, so an element whose first child is text gives
        // that text, while an empty element gives null and the message is not filtered.
        if (node != null && node.getFirstChild() != null) {
            return node.getFirstChild().getNodeValue();
        }
        else {
            return null;
        }
    }


    private static Node findChildNode(String childName, NodeList children) {
        int leng = children.getLength();
        for (int i = 0; i < leng; i++) {
            Node node = children.item(i);
            if (childName.equals(node.getNodeName())) {
                return node;
            }
        }
        return null;
    }


    public void forcePush(String alternateMessageText) {
        messageArrived(alternateMessageText);
    }


    public FEPushEvent<T> messageArrived(String xmlMessage) {
        FEPushEvent<T> event = null;
        try {
            logger.log(5, xmlMessage);
            Document doc = MessageHelper.getMsgDocument(xmlMessage);
            if (isMessageAlreadyProcessed(doc)) {
                return null;
            }
            event = createEvent(doc);
            notifyListeners(event);
        } catch (SAXException e) {
            logger.log(1, "Tick '" + getServiceName() + "' - Error parsing xml: " + xmlMessage, e);
        } catch (IOException e) {
            logger.log(1, "Tick '" + getServiceName() + "' - Error parsing xml: " + xmlMessage, e);
        } catch (Exception e) {
            logger.log(1, "Tick '" + getServiceName() + "' - Processing error: " + xmlMessage, e);
        }

        // Null on a repeat or when parsing or the duplicate check fails; once createEvent has run,
        // the event is returned even if delivery threw afterwards.
        return event;
    }


    /**
     * Conversion errors are logged and still produce an event with a null DTO, tagged with the
     * current service id.
     */
    public final FEPushEvent<T> createEvent(Document doc) {
        T dto = null;
        try {
            dto = convertToDTO(doc);
        } catch (Exception e) {
            logger.log(1, e);
        }
        return new FEPushEvent<T>(dto, service);
    }

    public abstract String getServiceName();

    public abstract T convertToDTO(Document doc);

    public abstract void logStatistic(FEPushEvent<T> event, long receiveTime);


    public Integer getServiceId() {
        return service;
    }


    protected void setServiceId(Integer serviceId) {
        this.service = serviceId;
    }


    private static final Boolean trueValue = new Boolean(true);

}
