/*
 * Requests push-session data from the server through a request built from the inner
 * PushSessionTemplate, and turns the XML reply into push and abo settings. getPushSession runs
 * fillRequest, request.execute and parseReply in that order, and parseReply updates the push
 * configuration already stored in the application settings service. initAfterLogin instead parses
 * a given node list into fresh push and abo objects and stores both through storeSettings, even
 * when push parsing fails. parsePushSettings reads push type, authorization, expiry and COMPONENT
 * name/value pairs, including those of the matching proxy section. parseAboSettings reads the
 * link, chart authorization, products and order rights.
 */
package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.brokerage.startrader.businessmodel.AboAdministrationSettings;
import com.brataza.brokerage.startrader.businessmodel.IAboAdministrationSettings;
import com.brataza.brokerage.startrader.businessmodel.PushSessionConfigurationImpl;
import com.brataza.brokerage.startrader.businessmodel.ResourceManager;
import com.brataza.brokerage.startrader.businessmodel.exceptions.GetPushSessionException;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.mdal.config.PushSessionConfiguration;
import com.brataza.service.com.IErrorHandler;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.IRequestServiceFactory;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.com.fepush.IFrontEndPushManager;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IConfigurationService;
import com.brataza.update.config.UpdateConf;
import com.brataza.util.ClassifiedException;
import com.brataza.util.PushException;
import com.extensions.xml.DomHelper;

import java.util.Hashtable;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class requests the data necessary for session with the push server.
 * 
 */
public class GetPushSessionRequest
{
    /**
     * Configuration keys read as booleans by parseAboSettings. When one is true, every user gets
     * that order right whatever abo products the reply lists.
     */
    public static final String ORDERPUSH_AUTHORIZATION = "configuration.pushExecutions.orderpushForAll";
    public static final String ORDERTICKER_AUTHORIZATION = "configuration.pushExecutions.ordertickerForAll";
    
    /**
     * Created once by the constructor, so each call of getPushSession executes this same request
     * object again.
     */
    protected IRequest request;
    /**
     * Instance field initializers run before the constructor body, so the template already exists
     * when the constructor passes it to the request service.
     */
    private IRequestTemplate requestTemplate = new PushSessionTemplate();

    public GetPushSessionRequest()
    {      
        request = OSGiServices.get(IRequestServiceFactory.class).getDefaultRequestService().getRequest(requestTemplate, this);
    }
    
    /** Gets the infos from the server (request.execute()) and parses the reply. */
    public void getPushSession() throws ClassifiedException
    {
        // fillRequest must come before execute so that anything an override adds to the request
        // document is sent. parseReply must come after execute because it reads the reply
        // document.
        fillRequest();
        request.execute();
        parseReply();
    }

    /**
     * This method is a wrapper which starts the initialisation process .
     */
    protected void initAfterLogin(final NodeList childNodes) throws ClassifiedException, PushException
    {
        // Settings are parsed into fresh objects and then stored in application settings.
        // PushException and GetPushSessionException reach the caller; any other exception is
        // printed, the settings are stored and it is reported as a GetPushSessionException.
        final PushSessionConfigurationImpl pushConfig = new PushSessionConfigurationImpl();
        // These are fresh objects, not the ones already stored in the application settings. They
        // replace the stored ones only when storeSettings reaches its set calls.
        final AboAdministrationSettings aboSettings = new AboAdministrationSettings();

        try
        {
            // Push settings are parsed first. If they throw GetPushSessionException because the
            // reply carried an error code, the catch below still stores the abo settings together
            // with the push config as filled so far.
            parsePushSettings(pushConfig, childNodes);
            storeSettings(aboSettings, pushConfig, childNodes);
        }
        catch (final GetPushSessionException oe)
        {
            try
            {
                // A PushException from this second attempt is dropped, so the caller receives the
                // original GetPushSessionException.
                storeSettings(aboSettings, pushConfig, childNodes);
            }
            catch (final PushException pe)
            {
            }
            throw oe;
        }
        catch (final PushException pe)
        {
            throw pe;
        }
        catch (Exception e)
        {
            // Reached, for example, when EXPIRES_TIME is "12a": Long.parseLong throws
            // NumberFormatException and the trace is printed. Storing is then tried once more with
            // any failure ignored, and the caller gets a generic GetPushSessionException. A
            // ClassifiedException thrown by storeSettings lands here too.
            e.printStackTrace();
            try
            {
                storeSettings(aboSettings, pushConfig, childNodes);
            }
            catch (final Exception se)
            {
            }
            throw new GetPushSessionException(GetPushSessionException.SYSTEM_ERROR, OSGiServices.get(ResourceManager.class).getLocalizedString("CouldntGetPushSession"));
        }
    }

