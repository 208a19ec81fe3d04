/*
 * Stand-in for the console's smart refresh controller, a part of the host
 * program that is not rebuilt here: it keeps the portlet windows that asked
 * to be refreshed with their page.
 */
package com.ibm.isc.portlet.service;

import java.util.Hashtable;

import javax.portlet.PortletRequest;

public class SmartRefreshController
{
    private static final Hashtable registrations = new Hashtable();

    /**
     * Registers the portlet window of the request and returns the key of the
     * registration.
     */
    public static String register(String pageID, String portletID, PortletRequest request)
    {
        String key = pageID + "/" + portletID + "/" + request.getWindowID();
        registrations.put(key, request.getPortletSession().getId());
        return key;
    }
}
