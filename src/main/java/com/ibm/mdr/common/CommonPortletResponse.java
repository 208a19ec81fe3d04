/*
 * Wraps one standard response for CommonPortlet, which writes markup through it and can still
 * reach the standard response behind it.
 */
package com.ibm.mdr.common;

import java.io.IOException;
import java.io.PrintWriter;

import javax.portlet.MimeResponse;
import javax.portlet.PortletResponse;

/**
 * A portlet response, as CommonPortlet writes it.
 */
public class CommonPortletResponse
{
    private final PortletResponse response;

    public CommonPortletResponse(PortletResponse response)
    {
        this.response = response;
    }

    public PrintWriter getWriter() throws IOException
    {
        // Only render responses are MimeResponse; on the action response that processAction wraps,
        // this cast throws ClassCastException.
        return ((MimeResponse) response).getWriter();
    }

    /**
     * The same cast applies here as in getWriter.
     */
    public void setContentType(String type)
    {
        ((MimeResponse) response).setContentType(type);
    }

    public PortletResponse getStandardPortletResponse()
    {
        return response;
    }

    /**
     * @return the standard response that this one wraps
     */
    public Object getResponse()
    {
        return response;
    }
}
