/*
 * Stand-in for the console's service that closes the page of a portlet, a
 * part of the host program that is not rebuilt here.
 */
package com.ibm.isc.portlet.service;

import javax.portlet.PortletRequest;
import javax.portlet.PortletResponse;

public interface ClosePageService
{
    void closePage(PortletRequest request, PortletResponse response);
}
