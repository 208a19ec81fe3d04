package com.ibm.mdr;

import com.ibm.isc.portlet.service.SmartRefreshController;

import javax.portlet.PortletRequest;

/**
 * Registers renderers with the console's smart refresh controller.
 */
public class DrSmartRefreshUtilities
{
    /**
     * Returns whether the portlet runs on the console's minimized control
     * (ZPM) page, which the setting <code>com.ibm.mdr.zpm=true</code> says.
     */
    public static boolean isZPM()
    {
        return Boolean.getBoolean("com.ibm.mdr.zpm");
    }

    /**
     * Registers the portlet window of the request and returns the
     * registration's key.
     */
    public static String refreshControllerRegister(String pageID, String portletID, Object request)
    {
        return SmartRefreshController.register(pageID, portletID, (PortletRequest) request);
    }
}
