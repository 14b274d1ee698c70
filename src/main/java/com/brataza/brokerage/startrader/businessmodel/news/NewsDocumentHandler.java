package com.brataza.brokerage.startrader.businessmodel.news;

import com.brataza.brokerage.startrader.businessmodel.formaters.IFormaterFactory;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.news.INewsEntry;
import com.brataza.service.clientcore.csvalues.ICSBodyUrl;
import com.brataza.service.clientcore.csvalues.ICSNewsSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSRelevanceDate;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.clientcore.csvalues.ICSSubTitle;
import com.brataza.service.clientcore.csvalues.ICSTitle;
import com.brataza.service.clientcore.csvalues.ICSTitleId;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.nls.NLS;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TreeSet;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This handler handles the parsing of the news information received from the news server.
 *
 */
public class NewsDocumentHandler extends DefaultHandler {
	
	Logger logger = Logger.getLogger(NewsDocumentHandler.class.getName());
	//Following fields indicate in which xml field the handler is currently:
	
	/**Indicates that the handler is in the 'CN_ID', i.e. it is parsing the content of this field.*/
	boolean inId = false;
	/**Indicates that the handler is in the 'CN_TITLE', i.e. it is parsing content of this field*/
	boolean inTitle = false;
        /**Indicates that the handler is in the 'CN_URL', i.e. it is parsing content of this field*/
	boolean inUrl = false;
        /** Indicates that the handler is in the 'CN_RELEVANCE_DATE', i.e. it is parsing content of this field (The pubdate of news)*/
	boolean inRelevanceDate = false;
    	/**Indicates that the handler is in a 'ATTRIBUTE'*/
	boolean inAttribute = false;
	/**Indicates that the handler is in a 'A_NAME'*/
	boolean inAttrName = false;
    	/**Indicates that the handler is in a 'V_NAME'*/
	boolean inAttrValue = false;
	/**Indicates that the handler is in a 'CN_SUBTITLE'*/
	boolean inSubTitle = false;
	/**Indicates that the handler is in a 'SQL'*/
	boolean inSql = false;
        
        /** The current newsEntry, which is to be filled while parsing */
	private NewsEntry currentEntry = null;
        /** The entries that are extracted while parsing the document */
	private Collection<INewsEntry> entries = null;
    
    /** The Wkns extracted from this newsEntry*/ 
    private ArrayList<String> wkns;
    /** The Isins extracted from this newsEntry*/ 
    private ArrayList<String> isins;
        
    	/** The value of the attribute contained in the current 'ATTRIBUTE'-tag*/
	private String attrName = null;
    	/** The text of the current 'V_NAME'-tag, collected from all its characters calls*/
	private String attrValue = null;
    	/** The news title of the current newsEntry, starting from the 'CN_TITLE'-opening tag and ending with the 'CN_TITLE' closing tag. */
	private String title = null;
        /** The news url of the current newsEntry, starting from the 'CN_URL'-opening tag and ending with the 'CN_URL' closing tag. */
	private String url = null;
        /** The news release date of the current newsEntry, starting from the 'CN_RELEVANCE_DATE'-opening tag and ending with the 'CN_RELEVANCE_DATE' closing tag. */
	private String relevanceDateText = null;
        /** The news subTitle of the current newsEntry, starting from the 'CN_SUBTITLE'-opening tag and ending with the 'CN_SUBTITLE' closing tag. */
	private String subTitle = null;
	/** The news id of the current newsEntry, starting from the 'CN_ID'-opening tag and ending with the 'CN_ID' closing tag. */
	private String id = null;
        
        /** The news category, determined via the NewsHotCodesWrapper */
	private String newsType = null;
    
    /**
     * Records whether the previous characters call had length zero.
     */
    private boolean lastCharsEmpty = false;
    
