/*
 * Writes one semicolon-separated statistic line per brokerage request to a dedicated log4j logger,
 * and can return that log decrypted, zipped and Base64 encoded, or delete it. Startup runs
 * loadService, then initLog4jProperties, which configures log4j from an XML resource, caches the
 * logger's appenders by name, builds the DES ciphers from a classpath key file and, if the user
 * configuration asks for it, attaches the appender "StatisticAppender". The logStatistic overloads
 * turn either XML request and answer documents or cached order objects into lines of the same
 * field layout, and send them through writeLine. The flags and the appender map are static and
 * shared by all instances, while the ciphers and key belong to the instance that ran
 * initialization.
 */
package com.brataza.brokerage.startrader.util;

import com.brataza.brokerage.startrader.businessmodel.CSObjectsSet;
import com.brataza.brokerage.startrader.businessmodel.MessageEntries;
import com.brataza.brokerage.startrader.businessmodel.MessageEntry;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.impl.data.DataSet;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.clientcore.csvalues.ICSOrderStatus;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.com.IStatisticLogger;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.util.CSDailyRollingFileAppender;
import com.brataza.util.ClassResolver;
import com.sun.crypto.provider.SunJCE;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.Security;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.apache.log4j.Appender;
import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.xml.DOMConfigurator;
import org.osgi.framework.BundleContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.Base64;

/**
 * A transaction statistic logger. Statistic lines are written to the log4j logger "StatisticLogger";
 * the log4j appender "StatisticAppender" configured in the log4j configuration stores them encrypted.
 * <P> 
 * Statistic logging is switched on or off with the setStatisticLoggingOnOff method:
 * <pre>
 *    statisticLogger.setStatisticLoggingOnOff(true);
 * </pre>
 * While it is on, any call to a logStatistic method writes a line to the statistic log.
 * getStatisticData returns the decrypted log file, zipped and Base64 encoded.
 * <pre>
 *    String data = statisticLogger.getStatisticData();
 * </pre>
 */
public class StatisticLogger extends AbstractOSGiService implements IStatisticLogger
{
    /** issues single messages */
    static Logger logger = Logger.getLogger( StatisticLogger.class );
    
    /** true/false: statistic logging has been initialized with log4j properties or not */
    private static boolean initialized = false;
    /** true/false: logging of statistic is on or off */
    private static boolean statisticLoggingOn = false;
    /** the appenders of the statistic logger as set up by the log4j configuration */
    private static HashMap<String, Appender> appenders = new HashMap<String, Appender>();
    
    /**
     * Order request types whose successful answers add order fields to a line; keys and values are
     * identical and only containsKey is used.
     */
    private static HashMap<String, String> orderRequests = createOrderRequestsHashMap();
    /**
     * Statistic lines go to this log4j logger, not to the class's own logger, so that only the
     * appenders configured for "StatisticLogger" receive them.
     */
    private static org.apache.log4j.Logger log4jLogger = org.apache.log4j.Logger.getLogger("StatisticLogger");
    
    /**
     * Each line starts with this separator, so its first field is always empty.
     */
    private static final String SEPARATOR = ";";
    /** The cipher encoding statistic data */
    private Cipher encryptCipher;
    /** The cipher for decoding the statistic data */
    private Cipher decryptCipher; 
    /** Secret key for encryption and decryption */
    private SecretKey secretKey; 
    
    /**
     * Assigns the static field as well as returning the map, so the field already holds the map
     * while the initializer of the field is still running.
     */
    protected static HashMap<String, String> createOrderRequestsHashMap()
    {
        orderRequests = new HashMap<String, String>();
        orderRequests.put("MWOrdAdd", "MWOrdAdd");
        orderRequests.put("MWOrdCancel", "MWOrdCancel");
        orderRequests.put("MWOrdChange", "MWOrdChange");
        orderRequests.put("MWAcceptMQuote", "MWAcceptMQuote");
        orderRequests.put("MWAcceptQuote", "MWAcceptQuote");
        orderRequests.put("MWGetMQuote", "MWGetMQuote");
        orderRequests.put("MWGetQuote", "MWGetQuote");
        return orderRequests;
    }
   
