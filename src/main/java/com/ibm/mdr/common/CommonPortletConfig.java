/*
 * Passes the init parameters and the portlet name straight through to the wrapped PortletConfig,
 * so CommonPortlet reads them without the javax.portlet type.
 */
package com.ibm.mdr.common;

import java.util.Enumeration;

import javax.portlet.PortletConfig;

/**
 * The configuration of a portlet, as CommonPortlet reads it.
 */
public class CommonPortletConfig
{
    private final PortletConfig config;

    public CommonPortletConfig(PortletConfig config)
    {
        this.config = config;
    }

    public String getInitParameter(String name)
    {
        // Null when the portlet defines no parameter of that name.
        return config.getInitParameter(name);
    }

    public Enumeration getInitParameterNames()
    {
        return config.getInitParameterNames();
    }

    public String getPortletName()
    {
        return config.getPortletName();
    }
}
