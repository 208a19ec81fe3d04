package com.ibm.mdr;

import javax.portlet.PortletResponse;
import javax.portlet.filter.PortletResponseWrapper;

/**
 * The standard portlet response that is handed to the application and to the
 * queued client requests outside the console's portal.
 */
public class DrThreadedStandardPortletResponseLiteWrapper extends PortletResponseWrapper
{
    public DrThreadedStandardPortletResponseLiteWrapper(PortletResponse response)
    {
        super(response);
    }
}
