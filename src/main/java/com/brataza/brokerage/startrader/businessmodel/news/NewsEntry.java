/*
 * Represents one news item as a set of typed value fields and converts it to and from a
 * tab-separated line. The constructor gives each allowed field an empty value from the generic
 * factory, so later get calls find objects to update. decodeNewsFromString then replaces those
 * values column by column, and encodeNewsToString writes them back in the same order: code, code
 * type, news code, title id, title, body URL, date, subtitle, news type and code list. The news
 * type string and the optional security code list are kept outside the field set and drive the
 * classification checks and the code lookup.
 */
package com.brataza.brokerage.startrader.businessmodel.news;

import com.brataza.brokerage.startrader.businessmodel.formaters.IFormaterFactory;
import com.brataza.impl.data.DataSet;
import com.brataza.impl.data.annotations.AllowedFields;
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
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IGenericCSValueFac;
import com.brataza.service.core.clientcore.csvalues.ITimeCSValue;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

@AllowedFields(

        {
                ICSSecurityCode.class,
                ICSSecurityCodeType.class,
                ICSNewsSecurityCode.class,
                ICSTitleId.class,
                ICSTitle.class,
                ICSBodyUrl.class,
                ICSRelevanceDate.class,
                ICSSubTitle.class,
                ICSSecurityIsin.class
        }
)
public class NewsEntry extends DataSet implements Comparable, INewsEntry {

    Logger logger = Logger.getLogger(NewsEntry.class.getName());

    // Only stored and returned by its accessors; nothing else in this class reads it.
    private boolean tradingCentralNews = false;


    // A null or any other news type yields false, because the literal is the receiver of equals.
    public boolean isImportantNews() {
        return "ImportantCode".equals(newsType);
    }

    private String newsType;

    public boolean isAdviceNews() {
        return "AdviceCode".equals(newsType);
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public void addSecurityCode(String security) {
        if (securityCodes == null) {
            securityCodes = new ArrayList();
        }
        securityCodes.add(security);
    }

    // Stays null until the first addSecurityCode call; null rather than empty tells
    // getSecurityCodes and encodeNewsToString that no list was given.
    ArrayList securityCodes = null;

    @Override
    public String[] getSecurityCodes() {

        // Without a list, the single security code field is used instead, so a code X gives {X};
        // if that field has no system value the result is null rather than an empty array.
        if (securityCodes == null) {
            String isinCodes[] = {get(ICSSecurityCode.class).getSystemValue()};
            if (isinCodes[0] == null)
                return null;
            else
                return isinCodes;
        } else {

            String[] isinCodes = new String[securityCodes.size()];
            securityCodes.toArray(isinCodes);
            return isinCodes;
        }

    }

    @Override
    public int compareTo(Object objectObject) {

        // Orders by title id only; the argument must be a NewsEntry, and any other type fails the
        // cast.
        ICSTitleId titleIdGiven = ((NewsEntry) objectObject).get(ICSTitleId.class);
        ICSTitleId titleIdThis = get(ICSTitleId.class);
        return titleIdThis.compareTo(titleIdGiven);
    }

    public NewsEntry() {
        fillFields();
    }

    // Each field type that is an ICSValue gets a fresh value from the generic factory. A failure
    // for one type is only printed, and the loop goes on with the next type, leaving that field as
    // it was.
    protected <T extends ICSValue> void fillFields() {
        IGenericCSValueFac factory = OSGiServices.get(IGenericCSValueFac.class);

        for (Class pClass : getFields()) {
            try {
                if (com.brataza.service.core.clientcore.csvalues.ICSValue.class.isAssignableFrom(pClass)) {
                    Class<T> pClassLocal = pClass;
                    T value = factory.get(pClassLocal);
                    set(pClassLocal, value);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // Shared by decode and encode so both use the same day-first pattern with 24-hour time.
    private static DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.GERMAN);

    /**
     * Fills this entry from a tab-separated string.
     *
     * @param topicData tab-separated news fields
     * @return true if the string was decoded, false otherwise
     */
    @Override
    public boolean decodeNewsFromString(String topicData) {
        // split drops trailing empty strings, so an encoded line with no news type and no code
        // list arrives with 8 elements, and one with a news type but no list arrives with 9.
        String[] elements = topicData.split("\t");


        if ((elements.length <8)) {
            logger.log(2, "Length of news < 8: "+elements.length );
            return false;
        }
        try {
            // An empty column stores an empty value instead of an empty string.
            if (elements[0].equals("")) {
                this.set(ICSSecurityCode.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCode.class));
            } else
                this.set(ICSSecurityCode.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCode.class, elements[0]));

            // Only ISIN and WKN are recognised; any other text leaves the code type value that was
            // there before unchanged.
            if (elements[1].equals("")) {
                this.set(ICSSecurityCodeType.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class));
            } else if (elements[1].equals("ISIN")) {
                this.set(ICSSecurityCodeType.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, "ISIN"));
            } else if (elements[1].equals("WKN")) {
                this.set(ICSSecurityCodeType.class, OSGiServices.get(ICSValueFactory.class).get(ICSSecurityCodeType.class, "WKN"));
            }

            this.set(ICSNewsSecurityCode.class, OSGiServices.get(ICSValueFactory.class).get(ICSNewsSecurityCode.class, elements[2]));
            try {
                // If the plain factory call throws, the localized parse is tried next; if that
                // also fails, the error is only printed and decoding goes on with the previous
                // title id.
                this.set(ICSTitleId.class, OSGiServices.get(ICSValueFactory.class).get(ICSTitleId.class, elements[3]));
            } catch (Exception localIdException) {
             try {
                 this.set(ICSTitleId.class, OSGiServices.get(ICSValueFactory.class).getLocalized(ICSTitleId.class, elements[3]));
              }catch (Exception e) {
                  e.printStackTrace();
              }

            }
            this.set(ICSTitle.class, OSGiServices.get(ICSValueFactory.class).get(ICSTitle.class, elements[4]));
            this.set(ICSBodyUrl.class, OSGiServices.get(ICSValueFactory.class).get(ICSBodyUrl.class, elements[5]));

            try {
                // A date that does not match dateFormat ends decoding with false, after the
                // earlier fields have already been overwritten.
                Date date = dateFormat.parse(elements[6]);

                // The existing relevance value from the constructor is updated in place with the
                // system date and time. Its calendar value is then used to build a new date-time
                // value that replaces it.
                ICSRelevanceDate newsDate = get(ICSRelevanceDate.class);


                ((CSValue) newsDate).setValue(OSGiServices.get(IFormaterFactory.class).getSystemDate(date));

                newsDate.setTimeValue(OSGiServices.get(IFormaterFactory.class).getTime(date));

                this.set(ICSRelevanceDate.class, OSGiServices.get(ICSValueFactory.class).getDateTime(ICSRelevanceDate.class, (GregorianCalendar) newsDate.getValue()));

            } catch (Exception parsingExc) {
                logger.log(1, parsingExc);
                return false;
            }

            this.set(ICSSubTitle.class, OSGiServices.get(ICSValueFactory.class).get(ICSSubTitle.class, elements[7]));
            // The news type is read whenever its field is present, with or without the code list.
            if(elements.length>=9){
                newsType=elements[8];
            }

            // The code list is read only when exactly ten columns are present.
            if (elements.length == 10) {

                // strip the surrounding brackets of the list form written by encodeNewsToString
                String securityCodesString = elements[9];
                securityCodesString = securityCodesString.substring(1, securityCodesString.length() - 1);
                // For example, "[A, B]" becomes "A, B" after stripping, then splits into "A" and "
                // B", which are trimmed before they are added.
                String securityCodesEls[] = securityCodesString.split(",");

                for (int i = 0; i < securityCodesEls.length; i++) {
                    addSecurityCode(securityCodesEls[i].trim());
                }
            }


            return true;
        } catch (Exception e) {
            logger.log(1, e);
            return false;
        }
    }

