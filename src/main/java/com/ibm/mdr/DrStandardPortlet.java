/*
 * Every container call is turned into a static CommonPortlet call on freshly made
 * CommonPortletRequest and CommonPortletResponse wrappers. The CommonPortletConfig built in init
 * is kept and handed to the session setup on each render. Failures from actions, the view and the
 * other modes reach the container as PortletException.
 */
package com.ibm.mdr;

import com.ibm.mdr.common.CommonPortlet;
import com.ibm.mdr.common.CommonPortletConfig;
import com.ibm.mdr.common.CommonPortletRequest;
import com.ibm.mdr.common.CommonPortletResponse;

import java.io.IOException;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.GenericPortlet;
import javax.portlet.PortletConfig;
import javax.portlet.PortletException;
import javax.portlet.PortletMode;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

/**
 * The portlet that the portal calls. It joins the portal to CommonPortlet:
 * each render first sets up the session; view and help have their own
 * renderings, any other mode renders the current panel in that mode.
 */
public class DrStandardPortlet extends GenericPortlet
{
    /**
     * Set once in init and read on every render; the container calls init before any request, so
     * render never sees it unset.
     */
    private CommonPortletConfig commonConfig;

    public void init(PortletConfig config) throws PortletException
    {
        // GenericPortlet must keep the config first, since the fallback title in getTitle and the
        // standard dispatch read it from there.
        super.init(config);
        commonConfig = new CommonPortletConfig(config);
        CommonPortlet.init(commonConfig);
    }

    /**
     * Sets up the session, renders the mode, then gives the portal the title,
     * which the rendering may have changed.
     */
    public void render(RenderRequest request, RenderResponse response)
            throws PortletException, IOException
    {
        CommonPortlet.initSession(new CommonPortletRequest(request), commonConfig, null, this);
        // The type is set before dispatch, so the rendering code already finds it when it obtains
        // the writer.
        response.setContentType("text/html; charset=UTF-8");
        doDispatch(request, response);
        response.setTitle(getTitle(request));
    }

    protected void doDispatch(RenderRequest request, RenderResponse response)
            throws PortletException, IOException
    {
        PortletMode mode = request.getPortletMode();
        // The standard modes go through GenericPortlet's dispatch, which calls doView or doHelp
        // below; a mode such as edit reaches renderMode under its name, "edit".
        if (PortletMode.VIEW.equals(mode) || PortletMode.HELP.equals(mode))
        {
            super.doDispatch(request, response);
            // Returning here keeps a view or help request from also being rendered as a custom
            // mode.
            return;
        }
        try
        {
            CommonPortlet.renderMode(new CommonPortletRequest(request),
                    new CommonPortletResponse(response), mode.toString());
        } catch (Throwable t)
        {
            throw toPortletException(t);
        }
    }

    protected void doView(RenderRequest request, RenderResponse response)
            throws PortletException, IOException
    {
        try
        {
            CommonPortlet.doView(new CommonPortletRequest(request), new CommonPortletResponse(response));
        } catch (Throwable t)
        {
            throw toPortletException(t);
        }
    }

    protected void doHelp(RenderRequest request, RenderResponse response)
            throws PortletException, IOException
    {
        CommonPortlet.doHelp(new CommonPortletRequest(request), new CommonPortletResponse(response));
    }

    public void processAction(ActionRequest request, ActionResponse response)
            throws PortletException, IOException
    {
        try
        {
            // The action name is the request's ActionRequest.ACTION_NAME parameter and is null
            // when the client sent none.
            CommonPortlet.actionPerformed(new CommonPortletRequest(request),
                    new CommonPortletResponse(response), request.getParameter(ActionRequest.ACTION_NAME));
        } catch (Throwable t)
        {
            throw toPortletException(t);
        }
    }

    /**
     * @return the title of the current panel, else the portlet's own title
     */
    protected String getTitle(RenderRequest request)
    {
        String title = CommonPortlet.getTitle(new CommonPortletRequest(request));
        // A null panel title falls back to GenericPortlet's title, which comes from the portlet's
        // configuration.
        return (title != null) ? title : super.getTitle(request);
    }

    public void destroy()
    {
        CommonPortlet.destroy();
        super.destroy();
    }

    private static PortletException toPortletException(Throwable t)
    {
        // An existing PortletException is rethrown unchanged; any other throwable, including an
        // IOException, becomes the cause of a new one.
        return (t instanceof PortletException) ? (PortletException) t : new PortletException(t);
    }
}
