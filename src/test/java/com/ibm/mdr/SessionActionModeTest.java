/*
 * Covers the session life cycle through the shared mock session. A first render creates one user
 * from the request and init parameters, and later views reuse it. Actions carry their parameters
 * to the renderers or on as render parameters. Edit mode and the unwinding of panels opened
 * meanwhile are checked, as are the title from a web application adapter and the static table of
 * user-defined objects with its per-session tracker. The static table is shared by every session
 * and test, so the destroy test puts a fresh table back after destroy empties it.
 */
package com.ibm.mdr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.mdr.common.CommonPortlet;
import com.ibm.mdr.common.CommonPortletSession;
import com.ibm.mdr.sample.DrSampleApplication;
import com.ibm.ui.application.WebApplicationAdapter;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Hashtable;

import javax.portlet.PortletMode;

import org.junit.Test;
import org.springframework.mock.web.portlet.MockActionResponse;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;

/**
 * Session start, actions, other modes, the title, the end of a session and the
 * shared objects.
 */
public class SessionActionModeTest extends PortletTestSupport
{
    /** The example application with a web application adapter's title. */
    public static class TitledApplication extends DrSampleApplication implements WebApplicationAdapter
    {
        public TitledApplication(DrPortletUser user)
        {
            super(user);
        }

        /**
         * Only the title differs from the sample application. The request, response and render
         * hooks do nothing.
         */
        public void setRequest(Object request)
        {
        }

        public void setResponse(Object response)
        {
        }

        public void render(String mode)
        {
        }

        public String getTitle()
        {
            return "Web title";
        }
    }

    @Test
    public void firstRenderMakesOneUserWithTheSessionSettings() throws Exception
    {
        start();
        // A render with a remote user, a context path and one parameter, so that every source of
        // the user's settings is set.
        MockRenderRequest request = new MockRenderRequest(PortletMode.VIEW);
        request.setSession(session);
        request.setRemoteUser("alice");
        request.setContextPath("/mdr");
        request.addParameter("department", "Sales");
        portlet.render(request, new MockRenderResponse());

        DrPortletUser user = user();
        assertTrue(user instanceof DrPortletDynamicUIUser);
        assertEquals("alice", user.getName());
        assertEquals(DrSampleApplication.class.getName(), user.getApplicationAdapterName());
        // Resource and dojo paths are the mock request's scheme, host and port, then the context
        // path, then a fixed folder.
        assertEquals("http://localhost:80/mdr/resources/", user.getResourcePath());
        assertEquals("http://localhost:80/mdr/dojo/", user.getDojoPath());
        assertEquals("http://localhost:80", user.getBaseResourcePath());
        Hashtable web = user.getWebHashTable();
        // The web table holds init parameters as strings, request parameters as string arrays, and
        // the portlet's class loader.
        assertEquals("8888", web.get("InfocenterPort"));
        assertArrayEquals(new String[] { "Sales" }, (String[]) web.get("department"));
        assertSame(DrStandardPortlet.class.getClassLoader(), web.get("WebAppClassLoader"));
        assertEquals("help.example.org", user.getInfocenterHostName());
        // With no HelpType parameter the global help type reads 2. The next test shows HTML gives
        // -1.
        assertEquals(2, user.getGlobalHelpType());
        assertTrue(user.getApplicationAdapter() instanceof DrSampleApplication);

        // A second view must find the same user object rather than build a new one.
        view();
        assertSame(user, user());
    }

    @Test
    public void sessionSettingsRules() throws Exception
    {
        // An infocenter host of localhost is replaced by the machine's host name. With no remote
        // user the name becomes anonymous followed by digits.
        config.addInitParameter("InfocenterHostName", "localhost");
        config.addInitParameter("HelpType", "HTML");
        config.addInitParameter("AuimlShared", "true");
        start();
        view();

        DrPortletUser user = user();
        assertTrue(user.getName().matches("anonymous\\d+"));
        assertEquals(InetAddress.getLocalHost().getHostName(), user.getInfocenterHostName());
        assertEquals(-1, user.getGlobalHelpType());
        assertTrue(user.useSharedResources());
        // Shared resources are switched on by AuimlShared, yet no resource context is set.
        assertNull(user.getSharedResourceContext());
    }

