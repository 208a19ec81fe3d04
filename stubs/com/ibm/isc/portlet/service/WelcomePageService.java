/*
 * Stand-in for the console's welcome page service, a part of the host
 * program that is not rebuilt here.
 */
package com.ibm.isc.portlet.service;

import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;

public interface WelcomePageService
{
    String getActiveWelcomePageURL(PortletRequest request, PortletResponse response);
}