    /**
     * Abo settings are parsed before anything is stored, so a parse failure leaves both stored
     * entries unchanged. Otherwise the abo settings and then the push config are set under their
     * interface types. Only PushException and ClassifiedException leave this method.
     */
    private void storeSettings(final AboAdministrationSettings aboSettings, final PushSessionConfigurationImpl aConfig, final NodeList childNodes) throws ClassifiedException, PushException
    {
        try
        {
            parseAboSettings(aboSettings, childNodes);
            final IApplicationSettingsService ass = OSGiServices.get(IApplicationSettingsService.class);
            ass.set(IAboAdministrationSettings.class, aboSettings);
            ass.set(PushSessionConfiguration.class, aConfig);
        }
        catch (Exception e)
        {
            if (e instanceof PushException)
            {
                throw (PushException)e;
            }
            else
            if (e instanceof ClassifiedException)
            {
                throw (ClassifiedException)e;
            }
        }
    }

    /**
     * Returns the document element of the request; nothing is added to it.
     */
    protected Element fillRequest()
    {
        return request.getRequest().getDocumentElement();
    }

    /**
     * Parses the push settings from the reply into the stored push session
     * configuration.
     */
    protected void parseReply() throws ClassifiedException
    {
        // parsePushSettings looks for the settings inside the first node of the document's child
        // list.
        final Document doc = request.getReply();
        
        final IApplicationSettingsService ass = OSGiServices.get(IApplicationSettingsService.class);
        final PushSessionConfiguration cfg = ass.get(PushSessionConfiguration.class);
        
        // Only a config already stored as PushSessionConfigurationImpl is updated in place. When
        // none is stored (null) or it is another implementation, the test fails and the reply is
        // left unparsed without an error.
        if ( cfg instanceof PushSessionConfigurationImpl )
        {
            parsePushSettings((PushSessionConfigurationImpl)cfg, doc.getChildNodes());    
        }
    }