    @Test
    public void postedButtonReachesThePanelAndTheNextViewShowsIt() throws Exception
    {
        start();
        view();
        // The action names the current renderer by its ID, so the button reaches that panel and
        // the next view shows the selection.
        action("WnRenderer", current().getID(), "WnButton", "OK");

        String page = view();
        assertTrue(page.contains("<H2>Selection</H2>"));
        assertTrue(page.contains("<P>0 people selected.</P>"));
    }

    @Test
    public void requestParametersGoOnAsRenderParameters() throws Exception
    {
        start();
        view();
        // Only CRsort and IsAjaxInvoked are passed on as render parameters, plus a fresh
        // AJAXACTIONPERFORMED marker. Other request parameters are dropped.
        MockActionResponse response = action("CRsort", "name", "IsAjaxInvoked", "true", "other", "x");
        assertEquals("name", response.getRenderParameter("CRsort"));
        assertEquals("true", response.getRenderParameter("IsAjaxInvoked"));
        assertNull(response.getRenderParameter("other"));
        String marker = response.getRenderParameter("AJAXACTIONPERFORMED");
        assertNotNull(marker);

        // The first render that returns the marker is treated as an ajax request. Repeating the
        // same marker leaves the mode at none, so a marker is honoured once.
        render(PortletMode.VIEW, "IsAjaxInvoked", "true", "AJAXACTIONPERFORMED", marker);
        assertEquals(DrIsAjaxRequest.AJAX_REQUEST, DrIsAjaxRequest.getAjaxMode());
        render(PortletMode.VIEW, "IsAjaxInvoked", "true", "AJAXACTIONPERFORMED", marker);
        assertEquals(DrIsAjaxRequest.AJAX_NONE, DrIsAjaxRequest.getAjaxMode());
    }

    @Test
    public void closingTheBaseRendererInEditModeSendsThePortletBackToView() throws Exception
    {
        start();
        view();
        DrRenderer staff = current();
        // Rendering edit first puts the portlet in edit mode on the base renderer. CANCEL there
        // switches the response back to view mode.
        render(PortletMode.EDIT);
        MockActionResponse response = action(PortletMode.EDIT, "WnRenderer", staff.getID(), "WnButton", "CANCEL");

        assertEquals(PortletMode.VIEW, response.getPortletMode());
        assertTrue(view().contains("<H2>Staff directory</H2>"));
    }

    @Test
    public void actionWithoutUserIsDropped() throws Exception
    {
        start();
        view();
        // Without a user in the session the action sets no render parameters at all.
        session.removeAttribute("WnUserContext");

        assertTrue(action("CRsort", "name").getRenderParameterMap().isEmpty());
    }

    @Test
    public void editRendersTheBasePanelAndViewUnwindsThePanelsOpenedMeanwhile() throws Exception
    {
        start();
        view();
        DrRenderer staff = current();

        assertTrue(render(PortletMode.EDIT).getContentAsString().contains("<H2>Staff directory</H2>"));
        assertSame(staff, container().getBaseRenderer());
        // Edit mode renders the base renderer, and it does not ask the browser to refresh.
        assertFalse(staff.getRefreshBrowser());

        // OK in edit mode opens the selection panel over the base. The next view unwinds back to
        // the base, leaving one renderer in the container.
        action(PortletMode.EDIT, "WnRenderer", staff.getID(), "WnButton", "OK");
        assertTrue(render(PortletMode.EDIT).getContentAsString().contains("<H2>Selection</H2>"));

        assertTrue(view().contains("<H2>Staff directory</H2>"));
        assertSame(staff, current());
        assertEquals(1, container().getRenderers().size());
    }

