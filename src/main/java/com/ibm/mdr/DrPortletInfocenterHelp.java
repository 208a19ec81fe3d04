package com.ibm.mdr;

import com.ibm.mdr.common.CommonPortletRequest;
import com.ibm.mdr.common.CommonPortletResponse;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * Shows a help topic from the Eclipse infocenter that the user's settings
 * name.
 */
public class DrPortletInfocenterHelp
{
    /**
     * Writes a page that shows the address of the topic on the infocenter and
     * opens it: http://host:port/context/topic/[plugin folder/]topic.
     */
    public static void ConsolePortlethelp(CommonPortletRequest request, CommonPortletResponse response,
            DrPortletUser user, String topic) throws IOException
    {
        String contextPath = user.getInfocenterContextPath();
        if (contextPath == null || contextPath.trim().length() == 0)
            contextPath = "/help";
        else if (!contextPath.startsWith("/"))
            contextPath = "/" + contextPath;
        String port = user.getInfocenterPort();
        String folder = user.getInfocenterPluginFolderName();
        String url = "http://" + user.getInfocenterHostName()
                + ((port != null && port.length() > 0) ? ":" + port : "")
                + contextPath + "/topic/"
                + ((folder != null && folder.length() > 0) ? folder + "/" : "")
                + topic.replace('\\', '/');

        response.setContentType("text/html; charset=UTF-8");
        PrintWriter writer = response.getWriter();
        writer.println("<a href=\"" + url + "\" target=\"WN_HELP\">" + url + "</a>");
        writer.println("<script> window.open(\"" + url
                + "\",\"WN_HELP\",\"scrollbars,resizable,height=262,width=450\").focus();</script>");
    }
}
