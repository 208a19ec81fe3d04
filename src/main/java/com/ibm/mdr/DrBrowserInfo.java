package com.ibm.mdr;

/**
 * What the portlet knows of the client browser: its type, taken from the
 * user agent.
 */
public class DrBrowserInfo
{
    /** Browsers of the Mozilla family (Firefox, Chrome, Safari, ...). */
    public static final int BROWSER_MOZILLA = 20;

    /** Internet Explorer. */
    public static final int BROWSER_IE = 10;

    /** Anything else, curl included. */
    public static final int BROWSER_OTHER = 0;

    private final int browserType;

    public DrBrowserInfo(String userAgent)
    {
        if (userAgent == null)
            browserType = BROWSER_OTHER;
        else if (userAgent.contains("MSIE") || userAgent.contains("Trident"))
            browserType = BROWSER_IE;
        else if (userAgent.startsWith("Mozilla"))
            browserType = BROWSER_MOZILLA;
        else
            browserType = BROWSER_OTHER;
    }

    public int getClientBrowserType()
    {
        return browserType;
    }
}
