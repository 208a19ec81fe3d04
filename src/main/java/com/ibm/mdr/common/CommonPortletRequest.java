package com.ibm.mdr.common;

import com.ibm.mdr.DrBrowserInfo;

import java.util.Enumeration;
import java.util.Locale;

import javax.portlet.PortletRequest;
import javax.portlet.PortletSession;

/**
 * A portlet request, as CommonPortlet reads it.
 */
public class CommonPortletRequest
{
    private final PortletRequest request;

    public CommonPortletRequest(PortletRequest request)
    {
        this.request = request;
    }

    public CommonPortletSession getPortletSession()
    {
        return getPortletSession(true);
    }

    /**
     * @return the session, or null when there is none and create is false
     */
    public CommonPortletSession getPortletSession(boolean create)
    {
        PortletSession session = request.getPortletSession(create);
        return (session != null) ? new CommonPortletSession(session) : null;
    }

    public String getParameter(String name)
    {
        return request.getParameter(name);
    }

    public Enumeration getParameterNames()
    {
        return request.getParameterNames();
    }

    public Object getAttribute(String name)
    {
        return request.getAttribute(name);
    }

    public void setAttribute(String name, Object value)
    {
        request.setAttribute(name, value);
    }

    public Locale getLocale()
    {
        return request.getLocale();
    }

    /**
     * @return the name of the portlet mode
     */
    public String getMode()
    {
        return request.getPortletMode().toString();
    }

    public String getRemoteUser()
    {
        return request.getRemoteUser();
    }

    public DrBrowserInfo getBrowserInfo()
    {
        return new DrBrowserInfo(request.getProperty("User-Agent"));
    }

    public String getScheme()
    {
        return request.getScheme();
    }

    public String getServerName()
    {
        return request.getServerName();
    }

    public int getServerPort()
    {
        return request.getServerPort();
    }

    public String getContextPath()
    {
        return request.getContextPath();
    }

    public PortletRequest getStandardPortletRequest()
    {
        return request;
    }

    /**
     * @return the standard request that this one wraps
     */
    public Object getRequest()
    {
        return request;
    }

    /**
     * A legacy request comes through the portal's old portlet API; a
     * javax.portlet request never does.
     */
    public boolean isLegacyRequest()
    {
        return false;
    }
}
