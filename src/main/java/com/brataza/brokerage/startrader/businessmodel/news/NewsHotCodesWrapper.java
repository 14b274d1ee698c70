package com.brataza.brokerage.startrader.businessmodel.news;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IConfigurationService;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Singleton registry that maps news codes (provider, A_NAME, V_NAME) to their
 * code type, as read from the news configuration.
 */
public class NewsHotCodesWrapper {


  static Logger logger = Logger.getLogger(NewsHotCodesWrapper.class.getName());

  private static NewsHotCodesWrapper instance;

  private HashMap codeTypeByKey = new HashMap();

  /**
   * The configuration is read only once, on the first call to getInstance.
   */
  private NewsHotCodesWrapper() {
    loadConfiguration("configuration.news");
  }

  /**
   * loads the code configuration from the configuration service
   *
   * @param pKey is the Key of the configuration block
   */
  private void loadConfiguration(String pKey) {

    try {
      // Any exception is logged, and the map keeps the codes registered up to that point.
      Element topicsElement = OSGiServices.get(IConfigurationService.class).getElement(pKey);

      if (topicsElement != null) {
        //Processing of the top level elements:
        NodeList topicsNodes = topicsElement.getChildNodes();
        for (int i = 0; i < topicsNodes.getLength(); i++) {
          //Only "codes" nodes are processed
          if (!topicsNodes.item(i).getNodeName().equals("codes"))
            continue;

          Element pElement = (Element) topicsNodes.item(i);
          String active = pElement.getAttribute("active");

          //A codes block is used only when the value in the active
          //attribute is equal to 1    
          if ("1".equals(active)) {

            String codeType = pElement.getAttribute("codeType");
            //Register each code under the block's code type
            NodeList codes = pElement.getElementsByTagName("code");
            Element newsCodeElement = null;
            for (int i1 = 0; i1 < codes.getLength(); i1++) {
              newsCodeElement = ((Element) codes.item(i1));
              String provider = newsCodeElement.getAttribute("provider");
              String aName = newsCodeElement.getAttribute("A_NAME");
              String vName = newsCodeElement.getAttribute("V_NAME");

              NewsCodesKey key = new NewsCodesKey(provider, aName, vName);
              // If an active block repeats a key, the later block's code type replaces the earlier
              // one.
              codeTypeByKey.put(key, codeType);
            }
          }
        }
      }
    } catch (Exception pExc) {
      logger.log(1, pExc );
    }
  }

  public static NewsHotCodesWrapper getInstance() {
    if (instance == null) {
      instance = new NewsHotCodesWrapper();
    }
    return instance;
  }

  /**
   * Returns the configured code type for the given provider and names,
   * or null if none is found.
   */
  public String getNewsCodeType(String provider, String aName, String vName) {

    // A null argument returns null even though NewsCodesKey itself can compare null fields.
    if (codeTypeByKey.isEmpty() || provider == null || aName == null || vName == null) {
      return null;
    }

    NewsCodesKey key = new NewsCodesKey(provider, aName, vName);
    return (String) codeTypeByKey.get(key);
  }

  protected static class NewsCodesKey {

    String provider;
    String aName;
    String vName;

    protected NewsCodesKey(String provider, String aName, String vName) {
      this.provider = provider;
      this.aName = aName;
      this.vName = vName;
    }

    @Override
    public boolean equals(Object obj) {
      if(!(obj instanceof NewsCodesKey)){
        return false;
      }
      
      NewsCodesKey key = (NewsCodesKey)obj;
      
      String prov = key.provider;
      String an = key.aName;
      String vn = key.vName;
      
      // Two fields match if both are null or both are equal strings.
      return (prov == provider || (prov != null && provider !=  null && prov.equals(provider))) && 
      (an == aName || (an != null && aName !=  null && an.equals(aName))) &&
      (vn == vName || (vn != null && vName !=  null && vn.equals(vName)) );
    }

    @Override
    public int hashCode() {
      // Equal keys produce the same joined string, so hashCode stays consistent with equals; null
      // fields appear as "null".
      return (provider +"|"+ aName + "|" +vName).intern().hashCode();
    }

  }
}