    /**
     * Declares that this service needs the configuration and user configuration services, which
     * loadService and initLog4jProperties look up, and that it offers itself as IStatisticLogger.
     */
    protected void initService(BundleContext context)
    {
        setRequiredServices(new Class[] {IConfigurationService.class, IUserConfiguration.class});
        setProvidedServices(new Class[] {IStatisticLogger.class});
    }

    @Override
    protected void loadService()
    {
        // The superclass runs first so the required services are available to OSGiServices.get
        // below.
        super.loadService();
        IConfigurationService configurationService = OSGiServices.get(IConfigurationService.class);
        String log4jPropertiesName = configurationService.getString("application.log.log4jconfig");
        // Without the configuration key, log4j is never configured for statistics, the appender
        // map stays empty and logging can never be switched on.
        if (log4jPropertiesName != null)
        {
            initLog4jProperties(log4jPropertiesName);
        }
    }
    
	/**
	 * Get the log4j properties path and initialize the statistic logger.
	 * Log4jPropertiesUrl is in format:
	 * config/<country>[/<modification>]/<log4jPropertiesName>
	 * @param log4jPropertiesName name of the properties file.
	 */
    public void initLog4jProperties(String log4jPropertiesName) 
    {
    	try
    	{
	        // The resource path puts the optional modification between country and file name; for
	        // example country "de", no modification and name "log4j.xml" give
	        // "config/de/log4j.xml", and modification "x" gives "config/de/x/log4j.xml".
	        URL log4jPropertiesUrl = this.getClass().getClassLoader().getResource("config/" + 
	                ClassResolver.getCountrySmall() + 
	                (ClassResolver.getModificationSmall() != null ? "/" + ClassResolver.getModificationSmall() : "") + "/" + 
	                    log4jPropertiesName);            
            
	        // Initialization runs at most once; later calls only resolve the URL and return.
	        if ( ! initialized )
	        {
	            if ( log4jPropertiesUrl != null )
	            {
                    logger.log(3, "log4jPropertiesPath=" + log4jPropertiesUrl.getPath());
                    // read the log4j properties
                    DOMConfigurator.configure(log4jPropertiesUrl);
                    // Caches the appenders by name after configuration, so
                    // setStatisticLoggingOnOff can detach and reattach "StatisticAppender" later.
                    Enumeration appenderEnum = log4jLogger.getAllAppenders();
                    while (appenderEnum.hasMoreElements())
                    {
                        Appender appender = (Appender) appenderEnum.nextElement();
                        appenders.put(appender.getName(), appender);
                    }
                    // The ciphers must exist before logging is switched on, because activating the
                    // appender hands it the encrypt cipher and the key.
                    initCiphers();
	                IUserConfiguration userConfiguration = OSGiServices.get(IUserConfiguration.class);
	                if (userConfiguration.isStatisticLogging())
	                {
	                    setStatisticLoggingOnOff(true);
	                }
	                // Set only on success, so a missing resource or an exception leaves the flag
	                // false and a later call tries again.
	                initialized = true;
	            }
	            else logger.log(2, "log4jProperties path not found. Log4jPropertiesUrl: " + log4jPropertiesUrl);
	        }
    	}
    	catch(Exception e)
    	{
    		logger.log(1, e);
    	}
    }
      
