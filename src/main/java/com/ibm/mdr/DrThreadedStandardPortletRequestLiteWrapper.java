package com.ibm.mdr;

import javax.portlet.PortletRequest;
import javax.portlet.filter.PortletRequestWrapper;

/**
 * The standard portlet request that is handed to the application and to the
 * queued client requests outside the console's portal.
 */
public class DrThreadedStandardPortletRequestLiteWrapper extends PortletRequestWrapper
{
    public DrThreadedStandardPortletRequestLiteWrapper(PortletRequest request)
    {
        super(request);
    }
}