    /**
     * Writes this entry as a tab-separated string.
     *
     * @return the tab-separated news fields
     */
    @Override
    public String encodeNewsToString() {

        // Columns are written in the order decode reads them, each followed by a tab except the
        // last; a null code or code type becomes an empty column.
        String outputString = "";

        if (get(ICSSecurityCode.class).isNull()) {
            outputString += "" + "\t";
        } else {
            outputString += get(ICSSecurityCode.class).getSystemValue() + "\t";
        }

        if (get(ICSSecurityCodeType.class).isNull()) {
            outputString += "" + "\t";
        } else {
            // Upper-casing lets a stored lower-case type such as isin decode back as ISIN.
            outputString += get(ICSSecurityCodeType.class).getSystemValue().toUpperCase() + "\t";
        }

        outputString += get(ICSNewsSecurityCode.class).getSystemValue() + "\t";
        outputString += get(ICSTitleId.class).getSystemValue() + "\t";
        outputString += get(ICSTitle.class).getSystemValue() + "\t";
        outputString += get(ICSBodyUrl.class).getSystemValue() + "\t";
        // The relevance date must be an ITimeCSValue; its time is formatted with the shared
        // pattern.
        Date currentValue = ((ITimeCSValue) get(ICSRelevanceDate.class)).getTime();

        outputString += dateFormat.format(currentValue) + "\t";
        outputString += get(ICSSubTitle.class).getSystemValue() + "\t";
        if (newsType == null) {
            outputString += "" + "\t";
        } else {
            outputString += newsType + "\t";
        }
        // ArrayList.toString writes the bracketed, comma-and-space form that decode strips and
        // splits; with no list, the line ends right after the news type's tab.
        if (securityCodes == null) {
            outputString += "";
        } else {
            outputString += securityCodes.toString();
        }
        return outputString;
    }


    public boolean isTradingCentralNews() {
        return tradingCentralNews;
    }

    public void setTradingCentralNews(boolean tradingCentralNews) {
        this.tradingCentralNews = tradingCentralNews;
    }
}