    /**
     * One format shared by all handler instances. Relevance dates must match dd.MM.yyyy HH:mm:ss
     * with German locale rules.
     */
    private  static DateFormat relevanceDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss",
    			Locale.GERMAN);;
	
    /**
     * Constructor method
     */
	public NewsDocumentHandler(){
		//start with a fresh 'empty' document
        entries = new TreeSet<INewsEntry>();
        // These lists are emptied only when a CONTENT_AV_CT starts, not when a CONTENT starts.
        wkns = new ArrayList<String>();
        isins = new ArrayList<String>();
    }
    
    /**
     * Returns the characters contained in a XML-node. 
     * Attention: SAX parsers are not required to put all content of a xml node into one 
     * ctharacter call. You have to test if you have all the content, which may be split
     * into several calls.
     *
     * @param ch the characters as char-array
     * @param offset the offset in this array
     * @param length length of the content in the array
     * @throws SAXException if parsing fails
     */
    public void characters(char[] ch, int offset, int length) throws SAXException{
        // Two zero-length calls in a row abort the parse. A single empty call only sets the flag,
        // and any non-empty call clears it.
        if (lastCharsEmpty && length==0)
        	throw new SAXException("");
        if (length==0)
        	lastCharsEmpty=true;
        else
	    	lastCharsEmpty=false;
    	
        // Id, title, url, date and subtitle are appended because one node's text may arrive in
        // several calls. Each buffer is reset to "" at its start tag.
        String res = new String(ch, offset, length);
        if (inId)
            id += res;
        else if (inTitle)
            title += res;
        else if (inUrl)
            url += res;
        else if (inRelevanceDate)
            relevanceDateText += res;
        else if(inAttribute && inAttrName)
            attrName += res;
        else if(inAttribute && inAttrValue) {
            // Attribute names and values are accumulated; the complete value is handled when
            // V_NAME ends.
            attrValue += res;
        }
        else if (inSubTitle)
            subTitle += res;
        else if (inSql) {
            // SQL text is ignored. This branch is reached only when none of the flags above is
            // set.
            return;
        }        
    }
    
    /**
     * This method is being called by the SAX parser for every closing tag.
     * Following xml-nodes are interested by this method, the 'CONTENT', 'CN_ID', 'CN_TITLE','CN_URL', 
     * 'CN_RELEVANCE_DATE''CONTENT_AV_CT','ATTRIBUTE', 'A_NAME', 'V_NAME', 'CN_SUBTITLE' and 'SQL'-closing tags.
     * 
     * @param uri The Namespace URI, or the empty string if the element has no Namespace URI or if Namespace processing is not being performed.
     * @param name The local name (without prefix), or the empty string if Namespace processing is not being performed.
     * @param qName The qualified name (with prefix), or the empty string if qualified names are not available.
     * @throws SAXException Any SAX exception, possibly wrapping another exception.
     */
    public void endElement(String uri, String name, String qName)
                throws SAXException {                                
        // Entries go into a TreeSet without a comparator. Order follows NewsEntry's natural
        // ordering, and an entry comparing equal to an existing one is not added.
        if("CONTENT".equals(qName)){
            currentEntry.setNewsType(newsType);	
            entries.add(currentEntry);
            newsType = null;
        }else if("CN_ID".equals(qName)){
            inId = false;            
            try {
				// A conversion error is printed and parsing continues with the next element.
				currentEntry.set(ICSTitleId.class, 
				        OSGiServices.get(ICSValueFactory.class).get(ICSTitleId.class, id));
			} catch (Exception e) {
				e.printStackTrace();
			}
            id = "";
        }else if("CN_TITLE".equals(qName)){
            inTitle = false;
            try {
				currentEntry.set(ICSTitle.class, 
				        OSGiServices.get(ICSValueFactory.class).get(ICSTitle.class, title));
			} catch (Exception e) {
				e.printStackTrace();
			}
            title = "";
        } else if("CN_URL".equals(qName)){
            try {
	            inUrl = false;
	            currentEntry.set(ICSBodyUrl.class, 
	            OSGiServices.get(ICSValueFactory.class).get(ICSBodyUrl.class, url));
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        url = "";
        }else if("CN_RELEVANCE_DATE".equals(qName)){
            inRelevanceDate = false;
            //release date extraktion
            try {
                    // On a parse error nothing below runs and the error is logged. Otherwise the
                    // entry's relevance date object is filled with system date and time, then
                    // replaced by a new date-time value built from it.
                    Date date = relevanceDateFormat.parse(relevanceDateText);
                    ICSRelevanceDate releaseDate = currentEntry.get(ICSRelevanceDate.class);
                    ((CSValue) releaseDate).setValue(OSGiServices.get(IFormaterFactory.class).getSystemDate(date));
                    releaseDate.setTimeValue(OSGiServices.get(IFormaterFactory.class).getTime(date));
                    currentEntry.set(ICSRelevanceDate.class, 
                            OSGiServices.get(ICSValueFactory.class).getDateTime(ICSRelevanceDate.class, (GregorianCalendar)releaseDate.getValue()));
            } catch (Exception e) {
                logger.log(1, e);
            }
            relevanceDateText = "";
        //WKN setzen
        //Alle AV_CTs wurden geparsed
        }else if("CONTENT_AV_CT".equals(qName)){
                // This message text is shown in place of a code when more than one code is listed.
                String severalWknOrIsin = NLS.getNLS("news.severalSecurityCodesMessage");
                try {
	                // WKNs take priority; ISINs are used only when no WKN was listed. With several
	                // codes, the display code is the message and all codes are added, last listed
	                // first. The security code is always the first listed. Example: WKNs [A, B]
	                // add B then A, and the security code is A.
	                if(wkns.size() >=1) {
	                	if (wkns.size()>1) {
		                    currentEntry.set(ICSNewsSecurityCode.class,OSGiServices.get(ICSValueFactory.class).get(ICSNewsSecurityCode.class, severalWknOrIsin));
		                    for (int i=wkns.size()-1; i>=0; i--) {
		                        String wkn = wkns.get(i);
		                        if (wkn != null) {
		                        	currentEntry.addSecurityCode(wkn);
		                        }
		                    }
	                	} else {
	                		currentEntry.set(ICSNewsSecurityCode.class,OSGiServices.get(ICSValueFactory.class).get(ICSNewsSecurityCode.class, wkns.get(0)));
	                	}
	                	currentEntry.set(ICSSecurityCode.class,
	                			OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCode.class, wkns.get(0)));
                        currentEntry.set(ICSSecurityCodeType.class, 
                        		OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, "WKN"));
                        
	                }else if (isins.size() >=1) {
	                	if (isins.size()>1) {
		                    currentEntry.set(ICSNewsSecurityCode.class, OSGiServices.get(ICSValueFactory.class).get(ICSNewsSecurityCode.class, severalWknOrIsin));
		                    for (int i=isins.size()-1; i>=0; i--) {
		                        String isin = isins.get(i);
		                        if (isin != null) 
		                        	currentEntry.addSecurityCode(isin);
		                    }
	                	} else {
	                		currentEntry.set(ICSNewsSecurityCode.class,OSGiServices.get(ICSValueFactory.class).get(ICSNewsSecurityCode.class, isins.get(0)));                
	                		// ICSSecurityIsin is set only when exactly one ISIN is listed.
	                		currentEntry.set(ICSSecurityIsin.class,OSGiServices.get(ICSValueFactory.class).get(ICSSecurityIsin.class, isins.get(0)));
	                	}
	                	currentEntry.set(ICSSecurityCode.class,OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCode.class, isins.get(0)));
                        currentEntry.set(ICSSecurityCodeType.class, 
                        		OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, "ISIN"));
	                }else{
                        // Without codes, only the display code is set, from an empty string.
                        // Security code and type are not set here.
                        currentEntry.set(ICSNewsSecurityCode.class,OSGiServices.get(ICSValueFactory.class).get(ICSNewsSecurityCode.class, ""));
	                }
                } catch (Exception e) {
                	logger.log(1, e);
				}
            // subTitle is also reset when CN_SUBTITLE starts.
            subTitle = "";
        }else if("ATTRIBUTE".equals(qName)){
            inAttribute = false;
            // attrName is cleared at both start and end of each ATTRIBUTE, so a name never carries
            // over to the next one.
            attrName = "";
        }else if("A_NAME".equals(qName)){
            inAttrName = false;
        }else if("V_NAME".equals(qName)){
            if (inAttribute && inAttrValue && attrValue.length() > 0) {
                // The type is kept from the first value that yields a non-null result and is
                // reset only when CONTENT ends.
                if (newsType == null)newsType = NewsHotCodesWrapper.getInstance().getNewsCodeType(subTitle, attrName, attrValue);
                // Only names exactly equal to WKN or ISIN add security codes; other attributes only
                // feed the type lookup.
                if ("WKN".equals(attrName))
                    this.wkns.add(attrValue);
                else if ("ISIN".equals(attrName))
                    this.isins.add(attrValue);
            }
            inAttrValue = false;
        }
        else if("CN_SUBTITLE".equals(qName)){
            inSubTitle = false;
            try {               
				currentEntry.set(ICSSubTitle.class, 
				        OSGiServices.get(ICSValueFactory.class).get(ICSSubTitle.class, subTitle));
			} catch (Exception e) {
				e.printStackTrace();
			}                                 
            
            // An exact, case-sensitive match on the whole subtitle is required.
            if ( "Trading Central News".equals(subTitle) ) {
                currentEntry.setTradingCentralNews(true);
            }         
        }else if("SQL".equals(qName)){
            inSql = false;
        }
    }
    
    /**
     * This method is being called by the SAX parser for every start tag.
     * Following xml-nodes are interested by this method, the 'CONTENT', 'CN_ID', 'CN_TITLE','CN_URL', 
     * 'CN_RELEVANCE_DATE''CONTENT_AV_CT','ATTRIBUTE', 'A_NAME', 'V_NAME', 'CN_SUBTITLE' and 'SQL'-starting tags.
     * 
     * @param uri The Namespace URI, or the empty string if the element has no Namespace URI or if Namespace processing is not being performed.
     * @param name The local name (without prefix), or the empty string if Namespace processing is not being performed.
     * @param qName The qualified name (with prefix), or the empty string if qualified names are not available.
     * @param attributes The attributes attached to the element.
     * @throws SAXException If any error occurs.
     */
    public void startElement(String uri, String name, String qName, Attributes attributes) throws SAXException {
        // Field elements write to currentEntry, which is null until the first CONTENT starts, so
        // they must lie inside a CONTENT.
        if("CONTENT".equals(qName)){
            currentEntry = new NewsEntry();            
        }else if("CN_ID".equals(qName)){
            inId = true;            
            id = "";                
        }else if("CN_TITLE".equals(qName)){
            inTitle = true;
            title = "";
        }else if("CN_URL".equals(qName)){
            inUrl = true;
            url = "";
        }else if("CN_RELEVANCE_DATE".equals(qName)){
            inRelevanceDate = true;
            relevanceDateText = "";
        }else if("CONTENT_AV_CT".equals(qName)){
            wkns.clear();
            isins.clear();
        }else if("ATTRIBUTE".equals(qName)){
            inAttribute = true;
            attrName = "";     
        }else if("A_NAME".equals(qName)){
            inAttrName = true;
        }else if("V_NAME".equals(qName)){
            inAttrValue = true;
            attrValue = "";
        }
        else if("CN_SUBTITLE".equals(qName)){
            inSubTitle = true;
            subTitle = "";
        }else if("SQL".equals(qName)){
            inSql = true;
        }                   
    }
    
    
    /**
     * Sets the value of a CSValue; if the value could not be set, log the exception and go on.
     * @param valueToSet   the value which is to set
     * @param value   the value, which i to set as String
     * @param localized 
     */
    protected void setCSValueWithoutException(CSValue valueToSet, String value, boolean localized) {
        // The localized flag selects setLocalizedValue. Errors are logged, not rethrown.
        try {
            if (localized)     
                valueToSet.setLocalizedValue(value);
            else
                valueToSet.setValue(value);
        } catch(CSValueException e) {
    		logger.log(1, e);
        }
    }
        
    /**
     * Receive notification of ignorable whitespace in element content.
     * The ignorableWhitespace method must emulate the functionality of the 
     * characters method
     *
     * @param ch the characters as char-array
     * @param offset the offset in this array
     * @param length length of the content in the array
     * @throws SAXException If the client wants to stop parsing, an SAXException is thrown.
     */
    public void ignorableWhitespace(char[] ch,
                             int offset,
                             int length)
                throws SAXException {
        // Each call adds one space regardless of length, and only to title, url, date or subtitle.
        // Example: three ignorable characters inside a title add one space.
        if (inTitle)
            title += " ";
        else if (inUrl)
            url += " ";
        else if (inRelevanceDate)
            relevanceDateText += " ";
		else if (inSubTitle)
			subTitle += " ";
    }
    
    /**
     * Returns the live set, filled as each CONTENT element closes.
     */
    public Collection<INewsEntry> getNews(){
        return entries;
    }
   
}
