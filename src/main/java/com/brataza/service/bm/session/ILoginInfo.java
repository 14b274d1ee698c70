package com.brataza.service.bm.session;

import org.w3c.dom.NodeList;

/**
 * This interface contains methods for
 * initialisation & return values necessary for login operations within the framework.
 * 
 *
 */
public interface ILoginInfo
{
  
    /**
     * This method is to set the Node list containing Organisation node information
     * 
     * @param globalConfNode node list to hold organisation information
     */
    public void setGlobalConfNode(NodeList globalConfNode);
    
    /**
     * This method is to retrieve the Node list containing Organisation node information
     * 
     * @return NodeList node list to hold organisation information
     */
    public NodeList getGlobalConfNode();
    
    /**
     * This method is to  set the role information for the current session
     * 
     * @param strRole Role information  for the current session 
     */
    public void setRole(String strRole);
    
    /**
     * This method is to retrieve the role information for the current session
     * 
     * @return String containing role information of the current session
     */
    public String getRole();
    
    /**
     * This method is to set the node list holding roles of the current session
     * 
     * @param AccountName List containing roles of the current session
     */
    public void setAccountNode(NodeList AccountName);
    
    /**
     * This method is to retrieve the node list holding roles of the current session
     * 
     * @return NodeList  holding roles of the current session
     */
    public NodeList getAccountNode();
    
    /**
     * This method is to set the security information processing mode
     * 
     * @param securityInfoProccesorMode Security model used for the current session 
     */
    public void setSecurityInfoProccesorMode(String securityInfoProccesorMode);
    
    /**
     * This method is to retrieve the security information processing mode
     * 
     * @return String containing security model used for the current session 
     */
    public String getSecurityInfoProccesorMode();
    
    /**
     * This method is to set the node list for current browser session
     * 
     * @param rootNode NodeList for current browser session 
     */
    public void setRootNode(NodeList rootNode);
    
    /**
     * This method is to retrieve the node list for current browser session
     * 
     * @return rootNode NodeList for current browser session 
     */
    public NodeList getRootNode();
}
