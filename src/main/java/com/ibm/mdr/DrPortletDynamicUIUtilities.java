package com.ibm.mdr;

import com.ibm.isc.portlet.service.ClosePageService;
import com.ibm.mdr.common.CommonPortletConfig;
import com.ibm.mdr.common.CommonPortletRequest;
import com.ibm.mdr.common.CommonPortletResponse;
import com.ibm.portal.portlet.service.PortletServiceHome;

import java.util.HashMap;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Names of the dynamic UI portlet, and closing its console page.
 */
public class DrPortletDynamicUIUtilities
{
    /**
     * Returns the portlet's name: the "PortletName" property, else the
     * portlet's own name.
     */
    public static String getPortletName(CommonPortletConfig config, HashMap properties)
    {
        Object name = (properties != null) ? properties.get("PortletName") : null;
        return (name != null) ? name.toString() : config.getPortletName();
    }

    /**
     * Returns the portlet application's id: the "PortletApplicationUID"
     * property, else the init parameter of that name, else null.
     */
    public static String getPortletApplicationId(CommonPortletConfig config, HashMap properties)
    {
        Object id = (properties != null) ? properties.get("PortletApplicationUID") : null;
        return (id != null) ? id.toString() : config.getInitParameter("PortletApplicationUID");
    }

    /**
     * Closes the console page of the portlet through the console's page
     * closing service.
     * 
     * @throws NamingException when the console has no such service
     */
    public static void closePage(CommonPortletRequest request, CommonPortletResponse response)
            throws NamingException
    {
        PortletServiceHome home = (PortletServiceHome) new InitialContext()
                .lookup("portletservice/com.ibm.isc.portlet.service.ClosePageService");
        ((ClosePageService) home.getPortletService(ClosePageService.class)).closePage(
                request.getStandardPortletRequest(), response.getStandardPortletResponse());
    }
}
