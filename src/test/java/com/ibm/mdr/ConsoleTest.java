/*
 * Drives the portlet through its console paths, each test setting the console system property
 * itself. The paths are a page-context receive that launches a named user and container into a
 * fresh session, copying request parameters into the user's web table, page close through services
 * bound in a mock JNDI context, and the smart-refresh field. JUnit runs the base class's @Before
 * before this class's, so the init parameters are in place when setup starts the portlet and
 * renders a first view. That view leaves a user and container in the shared session before each
 * test body. Teardown clears the JNDI bindings and the zpm property, and the base class clears the
 * console property.
 */
package com.ibm.mdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.isc.portlet.service.ClosePageService;
import com.ibm.isc.portlet.service.WelcomePageService;
import com.ibm.portal.portlet.service.PortletServiceHome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.portlet.PortletMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;
import org.springframework.mock.web.portlet.MockActionRequest;
import org.springframework.mock.web.portlet.MockActionResponse;
import org.springframework.mock.web.portlet.MockPortletSession;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;

/**
 * The console's page context, page close and smart refresh, with the console
 * setting on.
 */
public class ConsoleTest extends PortletTestSupport
{
    /**
     * Activated as the JNDI context, so the portlet's service lookups find only what bindService
     * puts there during the current test.
     */
    private SimpleNamingContextBuilder jndi;

    @Before
    public void setUpConsole() throws Exception
    {
        jndi = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
        // Starts the portlet here rather than in each test, because every test below needs a user
        // and a current renderer already in the shared session.
        start();
        view();
    }

    @After
    public void tearDownConsole()
    {
        // Clearing the bindings keeps a service bound by one test from answering lookups in the
        // next.
        jndi.clear();
        System.clearProperty("com.ibm.mdr.zpm");
    }

    /**
     * Posts the page-context receive action to the given session, which may differ from the shared
     * one. The context map goes in as a request attribute, and extra parameters come as name,
     * value pairs. actionParameter names the parameter that carries the receive value, so tests
     * can take the launch path or the action-name path.
     */
    private MockActionResponse receiveContext(MockPortletSession target, String actionParameter,
            Map context, String... parameters) throws Exception
    {
        MockActionRequest request = new MockActionRequest(PortletMode.VIEW);
        request.setSession(target);
        request.addParameter(actionParameter, "com.ibm.portal.pagecontext.receive");
        // Parameters are read two at a time, so an odd count fails with an index out of bounds.
        for (int i = 0; i < parameters.length; i += 2)
            request.addParameter(parameters[i], parameters[i + 1]);
        request.setAttribute("com.ibm.portal.pagecontext.context", context);
        MockActionResponse response = new MockActionResponse();
        portlet.processAction(request, response);
        return response;
    }

    @Test
    public void pageContextLaunchesTheContainerItNames() throws Exception
    {
        System.setProperty(DrPortletUtilities.CONSOLE, "LWI");
        DrPortletUser user = user();
        DrRendererContainer container = container();
        Map context = new HashMap();
        context.put("DrUserName", user.getName());
        context.put("WnRendererContainer", container.getID());
        // A brand-new session on the same portlet context, so the user and container can only
        // arrive through the context map, which names them by user name and container ID.
        MockPortletSession launched = new MockPortletSession(this.context);

        // The receive must store the context, user and container in the new session and ask for a
        // DynamicLaunch render of the current renderer.
        MockActionResponse response = receiveContext(launched, "com.ibm.portal.action", context);
        assertSame(context, launched.getAttribute("WnStandardContext"));
        assertSame(user, launched.getAttribute("WnUserContext"));
        assertSame(container, launched.getAttribute("DrRendererContainer"));
        assertEquals(current().getID(), response.getRenderParameter("WnRenderer"));
        assertEquals("DynamicLaunch", response.getRenderParameter("DynamicLaunch"));

        // The follow-up render carries the DynamicLaunch flag. It must keep the same user object
        // and show the staff panel.
        MockRenderRequest request = new MockRenderRequest(PortletMode.VIEW);
        request.setSession(launched);
        request.addParameter("DynamicLaunch", "DynamicLaunch");
        MockRenderResponse page = new MockRenderResponse();
        portlet.render(request, page);
        assertSame(user, launched.getAttribute("WnUserContext"));
        assertTrue(page.getContentAsString().contains("<H2>Staff directory</H2>"));
    }

