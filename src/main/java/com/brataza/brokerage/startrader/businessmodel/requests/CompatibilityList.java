/*
 * Keeps one shared download URL, which starts as an empty string. getInstance creates the single
 * instance on its first call and returns that same object afterwards, so a URL set through it is
 * seen by later callers.
 */
package com.brataza.brokerage.startrader.businessmodel.requests;

/**
 * This class holds the compatibility list information (download url).
 * 
 */
public class CompatibilityList
{
    private String downloadUrl = new String();

    private static CompatibilityList instance = null;

    private CompatibilityList()
    {
    }

    public static final CompatibilityList getInstance()
    {
        if (instance == null)
        {
            instance = new CompatibilityList();
        }

        return instance;
    }

    public String getDownloadUrl()
    {
        return downloadUrl;
    }

    public void setDownloadUrl(final String downloadUrl)
    {
        this.downloadUrl = downloadUrl;
    }

}