    @Test
    public void editBeforeAnyViewWritesMessage901AndTheViewThenShowsThePanel() throws Exception
    {
        start();

        // Before any view no renderer exists, so edit writes the no-panel text. A later view still
        // opens the staff panel.
        assertTrue(render(PortletMode.EDIT).getContentAsString().contains("No panel is open"));
        assertTrue(view().contains("<H2>Staff directory</H2>"));
    }

    @Test
    public void otherModeWithoutUserWritesMessage900() throws Exception
    {
        start();
        view();
        session.removeAttribute("WnUserContext");

        assertTrue(render(PortletMode.EDIT).getContentAsString().contains("No user is active"));
    }

    @Test
    public void titleIsTheWebApplicationAdaptersTitle() throws Exception
    {
        // Replaces the Application value the base setup put in the config, so init builds this
        // titled application.
        config.addInitParameter("Application", TitledApplication.class.getName());
        start();

        assertEquals("Web title", render(PortletMode.VIEW).getTitle());
    }

    @Test
    public void destroyEmptiesTheSharedTable() throws Exception
    {
        // The shared table is a private static field. It is read and restored by reflection
        // because destroy leaves it null.
        Field table = CommonPortlet.class.getDeclaredField("appDefObjTable");
        table.setAccessible(true);
        start();
        CommonPortlet.setUserDefinedObject("report", "data");
        try
        {
            portlet.destroy();
            assertNull(table.get(null));
        } finally
        {
            // Puts an empty table back, so later tests in the same JVM can still store objects.
            table.set(null, new Hashtable());
        }
    }

    @Test
    public void cleanSessionLetsTheNextRequestStartANewUser() throws Exception
    {
        start();
        view();
        DrPortletUser first = user();
        // Cleaning the session drops the user. The next view builds a new user and shows the first
        // panel again.
        CommonPortlet.cleanSession(new CommonPortletSession(session));

        assertTrue(view().contains("<H2>Staff directory</H2>"));
        assertNotSame(first, user());
    }

    @Test
    public void userDefinedObjectsAreSharedAcrossSessions() throws Exception
    {
        CommonPortlet.setUserDefinedObject("report", "data");
        // A null key is ignored and a null value stores no entry, as the checks below show.
        CommonPortlet.setUserDefinedObject(null, "data");
        CommonPortlet.setUserDefinedObject("empty", null);

        assertEquals("data", CommonPortlet.getUserDefinedObject("report"));
        assertNull(CommonPortlet.getUserDefinedObject(null));
        assertFalse(CommonPortlet.hasAppObjTableEntry("empty"));
        CommonPortlet.removeAppObjTableEntry("report");
        assertFalse(CommonPortlet.hasAppObjTableEntry("report"));
    }

    @Test
    public void oneTrackerPerSessionWhoseEntryLeavesWhenTheSessionEnds() throws Exception
    {
        CommonPortletSession commonSession = new CommonPortletSession(session);
        // A value of the wrong type under the tracker key must be replaced by a real tracker.
        session.setAttribute("WnUDOTrack", "not a tracker");

        assertTrue(CommonPortlet.checkAndCreateTracker(commonSession, null));
        Object tracker = session.getAttribute("WnUDOTrack");
        assertTrue(tracker instanceof DrPortletUserObjTracker);
        // A second call keeps the existing tracker. The session's ID then has an entry in the
        // shared table.
        assertTrue(CommonPortlet.checkAndCreateTracker(commonSession, null));
        assertSame(tracker, session.getAttribute("WnUDOTrack"));
        assertTrue(CommonPortlet.hasAppObjTableEntry(session.getId()));

        session.invalidate();
        // Once the session is invalidated, its entry is gone from the shared table.
        assertFalse(CommonPortlet.hasAppObjTableEntry(session.getId()));
    }
}
