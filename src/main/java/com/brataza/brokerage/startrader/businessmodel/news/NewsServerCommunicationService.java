package com.brataza.brokerage.startrader.businessmodel.news;

import com.brataza.brokerage.startrader.businessmodel.ResourceManager;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.news.INewsEntry;
import com.brataza.service.clientcore.csvalues.ICSAnswerNewsTimeout;
import com.brataza.service.clientcore.csvalues.ICSLatestNewsUrl;
import com.brataza.service.clientcore.csvalues.ICSNewsUrl;
import com.brataza.service.clientcore.csvalues.ICSReceivePeriod;
import com.brataza.service.clientcore.csvalues.ICSUpdateTime;
import com.brataza.service.com.backend.requests.CommunicationException;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.settings.UrlSecret;
import com.brataza.util.VariantInputStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This is the news reader. It executes the HTTP requests to the news server
 * and starts the parsing of the returned xml document.
 * 
 * @see NewsDAO
 * 
 */
public class NewsServerCommunicationService 
{

	/**
	 * Shared by all instances; messages use level 1 for errors, 4 for request details and 5 for
	 * connection details.
	 */
	static Logger logger = Logger.getLogger(NewsServerCommunicationService.class.getName());
	
            
    /**
     * Created lazily by getInstance; every later call returns this same object.
     */
    private static NewsServerCommunicationService instance = null;

    // The configuration values of the news service
    private ICSNewsUrl newsUrl;
    private ICSLatestNewsUrl latestNewsUrl;
    private ICSUpdateTime updateTime;
    private ICSReceivePeriod receivePeriod;
    private ICSAnswerNewsTimeout answerTimeout;
    private String urlSecret;
    
    /**
     * Time-of-day bounds "00:00:00" and "23:59:59", computed once in the constructor and joined to
     * a dd.MM.yyyy date in every day request.
     */
    private String dayStart;
    private String dayEnd;

    // The number of additional news entries to load while an update
    private int updateEntriesNumber;

    // The default handler of xml documents
    private DefaultHandler documentHandler = null;
    private DateFormat timeFormat;
    private DateFormat dateFormat;

    /**
     * Name of the base element in the user configuration that loadConfiguration reads its child
     * elements from.
     */
    private String configKey = "news_information";
    
    
    // The news id parameter for the request
    private static final String CNID1 = "cnid1";

    // News id comparator
    private static final String CNID1_OP = "cnid1op";

    // The first date parameter for the request
    private static final String CNDATE1 = "cndate1";

    // The last date parameter for the request
    private static final String CNDATE2 = "cndate2";

    // The first date comparator
    private static final String CNDATE1_OP = "cndate1op";

    // The last date comparator
    private static final String CNDATE2_OP = "cndate2op";

    /**
     * Gets the one and only instance of the NewsServerCommunicationService.
     * 
     * @return The returning object of the news server communication
     *         class
     */
    public static NewsServerCommunicationService getInstance() 
    {
        // The first call builds the service and loads its configuration; later calls reuse it.
        if (instance == null) 
        {
            instance = new NewsServerCommunicationService();
        }

        return instance;
    }

