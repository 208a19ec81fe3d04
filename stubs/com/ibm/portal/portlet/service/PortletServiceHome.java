/*
 * Stand-in for the console's portlet service home, which the host program
 * binds in JNDI and which is not rebuilt here.
 */
package com.ibm.portal.portlet.service;

public interface PortletServiceHome
{
    /**
     * @return the service of the given interface
     */
    Object getPortletService(Class serviceInterface);
}
