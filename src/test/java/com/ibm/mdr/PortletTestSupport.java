/*
 * Plays the portal for the tests. It holds one portlet with its context and config, and one
 * session that every render and action helper hands to its request, so the user and container
 * stored there carry over between calls. Setup adds the default init parameters and an English
 * title bundle. A test may add or replace parameters after that and must then call start(), which
 * runs the portlet's init on the config. Teardown resets the console property and the static ajax
 * mode, both of which would otherwise outlive the test. The user, container and current renderer
 * are read back from session attributes.
 */
package com.ibm.mdr;

import com.ibm.mdr.common.CommonPortlet;
import com.ibm.mdr.sample.DrSampleApplication;

import java.util.ListResourceBundle;
import java.util.Locale;

import javax.portlet.PortletMode;

import org.junit.After;
import org.junit.Before;
import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockActionResponse;
import org.springframework.mock.web.portlet.MockPortletConfig;
import org.springframework.mock.web.portlet.MockPortletContext;
import org.springframework.mock.web.portlet.MockPortletRequest;
import org.springframework.mock.web.portlet.MockPortletSession;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;

/**
 * Plays the portal for the tests: one portlet of the example application,
 * and one portlet session that renders and actions share.
 */
public abstract class PortletTestSupport
{
    protected final MockPortletContext context = new MockPortletContext();

    protected final MockPortletConfig config = new MockPortletConfig(context, "DrStandardPortlet");

    protected final DrStandardPortlet portlet = new DrStandardPortlet();

    /**
     * Every request built by the helpers here gets this session, which is how state passes from
     * one call to the next.
     */
    protected MockPortletSession session = new MockPortletSession(context);

    @Before
    public void setUpPortlet() throws Exception
    {
        config.addInitParameter("Application", DrSampleApplication.class.getName());
        config.addInitParameter("PortletApplicationUID", "mdr-portlet");
        config.addInitParameter("InfocenterHostName", "help.example.org");
        config.addInitParameter("InfocenterPort", "8888");
        config.addInitParameter("InfocenterContextPath", "/help");
        // A bundle with only the portlet title, registered for English, for code that reads the
        // title from the config.
        config.setResourceBundle(Locale.ENGLISH, new ListResourceBundle()
        {
            protected Object[][] getContents()
            {
                return new Object[][] { { "javax.portlet.title", "Portlet title" } };
            }
        });
    }

    @After
    public void tearDownPortlet()
    {
        System.clearProperty(DrPortletUtilities.CONSOLE);
        // The ajax mode is static, so leaving it set would change how the next test's renders are
        // treated.
        DrIsAjaxRequest.setAjaxMode(DrIsAjaxRequest.AJAX_NONE);
    }

    protected void start() throws Exception
    {
        portlet.init(config);
    }

    /**
     * Attaches the shared session and adds the parameters two at a time as name, value. An odd
     * count fails with an index out of bounds.
     */
    private void prepare(MockPortletRequest request, String[] parameters)
    {
        request.setSession(session);
        for (int i = 0; i < parameters.length; i += 2)
            request.addParameter(parameters[i], parameters[i + 1]);
    }

    /**
     * Renders the portlet in the mode with the given parameters (name, value,
     * name, value, ...).
     */
    protected MockRenderResponse render(PortletMode mode, String... parameters) throws Exception
    {
        MockRenderRequest request = new MockRenderRequest(mode);
        prepare(request, parameters);
        MockRenderResponse response = new MockRenderResponse();
        portlet.render(request, response);
        return response;
    }

    protected String view(String... parameters) throws Exception
    {
        return render(PortletMode.VIEW, parameters).getContentAsString();
    }

    /**
     * Posts the given parameters (name, value, ...) to the portlet.
     */
    protected MockActionResponse action(PortletMode mode, String... parameters) throws Exception
    {
        MockActionRequest request = new MockActionRequest(mode);
        prepare(request, parameters);
        MockActionResponse response = new MockActionResponse();
        portlet.processAction(request, response);
        return response;
    }

    protected MockActionResponse action(String... parameters) throws Exception
    {
        return action(PortletMode.VIEW, parameters);
    }

    /**
     * Whatever the portlet stored under WnUserContext. This is null before the first render or
     * after a test removes the attribute.
     */
    protected DrPortletUser user()
    {
        return (DrPortletUser) session.getAttribute("WnUserContext");
    }

    protected DrRendererContainer container()
    {
        // Null until a render has created a container. current() then fails with a
        // NullPointerException.
        return (DrRendererContainer) session.getAttribute(CommonPortlet.DR_RENDERER_CONTAINER);
    }

    protected DrRenderer current()
    {
        return container().getCurrentRenderer();
    }
}