    @Test
    public void actionNameCopiesTheRequestParametersIntoTheUsersWebTable() throws Exception
    {
        System.setProperty(DrPortletUtilities.CONSOLE, "LWI");
        Map context = new HashMap();
        context.put("DrUserName", user().getName());

        // Sent to the shared session, whose user setup created. The resource pair must end up in
        // that user's web hash table as a one-element string array.
        receiveContext(session, "com.ibm.portal.action.name", context, "resource", "disk1");
        assertEquals("disk1", ((String[]) user().getWebHashTable().get("resource"))[0]);
    }

    @Test
    public void otherConsoleActionGoesToTheCurrentRenderer() throws Exception
    {
        // Under the ISC setting an ordinary button action goes to the current renderer, which
        // marks the session as having performed an action and moves on to the selection panel.
        System.setProperty(DrPortletUtilities.CONSOLE, "ISC");
        action("WnButton", "OK");

        assertEquals(Boolean.TRUE, session.getAttribute("isAuimlActionPerformed"));
        assertTrue(view().contains("<H2>Selection</H2>"));
    }

    /**
     * Binds, under the portlet service prefix plus the name, a service home that returns the given
     * object for any interface asked for.
     */
    private void bindService(final String name, final Object service)
    {
        jndi.bind("portletservice/com.ibm.isc.portlet.service." + name, new PortletServiceHome()
        {
            public Object getPortletService(Class serviceInterface)
            {
                return service;
            }
        });
    }

    @Test
    public void actionLeavingOnePanelClosesTheConsolePage() throws Exception
    {
        System.setProperty(DrPortletUtilities.CONSOLE, "LWI");
        final List closed = new ArrayList();
        // The close service only records each call. Leaving the single open panel must call it
        // exactly once, with no redirect and the session left valid.
        bindService("ClosePageService", (ClosePageService) (request, response) -> closed.add(request));

        MockActionResponse response = action("department", "Sales");
        assertEquals(1, closed.size());
        assertEquals(null, response.getRedirectedUrl());
        assertFalse(session.isInvalid());
    }

    @Test
    public void failedCloseRedirectsToTheWelcomePageAndEndsTheSession() throws Exception
    {
        // With no close service bound, the address from the welcome service becomes the redirect
        // and the session is invalidated.
        System.setProperty(DrPortletUtilities.CONSOLE, "WAS");
        bindService("WelcomePageService",
                (WelcomePageService) (request, response) -> "http://console.example.org/welcome");

        assertEquals("http://console.example.org/welcome", action("department", "Sales").getRedirectedUrl());
        assertTrue(session.isInvalid());
    }

    @Test
    public void withoutWelcomePageServiceTheNavigationAddressIsBuilt() throws Exception
    {
        System.setProperty(DrPortletUtilities.CONSOLE, "LWI");

        // With neither service bound, the redirect is built from the mock request's default host
        // and port plus a fixed navigation path, and the session still ends.
        assertEquals("http://localhost:80/ibm/console/navigation.do?wpageid="
                + "com.ibm.isclite.welcomeportlet.layoutElement.A&moduleRef=com.ibm.isclite.ISCAdminPortlet",
                action("department", "Sales").getRedirectedUrl());
        assertTrue(session.isInvalid());
    }

    @Test
    public void viewRegistersWithSmartRefreshUnlessZPM() throws Exception
    {
        System.setProperty(DrPortletUtilities.CONSOLE, "LWI");
        assertTrue(view().contains("<INPUT type=\"hidden\" name=\"WnSmartRefresh\" value=\"//"));

        // With zpm set to true the view writes no smart-refresh field. Teardown removes the
        // property again.
        System.setProperty("com.ibm.mdr.zpm", "true");
        assertFalse(view().contains("WnSmartRefresh"));
    }
}
