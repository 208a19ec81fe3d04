/*
 * Stand-in for the console's Eclipse help, a part of the host program that
 * is not rebuilt here: it writes a link to the topic in the console's help
 * context.
 */
package com.ibm.portal.help;

import java.io.IOException;

import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

public class EclipseHelp
{
    public static void portletHelp(RenderRequest request, RenderResponse response, String topic)
            throws IOException
    {
        String url = "/ibm/help/topic/" + topic;
        response.getWriter().println("<a href=\"" + url + "\" target=\"WN_HELP\">" + url + "</a>");
    }
}
