package com.ibm.mdr;

import com.ibm.mdr.common.CommonPortlet;

import java.io.Serializable;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * Kept in a portlet session: when the session ends, the session's entry
 * leaves the table of user defined objects that the sessions share.
 */
public class DrPortletUserObjTracker implements HttpSessionBindingListener, Serializable
{
    private String sessionId;

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public void valueBound(HttpSessionBindingEvent event)
    {
    }

    public void valueUnbound(HttpSessionBindingEvent event)
    {
        CommonPortlet.removeAppObjTableEntry(sessionId);
    }
}