   /**
     * Default constructor of the news server communication class. It loads all
     * the configurations parameter for the news service.
     */
    private NewsServerCommunicationService() 
    {
        // These two lookups take no default argument; loadConfiguration may replace both values
        // later.
        updateTime = OSGiServices.get(ICSValueFactory.class).get(ICSUpdateTime.class);
        receivePeriod = OSGiServices.get(ICSValueFactory.class).get(ICSReceivePeriod.class);
        
        try 
        {
        	// All three lookups share one try, so if the first throws, the two URLs also stay
        	// null; the error is only printed. The URLs start as the default of their CS value
        	// (NewsUrlKey in global.xml), empty where none is configured.
        	ICSValueFactory factory = OSGiServices.get(ICSValueFactory.class);
        	answerTimeout = factory.get(ICSAnswerNewsTimeout.class, "");
        	newsUrl = factory.get(ICSNewsUrl.class, factory.get(ICSNewsUrl.class).getDefaultValue());
        	latestNewsUrl = factory.get(ICSLatestNewsUrl.class, factory.get(ICSLatestNewsUrl.class).getDefaultValue());
        } catch(Exception e) {
        	e.printStackTrace();
        }
        
        // German locale patterns; the date part has day, month and four-digit year separated by
        // dots, as the news server query expects.
        this.timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.GERMAN);
        this.dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
        // Only the time of day is kept from this calendar, so which day it holds does not matter.
        GregorianCalendar cal = new GregorianCalendar();
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DATE), 0, 0, 0);
        this.dayStart = this.timeFormat.format(cal.getTime());

        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DATE), 23, 59, 59);
        this.dayEnd = this.timeFormat.format(cal.getTime());

        // Runs last so values from the configuration file override the defaults fetched above.
        loadConfiguration();
    }

    /**
     * @return newsUrl
     */
    public ICSNewsUrl getNewsUrl() 
    {
        return this.newsUrl;
    }

    /**
     * @return updateTime
     */
    public ICSUpdateTime getUpdateTime() 
    {
        return this.updateTime;
    }
    
    public ICSAnswerNewsTimeout getAnswerTimeout() 
    {
        return this.answerTimeout;
    }

    /**
     * @return updateTime as long
     */
    public long getUpdateTimeLong() 
    {
        // An unset value falls back to its default string, which must parse as a long or a
        // NumberFormatException is thrown.
        return this.updateTime.isNull()? Long.parseLong(this.updateTime.getDefaultValue()) : this.updateTime.toInt();
    }
    
    /**
     * @return receivePeriod as long
     */
    public long getReceivePeriodLong() 
    {
        return this.receivePeriod.isNull()? Long.parseLong(this.receivePeriod.getDefaultValue()) : this.receivePeriod.toInt();
    }

    /**
     * @return returns the url secret
     */
    public String getUrlSecret() 
    {
    	// Never returns null; gives "" when no url_secret was configured.
    	return ( this.urlSecret == null ) ? "" : this.urlSecret;
    }
    
    /**
     * Sends the request to the latest news url of the news web-service,
     * extended by the given query string.
     */
    public synchronized Collection sendRequest(String queryString) throws CommunicationException
    {
        // Create the url of the request
        URL url = null;
        Collection answer = null;
        try 
        {
        	// Build the news query
        	String baseUrl = this.latestNewsUrl.getSystemValue();
        	// An empty latest-news URL skips the request and returns null rather than an empty
        	// collection.
        	if (baseUrl.length() == 0)
        	{
        	     return null;
        	} 
        	
        	// The query string is appended verbatim, so it must bring its own separators such as
        	// "&".
        	String urlString = baseUrl + queryString;
        	logger.log(4, "News request: " + urlString);
            url = new URL(urlString);
            answer = this.fetchNews(url);
        } 
        catch (MalformedURLException ex) 
        {
            // A malformed URL is only logged and null is returned; a CommunicationException from
            // fetchNews passes through to the caller.
            logger.log(1, ex);
        }

        if (answer != null)
        {
            logger.log(4, answer.size() + " news are found");
        }
        return answer;
    }
    
    /**
     * Sends the request to the news web-service for the news of the given day,
     * optionally limited by the given news id and direction.
     */
    public synchronized Collection<INewsEntry> sendRequest(Date date, String lastNewsId, String direction) throws CommunicationException
    {
        URL url = null;
        Collection<INewsEntry> answer = null;
        String encodedStart = null;
        String encodedEnd = null;
        try 
        {
        	String queryDate1 = null;
        	String cnidLimit = null;
        	
        	// A null date means today.
        	if (date != null)
        	{
        	    queryDate1 = this.dateFormat.format(date);
        	} 
        	else 
        	{
                // if we have no date, take the newest news
                queryDate1 = this.dateFormat.format(GregorianCalendar.getInstance().getTime());
        	}
        	
            try 
            {
                // URL encoding turns the space into "+" and each ":" into "%3A", so "00:00:00"
                // goes out as "00%3A00%3A00".
                encodedStart = URLEncoder.encode(queryDate1 + " " + this.dayStart, "ISO-8859-1");
            } 
            catch (Exception ex) 
            {
                // the start time stays unset
            }

            try 
            {
                encodedEnd = URLEncoder.encode(queryDate1 + " " + this.dayEnd, "ISO-8859-1");
            } 
            catch (Exception ex) 
            {
                // the end time stays unset
            }

            // Append the time of news in the querystring
            String dateQuery = "&" + CNDATE1 + "=\"" + encodedStart + "\"&" + CNDATE1_OP + "=\"" + "greater" + "\"&"
                    + CNDATE2 + "=\"" + encodedEnd + "\"&" + CNDATE2_OP + "=\"" + "smaller" + "\"";

            // Without a last id the whole day is requested with no id limit.
            if ( lastNewsId != null ) 
            {
            	// wenn die zu holende News-ID größer als die letzte angezeigte ist, ziehe updateEntriesNumber ab,
            	// damit diese Einträge für die aktuelle Seite ebenfalls heruntergeladen werden
                if ("greater".equals(direction)) 
                {
                    // With lastNewsId "1000" and updateEntriesNumber 5 the request asks for ids
                    // greater than "995". A non-numeric id throws NumberFormatException, which the
                    // MalformedURLException handler does not catch.
                    lastNewsId = Integer.toString(Integer.parseInt(lastNewsId) - this.updateEntriesNumber);
                    cnidLimit = "&" + CNID1 + "=\"" + lastNewsId + "\"&" + CNID1_OP + "=\"" + direction + "\"";
                } 
                else 
                {
                    // Other directions pass the id through unchanged.
                    cnidLimit = "&" + CNID1 + "=\"" + lastNewsId + "\"&" + CNID1_OP + "=\"" + direction + "\"";
                }
            }
            else  
            {
                cnidLimit = "";
            }
            
            // Date bounds always come first, followed by the optional id limit.
            String queryString = dateQuery + cnidLimit;
            // Build the news query
            String urlString = this.newsUrl.getSystemValue() + queryString;
            logger.log(4, "News request: " + urlString);
            
            url = new URL(urlString);
            answer = this.fetchNews(url);
            logger.log(4, answer.size() + " news are found");
        } 
        catch (MalformedURLException ex) 
        {
            logger.log(1, ex);
        }

        return answer;
    }
    
    /**
     * Fetching news from the given url
     * 
     * @param url The url to fetch news
     */
    private Collection<INewsEntry> fetchNews(URL url) throws CommunicationException
    {
        VariantInputStream vinput = null;
        SAXParser parser = null;
        HttpURLConnection feedConnection = null;
        InputSource src = null;

        // Returns the parsed entries; on a SAX error it returns the entries parsed so far, and any
        // other failure becomes a CommunicationException.
        try 
        {
        	logger.log(5, "Connecting to " + url.toString() + " ...");
        	long timerStart = System.currentTimeMillis();
            
        	feedConnection = ( HttpURLConnection ) url.openConnection();  
        	// The configured answer timeout (milliseconds) bounds the connect and each read; without
        	// one they wait as long as the server takes.
        	if (this.answerTimeout != null && !this.answerTimeout.isNull())
        	{
        	    int timeout = (int) Math.min(this.answerTimeout.toInt(), Integer.MAX_VALUE);
        	    feedConnection.setConnectTimeout(timeout);
        	    feedConnection.setReadTimeout(timeout);
        	}
            
        	vinput = new VariantInputStream(feedConnection.getInputStream());

            // initialize the parser without resolving external entities
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // Keeps the parser from fetching external entities referenced by the returned
            // document.
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser = parserFactory.newSAXParser();

            // now fetch the document
            {
                // A new handler per request. The field is shared, but fetchNews is only called
                // from the synchronized sendRequest methods.
                this.documentHandler = new NewsDocumentHandler();
                src = new InputSource(vinput);
                
                // Measures only connecting and opening the stream, because it is logged before
                // parsing starts.
                logger.log(4, "NewsServerCommunicationService request time: " + (System.currentTimeMillis() - timerStart));
                parser.parse(src, documentHandler);
            }

            // return our collection of news
            return ((NewsDocumentHandler) this.documentHandler).getNews();
        } 
        catch (SAXException ex) 
        {
            logger.log(1, ex);
            // Entries read before the malformed part are still returned.
            return ((NewsDocumentHandler) this.documentHandler).getNews();
        } 
        catch (Exception ex) 
        {
        	logger.log(1, ex);
        	// The caller gets the localized "CouldntGetNews" text as the message.
        	ResourceManager rm = OSGiServices.get(ResourceManager.class);
        	throw new CommunicationException( 
        				CommunicationException.SYSTEM_ERROR, rm.getLocalizedString("CouldntGetNews",null)
        	        );
        } 
        finally
        {
            try 
            {
            	// Runs on success and on failure; errors while disconnecting are only logged.
            	feedConnection.disconnect();
            } 
            catch (Exception e) 
            {
                logger.log(1, e);
            }
        }
    }

    /**
     * Loads the news urls, the number of update entries, the update-time, the
     * receive period, the answer timeout and the url secret for the news from
     * the configuration xml-file.
     */
    private void loadConfiguration() 
    {
        // Get the news-node from the config xml file
        Element newsParamElement = OSGiServices.get(IUserConfiguration.class).getBaseElement(this.configKey);
        NodeList newsParamNodes = null;
        // With no news_information element, the constructor's values stay and the application url
        // secret is not set.
        if (newsParamElement != null) {
            newsParamNodes = newsParamElement.getChildNodes();
        }

        // Load the news-url information
        if (newsParamNodes == null) {
            return;
        }

        String url = null; // Useful var for the url

        // Start the search
        for (int i = 0; i < newsParamNodes.getLength(); i++) 
        {
            // Only element children count, so whitespace text nodes are skipped. A repeated
            // element name overrides the earlier value.
            if (newsParamNodes.item(i) instanceof Element) 
            {
            	// check for the base url element
                if (newsParamNodes.item(i).getNodeName().equals("base_url")) 
                {
                    url = newsParamNodes.item(i).getTextContent();
                    
                    try 
                    {
                    	this.newsUrl = OSGiServices.get(ICSValueFactory.class).get(ICSNewsUrl.class, url);
                    } catch (Exception e)
                    {
                    	e.printStackTrace();
                    }
                } 
                else if (newsParamNodes.item(i).getNodeName().equals("latest_url"))
                {
                	url = newsParamNodes.item(i).getTextContent();
                    
                    try 
                    {
                    	this.latestNewsUrl = OSGiServices.get(ICSValueFactory.class).get(ICSLatestNewsUrl.class, url);
                    } catch (Exception e)
                    {
                    	e.printStackTrace();
                    }
                    
                } 
                else if (newsParamNodes.item(i).getNodeName().equals("update_entries_number")) 
                {
                    try 
                    {
                        String entriesNum = newsParamNodes.item(i).getFirstChild().getNodeValue();
                        if ( entriesNum != null ) 
                        {
                            // On a parse error the previous value stays, which is 0 unless set
                            // earlier.
                            this.updateEntriesNumber = Integer.parseInt(entriesNum);
                        }
                    } 
                    catch (Exception ex) 
                    {
                        logger.log(1, ex);
                    }
                } 
                else if (newsParamNodes.item(i).getNodeName().equals("update_time")) 
                {
                	url = newsParamNodes.item(i).getTextContent();
                    
                    try 
                    {
                    	this.updateTime = OSGiServices.get(ICSValueFactory.class).get(ICSUpdateTime.class, url);
                    } catch (Exception e)
                    {
                    	e.printStackTrace();
                    }
                } 
                else if (newsParamNodes.item(i).getNodeName().equals("receive_news_period")) 
                {
                	url = newsParamNodes.item(i).getTextContent();
                    
                    try 
                    {
                    	this.receivePeriod = OSGiServices.get(ICSValueFactory.class).get(ICSReceivePeriod.class, url);
                    } catch (Exception e)
                    {
                    	e.printStackTrace();
                    }
                } 
                else if (newsParamNodes.item(i).getNodeName().equals("answerservtimeout")) 
                {
                	url = newsParamNodes.item(i).getTextContent();
                    
                    try 
                    {
                    	this.answerTimeout = OSGiServices.get(ICSValueFactory.class).get(ICSAnswerNewsTimeout.class, url);
                    } catch (Exception e)
                    {
                    	e.printStackTrace();
                    }
                } 
                else if (newsParamNodes.item(i).getNodeName().equals("url_secret")) 
                {
                    try 
                    {
                        String urlParam = newsParamNodes.item(i).getFirstChild().getNodeValue();
                        if ( urlParam != null 
                        	  && urlParam.trim().length() > 0 ) 
                        {
                            // Stored with a leading "&" so it can be appended to a query string
                            // directly; a blank value gives "".
                            this.urlSecret = "&" + urlParam; 
                        } 
                        else
                        {
                        	this.urlSecret = "";                      	
                        }
                    } 
                    catch (Exception ex) 
                    {
                        logger.log(1, ex);
                    }
                } 

            }
        }
        // set url secret for application 
        OSGiServices.get(IApplicationSettingsService.class).setValue(UrlSecret.class, this.urlSecret);
    }

    /**
     * Reads with the platform default charset and ends every line with "\n". The given stream is
     * always closed, and on a read error the text read so far is returned.
     */
    public String convertStreamToString(InputStream is) 
    {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String inputData= new String();
		try 
		{
			String line; 
			while((line = reader.readLine()) != null) 
			{
				inputData += line + "\n";
			}
		} catch(Exception e) 
		{
			logger.log(1, e);
		} finally 
		{
			try 
			{
				is.close();
			} catch (Exception e) 
			{
				logger.log(1, e);
			}
		}
		return inputData;
	}
    
	/**
	 * With user.dir "C:\app" and name "x.xml" the target is "C:\app\Cache\News\x.xml". Only the
	 * file is created here, not the folder, and existing content is overwritten.
	 */
	public void writeInputStreamToFile(InputStream inputStream, String targetFileName) 
	{

		String fileData = convertStreamToString(inputStream);
		
		try 
		{
			String rootDirectory = System.getProperty("user.dir");
			String targetFolder = rootDirectory + "\\Cache\\News\\";
			String targetFilePath = targetFolder + targetFileName;
			
			File targetFile = new File(targetFilePath);
			
		 	if ( !targetFile.exists() ) 
		 	{
		 		targetFile.createNewFile();
		 	}
	
		 	FileWriter fstream = new FileWriter(targetFile);
			try
			{
				fstream.write(fileData);
			} finally
			{
				fstream.close();
			}
			

		} catch (Exception e) 
		{
			logger.log(1, e);
		}

	}
}