    /**
     * This method parses the push session configurator XML and fills the pushconf
     * with relevant information.
     * 
     * @param pushConfig
     *            The push session configuration to fill
     * @param someNodes
     *            Node list whose first node contains the push session configurator
     * @throws ClassifiedException
     */
    public void parsePushSettings(final PushSessionConfigurationImpl pushConfig, final NodeList someNodes) throws ClassifiedException
    {
        String errorText = "";
        String errorNumber = "";

        // NodeList.item returns null past the end, so an empty list also returns here and leaves
        // pushConfig untouched.
        if (someNodes == null || someNodes.item(0) == null)
        {
            return;
        }

        final NodeList parentElements = someNodes.item(0).getChildNodes();
        if (parentElements == null)
        {
            return;
        }

        // analyze aboadmlink
        final String aboadmlink = DomHelper.getElementValue(parentElements, "ABO_ADMINISTRATION_LINK");

        // analyze product of abo
        final Element elementPushAbos = DomHelper.getElement(parentElements, "ABO_PRODUCTS");

        if (elementPushAbos != null)
        {
            final NodeList someElements = elementPushAbos.getChildNodes();

            if (someElements != null)
            {
                for (int i = 0; i < someElements.getLength(); i++)
                {
                    // Skips text nodes such as whitespace between tags, elements not named
                    // ABOPRODUCT, and ABOPRODUCT elements without content.
                    if (!(someElements.item(i) instanceof Element) || !someElements.item(i).getNodeName().equals("ABOPRODUCT") || someElements.item(i).getFirstChild() == null)
                    {
                        continue;
                    }

                    final String product = someElements.item(i).getFirstChild().getNodeValue();
                    final String productType = DomHelper.getAttributeValue(someElements.item(i).getAttributes(), "type");

                    // Only products whose type attribute is "push" are passed to setPushType, one
                    // call per such product in document order.
                    if (productType.equals("push"))
                    {
                        pushConfig.setPushType(product);
                    }
                }
            }
        }

        final String authorized = DomHelper.getElementValue(parentElements, "AUTHORIZATION_FOR_PUSH");
        // Only the exact text "1" grants push. The flag is never set to false here.
        if (authorized != null && authorized.equals("1"))
        {
            pushConfig.setAuthorizationForPush(true);
        }

        // Error check, expiry and components are read only for an authorized config. Otherwise
        // those parts of the config are not changed.
        if (pushConfig.isAuthorizedForPush())
        {
            if (parentElements instanceof Element)
            {
                errorText = ((Element)parentElements).getAttribute("errordesc");
                errorNumber = ((Element)parentElements).getAttribute("errorcode");
                // An errorcode other than "0" ends the parse before expiry and components are
                // read. The message is errordesc, or the localized CouldntGetPushSession text when
                // errordesc is blank.
                if (errorNumber != null && !errorNumber.equals("0"))
                {
                	if (errorText.trim().length() == 0)
                	{
                		errorText = OSGiServices.get(ResourceManager.class).getLocalizedString("CouldntGetPushSession");
                	}
                    
                	throw new GetPushSessionException(GetPushSessionException.SYSTEM_ERROR, errorText);
                }
            }

            // Read the expires time
            final String expiresTime = DomHelper.getElementValue(parentElements, "EXPIRES_TIME");
            if (expiresTime != null)
            {
                // Parsed as a decimal long, so "3600" becomes 3600. Text that is not a number
                // throws NumberFormatException: the catch-all in initAfterLogin turns it into a
                // GetPushSessionException, while parseReply lets it through.
                pushConfig.setExpiresTime(Long.parseLong(expiresTime));
            }

            // one entry per component
            Hashtable components = new Hashtable();
            readComponents(components, parentElements);

            // add the components of the matching proxy settings
            final UpdateConf updateConf = UpdateConf.getUpdateInstance();
            if (updateConf.useProxy())
            { // call it only if proxy used
                // The update configuration picks the PROXY_SETTINGS section: "http" for an HTTP
                // proxy, otherwise "socks".
                final String which;
                if (updateConf.isHttpProxy())
                {
                    which = "http";
                }
                else
                {
                    which = "socks";
                }

                Element proxyElem = DomHelper.getElement(parentElements, "PROXY_SETTINGS","type",which);
                if (proxyElem != null)
                {
                    final NodeList proxyNodes = proxyElem.getChildNodes();
                    readComponents(components, proxyNodes);
                }
            }
            pushConfig.setHashtable(components);
        }
    }