    /**
     * On any failure the exception is logged and the cipher and key fields keep their earlier
     * values, null on first use.
     */
    private void initCiphers()
    {
        try
        {
            // create the cipher
            Security.addProvider(new SunJCE());
            // The raw DES key is read from a classpath resource; if it cannot be read,
            // readFromFile returns an empty array and DESKeySpec rejects it, which lands in the
            // catch below.
            byte[] rawKey = readFromFile(this.getClass().getClassLoader().getResourceAsStream("config/" + "econfig.dat"));
        // create a DESKeySpec object using the factory and use it to create the key
            DESKeySpec dks = new DESKeySpec(rawKey);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
            secretKey = skf.generateSecret(dks);
            // create the encryption cipher
            encryptCipher = Cipher.getInstance("DES/CFB8/NoPadding");
            // CFB8 works on single bytes, so ciphertext length equals plaintext length and no
            // padding is needed; both ciphers use the key's encoded bytes as IV so that decryption
            // reproduces what encryption wrote.
            encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(secretKey.getEncoded()));
            // create the decryption cipher
            decryptCipher = Cipher.getInstance("DES/CFB8/NoPadding");
            decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(secretKey.getEncoded()));
        }
        catch(Exception e)
        {
            logger.log(1, e);
        }
    }
    
    /**
     * Sizes the buffer from available() and fills it with a single read; on any exception,
     * including a null stream, it logs and returns an empty array instead of null.
     */
    public static byte[] readFromFile(InputStream is)
    {
        byte[] rawKey = null;
        try
        {
            rawKey = new byte[is.available()];
            is.read(rawKey);
            is.close();
        }
        catch(Exception e)
        {
            logger.log(1, e);
            rawKey = new byte[0];
        }
        return rawKey;
    }
        
    /**
     * Does nothing when the requested state equals the current one, so repeated calls do not add
     * the appender twice.
     */
    public void setStatisticLoggingOnOff(boolean onOff)
    {
        try
        {
            if ( onOff != isStatisticLoggingOn() )
            {
                if (onOff)
                {
                    Appender appender = appenders.get("StatisticAppender");
                    // The encrypting appender is activated only once, on its first switch-on;
                    // later switch-ons reuse the activated instance.
                    if ((appender instanceof CSDailyRollingFileAppender) && (!((CSDailyRollingFileAppender) appender).isActivated()))
                    {
                        ((CSDailyRollingFileAppender) appender).setActivateOptions(true);
                        ((CSDailyRollingFileAppender) appender).activateOptions(encryptCipher, secretKey);
                    }
                    log4jLogger.addAppender(appender);
                }
                else
                {
                    log4jLogger.removeAppender(appenders.get("StatisticAppender"));
                }
                // The flag changes only after the appender was attached or detached without an
                // exception, so a failure leaves the old state.
                statisticLoggingOn = onOff;
            }
        }
        catch(Exception e)
        {
            logger.log(1, e);
        }
    }
   
    public boolean isStatisticLoggingOn()
    {
        return statisticLoggingOn;
    }

    /**
     * Returns null when logging is off, when no file-based "StatisticAppender" exists, or when
     * reading fails.
     */
    @Override
    public String getStatisticData()
    {
        if ( !statisticLoggingOn )
        {
            return null;
        }
        String data = null;
        try
        {
            String filePath = null;
            Appender appender = appenders.get("StatisticAppender");
            if (appender instanceof DailyRollingFileAppender)
            {
                filePath = ((DailyRollingFileAppender) appender).getFile();
            }
            if ( filePath != null )
            {
                int len;
                byte[] buf = new byte[1024];
                // Decrypts the whole log file from its first byte; after the end of the stream the
                // cipher finishes and returns to its initialized state, so the same decrypt cipher
                // can serve the next call.
                CipherInputStream cis = new CipherInputStream(new FileInputStream(filePath), decryptCipher);
                ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
                // The decrypted bytes become a single zip entry named "data" at the highest
                // compression level.
                ZipOutputStream zipOutputStream = new ZipOutputStream(byteOutputStream);
                zipOutputStream.setLevel(9);
                ZipEntry ze = new ZipEntry("data");   
                try
                {
                    zipOutputStream.putNextEntry(ze);    
                }
                catch(Exception e) 
                {
                    logger.log(1, e);
                }
                while((len = cis.read(buf)) >= 0) 
                {
                    zipOutputStream.write(buf, 0, len);
                }
                cis.close();
                byteOutputStream.close();
                // The zip stream must be closed before toByteArray so that the zip's closing
                // records are in the buffer; closing a ByteArrayOutputStream first does not
                // discard its contents.
                zipOutputStream.close();
                // MIME Base64 breaks the text into lines of 76 characters, separated by the
                // platform line separator.
                data = Base64.getMimeEncoder(76, System.lineSeparator().getBytes()).encodeToString(byteOutputStream.toByteArray());
            }
        }
        catch(Exception e)
        {
            logger.log(1, e);
        }
        return data;
    }   
    
    /**
     * Logging is switched off first so the appender is detached from the logger, and the appender
     * is closed so its file is released before deletion.
     */
    @Override
    public void removeStatisticLog()
    {
        try
        {
            String filePath = null;
            Appender appender = appenders.get("StatisticAppender");
            if (appender instanceof DailyRollingFileAppender)
            {
                filePath = ((DailyRollingFileAppender) appender).getFile();
            }
            if ( filePath != null )
            {
                setStatisticLoggingOnOff(false);
                appender.close();
                File file = new File(filePath);
                file.delete();
            }
        }
        catch(Exception e)
        {
            logger.log(1, e);
        }
    }       
    
    /**
     * Writes at DEBUG level, so a line only reaches the appender if the log4j configuration lets
     * DEBUG through for this logger.
     */
    private void writeLine(String data)
    {
        try
        {
            log4jLogger.debug(data);
        }
        catch(Exception e)
        {
            logger.log(1, e);
        }
    }
    
    /**
     * Builds eight fields (an empty one, session id, statistic id, user id, request type, detail,
     * answer time, error code) followed by eight more separators, so every line has the same field
     * count whether or not order data is present.
     */
    public void logStatistic(Document reqDoc, Document answerDoc, String statisticId, String requestType, String requestDetail, long time, long answerTime)
    {
        // log the statistics only if the session or the user has activated the statistics logging
        if ( OSGiServices.get(Session.class).sendClientStatistic() 
                || OSGiServices.get(IUserConfiguration.class).isStatisticLogging() )
        {
            String logData = null;
            try
            {
                // Even when the session or the user asks for statistics, nothing is written unless
                // logging was switched on.
                if (!statisticLoggingOn) return;
                String userId = OSGiServices.get(Session.class).getLoginInformation().getUserId().getSystemValue();    
                String sessionId = OSGiServices.get(Session.class).getClientUniqueId();                    
                
                Element answerElement = answerDoc.getDocumentElement();                
                
                // DOM returns an empty string for a missing attribute, so an answer without
                // "errorcode" takes the branch without order fields.
                String errorcode = getAttributeValue(answerElement, "errorcode");
                logData = SEPARATOR + sessionId + SEPARATOR + statisticId + SEPARATOR + 
                        userId + SEPARATOR + requestType + SEPARATOR + requestDetail + SEPARATOR + 
                        Long.toString(answerTime) + SEPARATOR + errorcode ;
                    
                // Order fields are added only for a zero error code and a request type in
                // orderRequests; for example a failed MWOrdAdd with errorcode "12" gets eight
                // empty fields.
                if ("0".equals(errorcode) && orderRequests.containsKey(requestType))
                {
                    // on success we have to add some data
                    Element reqElement = reqDoc.getDocumentElement(); 
                    String orderno = getElementText(answerElement, "ORDERNO");                	
                    // For these three types the order details come from the request document; for
                    // the other order requests they come from the answer.
                    if ("MWOrdAdd".equals(requestType) || "MWAcceptQuote".equals(requestType) || "MWGetQuote".equals(requestType))
                    {
                    	 // Appends VALIDATE_ONLY, order number and status, then the five
                    	 // separators of buildOrderDetails, giving the eight separators of the
                    	 // else branch.
                    	 logData += SEPARATOR + getElementText(reqElement, "VALIDATE_ONLY") + SEPARATOR + orderno + SEPARATOR + getElementText(answerElement, "STATUS") + 
                         					buildOrderDetails(reqElement);
                    }                        
                    else
                    {                        
                        logData += SEPARATOR + getElementText(reqElement, "VALIDATE_ONLY") + SEPARATOR + orderno + SEPARATOR + getElementText(answerElement, "STATUS") + 
                                            buildOrderDetails(answerElement);
                    }
                }
                else logData += SEPARATOR + SEPARATOR + SEPARATOR + SEPARATOR + SEPARATOR + SEPARATOR + SEPARATOR + SEPARATOR;
                writeLine(logData);
            }
            catch(Exception e)
            {
                // A line already built is still written on failure; if the failure happened while
                // adding order fields, that line lacks its trailing fields.
                if ( logData != null ) writeLine(logData);
                logger.log(1, e);
            }
        }
    }

    /**
     * Dispatches on the runtime type with an empty request detail; any object that is not a
     * DataSet is cast to CSObjectsSet, and a failing cast is only logged.
     */
    public void logStatistic(Object messageCache, String statisticId, String requestType, long time, String answerTime)
    {
        try
        {
            if ( messageCache instanceof DataSet )
            {
                logStatistic((DataSet) messageCache, statisticId, requestType, "", time, answerTime);
            }
            else 
            {
                logStatistic((CSObjectsSet) messageCache, statisticId, requestType, "", time, answerTime);
            }
        }
        catch(Exception e)
        {
            logger.log(1, e);
        }
    }
    
    /**
     * With answerTime "0" the order values are read by numeric tag and passed to the string
     * overload; any other answer time produces a line with eight empty trailing fields.
     */
    public void logStatistic(CSObjectsSet messageCache, String statisticId, String requestType, String requestDetail, long time, String answerTime)
    {
        String logData = null;
        try
        {
            if ( !statisticLoggingOn ) return;
            
            if ("0".equals(answerTime))
            {
                String status = "";
                if ( messageCache instanceof OrderAttributes )
                {
                    MessageEntries orderMessages = ((OrderAttributes) messageCache).getOrderMessages();
                    // The status comes from the latest order message, and stays empty when the
                    // object holds no order messages or the entry is null.
                    if ( orderMessages != null && orderMessages.size() > 0 )
                    {
                        MessageEntry messageEntry = orderMessages.getEntry(orderMessages.getIndexOfLatestMessage());
                        status = (messageEntry != null ? getValue(messageEntry, 329) : "");
                    }
                }
                logStatistic(getValue(messageCache, 13), getValue(messageCache, 1),
                    	     getValue(messageCache, 0), getValue(messageCache, 3),
                    		 getValue(messageCache, 56), getValue(messageCache, 8), 
                    		 status, statisticId, requestType, requestDetail, time, answerTime);
            }
            else
            {
                String userId = OSGiServices.get(Session.class).getLoginInformation()
                                                                           .getUserId().getSystemValue();
                String sessionId = OSGiServices.get(Session.class).getClientUniqueId();
                logData = SEPARATOR + sessionId + SEPARATOR + statisticId + SEPARATOR + 
                				userId + SEPARATOR + requestType + SEPARATOR + requestDetail + SEPARATOR + 
                				"0" + SEPARATOR + answerTime;
                
                logData += SEPARATOR + SEPARATOR + SEPARATOR + SEPARATOR + SEPARATOR + SEPARATOR + SEPARATOR + SEPARATOR;
                writeLine(logData);
            }
        }
        catch(Exception e)
        {
            if ( logData != null ) writeLine(logData);
            logger.log(1, e);
        }
    }   
    
    /**
     * Same flow as the CSObjectsSet overload, but values are looked up by their value interface
     * class instead of a numeric tag.
     */
    public void logStatistic(DataSet messageCache, String statisticId, String requestType, String requestDetail, long time, String answerTime)
    {
        String logData = null;
        try
        {
            if ( !statisticLoggingOn ) return;
            
            if ("0".equals(answerTime))
            {
                String status = "";
                if ( messageCache instanceof OrderAttributes )
                {
                    MessageEntries orderMessages = ((OrderAttributes) messageCache).getOrderMessages();
                    if ( orderMessages != null && orderMessages.size() > 0 )
                    {
                        MessageEntry messageEntry = orderMessages.getEntry(orderMessages.getIndexOfLatestMessage());
                        status = (messageEntry != null ? getValue(messageEntry, 329) : "");
                    }
                }
                logStatistic(getValue(messageCache, ICSOrderNumber.class), getValue(messageCache, ICSOrderStatus.class),
                    	     getValue(messageCache, ICSOrderType.class), getValue(messageCache, ICSOrderAmount.class),
                    		 getValue(messageCache, ICSSecurityCode.class), getValue(messageCache, ICSStockExchangeId.class), 
                    		 status, statisticId, requestType, requestDetail, time, answerTime);
            }
            else
            {
                String userId = OSGiServices.get(Session.class).getLoginInformation()
                                                                           .getUserId().getSystemValue();
                String sessionId = OSGiServices.get(Session.class).getClientUniqueId();
                logData = SEPARATOR + sessionId + SEPARATOR + statisticId + SEPARATOR + 
                				userId + SEPARATOR + requestType + SEPARATOR + requestDetail + SEPARATOR + 
                				"0" + SEPARATOR + answerTime;
                
                logData += SEPARATOR + SEPARATOR + SEPARATOR + SEPARATOR + SEPARATOR + SEPARATOR + SEPARATOR + SEPARATOR;
                writeLine(logData);
            }
        }
        catch(Exception e)
        {
            if ( logData != null ) writeLine(logData);
            logger.log(1, e);
        }
    }   
    
    /**
     * The literal "0" precedes answerTime in the base fields; only answerTime "0" appends the
     * order values.
     */
    public void logStatistic(String orderNo, String status, String orderType, String amount, String wkn, String stockExchangeID, String errorCodes, String statisticId, String requestType, String requestDetail, long time, String answerTime)
    {
        String logData = null;
        try
        {
            if ( !statisticLoggingOn ) return;
            
            String userId = OSGiServices.get(Session.class).getLoginInformation()
                                                                       .getUserId().getSystemValue();
            String sessionId = OSGiServices.get(Session.class).getClientUniqueId();
            
            logData = SEPARATOR + sessionId + SEPARATOR + statisticId + SEPARATOR + userId + SEPARATOR + 
            					requestType + SEPARATOR + requestDetail + SEPARATOR + "0" + SEPARATOR + answerTime;
                
            if ("0".equals(answerTime))
            {
                // Starts with an empty field, then the seven values, giving eight separators just
                // like the empty branch below.
                logData += SEPARATOR + SEPARATOR + orderNo + SEPARATOR + 
                			status + SEPARATOR + orderType + SEPARATOR + amount + SEPARATOR + wkn + SEPARATOR + 
                			stockExchangeID + SEPARATOR + errorCodes;
            }
            else logData += SEPARATOR + SEPARATOR + SEPARATOR + SEPARATOR + SEPARATOR + SEPARATOR + SEPARATOR + SEPARATOR;
            writeLine(logData);
        }
        catch(Exception e)
        {
            if ( logData != null ) writeLine(logData);
            logger.log(1, e);
        }
    }
    
    /**
     * Returns five separators around four element texts, so the result both begins and ends with a
     * separator.
     */
    private String buildOrderDetails(Element answerElement)
    {
        return (SEPARATOR + getElementText(answerElement, "ORDERTYPE") + SEPARATOR + 
                            getElementText(answerElement, "SECURITY_NOMINAL_AMOUNT") +    SEPARATOR + 
                            getElementText(answerElement, "SECURITY_WKN") + SEPARATOR + 
                            getElementText(answerElement, "STOCKEXCHANGE_ID") + SEPARATOR);
    }
    
    /**
     * Takes the text of the first matching descendant; an element without a child node makes
     * getFirstChild null, the exception is logged, and the result is an empty string.
     */
    private String getElementText(Element parent, String tag)
    {
        String textNode = "";
        try
        {
            NodeList orderNoList = parent.getElementsByTagName(tag);
            if (orderNoList.getLength() != 0) textNode = orderNoList.item(0).getFirstChild().getNodeValue();
        }
        catch ( Exception e)
        {
            logger.log(1, e);
        }
        return (textNode == null ? "" : textNode);
    }

    /**
     * Returns an empty string for a missing value or one flagged null, otherwise its system value.
     */
    public String getValue(CSObjectsSet messageCache, int tag)
    {
        CSValue value = messageCache.get(tag);
        return (value == null || value.isNull() ? "" : value.getSystemValue());
    }

    /**
     * Same rule as the CSObjectsSet variant, with the value looked up by its class.
     */
    protected <T extends ICSValue> String getValue(DataSet messageCache, Class <T> valueClass)
    {
        ICSValue value = (ICSValue) messageCache.get(valueClass);
        return (value == null || value.isNull() ? "" : value.getSystemValue());
    }

    private String getAttributeValue(Element answerElement, String tag)
    {
        return (answerElement.getAttribute(tag));
    }

    public static void main(String[] args)
    {
    }
}
