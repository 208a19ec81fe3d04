package com.ibm.mdr;

import javax.portlet.PortletResponse;

/**
 * The standard portlet response that is handed to the application and to the
 * queued client requests on the console's portal, where CommonPortlet loads
 * it by name.
 */
public class DrThreadedStandardPortletResponseWrapper extends DrThreadedStandardPortletResponseLiteWrapper
{
    public DrThreadedStandardPortletResponseWrapper(PortletResponse response)
    {
        super(response);
    }
}