    /**
     * Parses the abo administration settings (administration link, chart
     * authorization, abo products, order push and order ticker authorization).
     * 
     * @param aboSettings
     *            Settings to fill
     * @param someNodes
     *            Node list whose first node contains the settings
     */
    public void parseAboSettings(final AboAdministrationSettings aboSettings, final NodeList someNodes) throws ClassifiedException
    {
        final IFrontEndPushManager feps = OSGiServices.fetch(IFrontEndPushManager.class);
        
        String errorText = "";
        String errorNumber = "";

        if (someNodes == null || someNodes.item(0) == null)
        {
            return;
        }

        final NodeList parentElements = someNodes.item(0).getChildNodes();
        if (parentElements == null)
        {
            return;
        }

        // analyze aboadmlink
        final String aboadmlink = DomHelper.getElementValue(parentElements, "ABO_ADMINISTRATION_LINK");

        // An absent or empty link leaves the link already in aboSettings as it was.
        if (aboadmlink != null && !aboadmlink.equals(""))
        {
            aboSettings.setAboAdministrationLink(aboadmlink);
        }

        // analyze authorized for charts

        final String chartAuthorized = DomHelper.getElementValue(parentElements, "AUTHORIZATION_FOR_CHARTS");
        // As with push, only "1" grants chart access, and nothing here sets it back to false.
        if (chartAuthorized != null && chartAuthorized.equals("1"))
        {
            aboSettings.setAuthorizedForCharts(true);
        }

        // analyze product of abo
        final Element elementAbos = DomHelper.getElement(parentElements, "ABO_PRODUCTS");

        if (elementAbos != null)
        {
            final NodeList someElements = elementAbos.getChildNodes();
            String aboType = "";

            if (someElements != null)
            {
                for (int i = 0; i < someElements.getLength(); i++)
                {
                    if (!(someElements.item(i) instanceof Element) || !someElements.item(i).getNodeName().equals("ABOPRODUCT") || someElements.item(i).getFirstChild() == null)
                    {
                        continue;
                    }

                    final String aboProduct = someElements.item(i).getFirstChild().getNodeValue();
                    aboType = DomHelper.getAttributeValue(someElements.item(i).getAttributes(), "type");

                    // Each product is handed over with its type attribute. The order rights below
                    // look only at the products returned for type "pushOrder".
                    aboSettings.putAboProducts(aboType, aboProduct);
                }
            }
        }
        
        final boolean orderPushForAll = OSGiServices.get(IConfigurationService.class).getBoolean(ORDERPUSH_AUTHORIZATION);
        final boolean orderTickerForAll = OSGiServices.get(IConfigurationService.class).getBoolean(ORDERTICKER_AUTHORIZATION);
        
        final List pushOrderAbos = aboSettings.getAboProducts("pushOrder");
        
        // && binds tighter than ||, so the rule is forAll || (list present && contains package).
        // With both config flags false and a pushOrder list holding only "POI-PAKET", order push
        // becomes true and order ticker false. Unlike the chart flag, both rights are set to true
        // or false on every call.
        aboSettings.setAuthorizedForOrderPush(orderPushForAll || pushOrderAbos != null && pushOrderAbos.contains("POI-PAKET"));
        aboSettings.setAuthorizedForOrderTicker(orderTickerForAll || pushOrderAbos != null && pushOrderAbos.contains("PT-PAKET"));
    }

    /**
     * Reads components from node list and adds tuples to the hashtable for XML
     * creation afterwards.
     * 
     * @param components
     *            Hashtable to put key-value pairs in
     * @param parentElements
     *            NodeList with "COMPONENT" nodes
     */
    private void readComponents(final Hashtable components, final NodeList parentElements)
    {
        String name = "";
        String value = null;
        Node componentNode = null;
        // iterate backwards over the nodes
        if (parentElements != null)
        {
            // Walking backwards keeps the first COMPONENT of a name in document order. For host=A
            // followed by host=B, B is put first and then A overwrites it.
            for (int i = parentElements.getLength() - 1; i > -1; --i)
            {
                componentNode = parentElements.item(i);
                if (!(componentNode instanceof Element))
                {
                    continue;
                }

                final Element element = (Element)componentNode;
                if (!element.getNodeName().equals("COMPONENT"))
                {
                    continue;
                }
                name = element.getAttribute("name");

                // Components without a text child or with a null node value are skipped. This
                // keeps nulls out of the Hashtable, which rejects null keys and values.
                if (element.getFirstChild() == null || name == null || (value = element.getFirstChild().getNodeValue()) == null)
                {
                    continue;
                }

                components.put(name, value);
            }
        }
    }
    
    /**
     * Non-static inner template: both error messages are the localized CouldntGetPushSession text,
     * fetched on every call, and no error handler is supplied.
     */
    private class PushSessionTemplate implements IRequestTemplate
    {
    	public String getDefaultCommunicationErrorMessage()
    	{
    		return getDefaultErrorMessage();
    	}
    	
    	public String getDefaultErrorMessage()
    	{
    		return OSGiServices.get(ResourceManager.class).getLocalizedString("CouldntGetPushSession");
    	}
    	
    	public IErrorHandler getErrorHandler()
    	{
            return null; 
    	}
    	
    	public String getServiceName()
    	{
    		return "GetPushSession";
    	}
    }
}
