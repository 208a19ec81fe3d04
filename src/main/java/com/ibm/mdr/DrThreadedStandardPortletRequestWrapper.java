package com.ibm.mdr;

import javax.portlet.PortletRequest;

/**
 * The standard portlet request that is handed to the application and to the
 * queued client requests on the console's portal, where CommonPortlet loads
 * it by name.
 */
public class DrThreadedStandardPortletRequestWrapper extends DrThreadedStandardPortletRequestLiteWrapper
{
    public DrThreadedStandardPortletRequestWrapper(PortletRequest request)
    {
        super(request);
    }
}
