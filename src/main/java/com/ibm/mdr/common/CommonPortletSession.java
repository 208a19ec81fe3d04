package com.ibm.mdr.common;

import com.ibm.mdr.DrPortletUser;

import javax.portlet.PortletSession;

/**
 * A portlet session, as CommonPortlet uses it. Its attributes live in the
 * portlet's scope of the session; the user is also shared with the rest of
 * the web application.
 */
public class CommonPortletSession
{
    /**
     * Holds, in the application scope, the user that starts the application:
     * false until it is known.
     */
    public static final String USER = "WnUserContext";

    private final PortletSession session;

    public CommonPortletSession(PortletSession session)
    {
        this.session = session;
    }

    public Object getAttribute(String name)
    {
        return session.getAttribute(name);
    }

    public void setAttribute(String name, Object value)
    {
        session.setAttribute(name, value);
    }

    public void removeAttribute(String name)
    {
        session.removeAttribute(name);
    }

    public String getId()
    {
        return session.getId();
    }

    /**
     * Marks the session as one whose user starts the application.
     */
    public void setPortletUserApplicationTrigger()
    {
        session.setAttribute(USER, Boolean.FALSE, PortletSession.APPLICATION_SCOPE);
    }

    /**
     * Shares the user that starts the application with the rest of the web
     * application.
     */
    public void setUser(DrPortletUser user)
    {
        session.setAttribute(USER, user, PortletSession.APPLICATION_SCOPE);
    }
}
