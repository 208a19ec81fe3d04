/*
 * Checks start-up logging and the full page a view writes. The page is the sample's staff panel
 * with its form, buttons and first ten rows. The views without a user or without an open panel
 * write their message texts instead. Help, target-window and HTML-help scripts queued on the
 * renderer are written once before the body closes and are absent from the next view.
 */
package com.ibm.mdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.mdr.sample.DrSampleApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.portlet.PortletMode;

import org.junit.Test;
import org.springframework.mock.web.portlet.MockRenderResponse;

/**
 * Start-up and view.
 */
public class StartAndViewTest extends PortletTestSupport
{
    @Test
    public void initLogsTheRefreshIntervalAndEveryInitParameter() throws Exception
    {
        config.addInitParameter("WnRefreshInterval", "30");
        // Collects each log message, so the test can look for the refresh interval line and for
        // one line per init parameter.
        final List messages = new ArrayList();
        Handler handler = new Handler()
        {
            public void publish(LogRecord record)
            {
                messages.add(record.getMessage());
            }

            public void flush()
            {
            }

            public void close()
            {
            }
        };
        Logger logger = MDrLogger.getLogger();
        Level level = logger.getLevel();
        // The logger outlives this test, so its level and the added handler are restored in
        // finally even if start fails.
        logger.setLevel(Level.FINE);
        logger.addHandler(handler);
        try
        {
            start();
        } finally
        {
            logger.removeHandler(handler);
            logger.setLevel(level);
        }
        assertTrue(messages.contains("CommonPortlet.init: Minimum Client Refresh Interval Setting"
                + " from the PORTLET Configuration = 30"));
        // Each init parameter is logged as name=value indented by four spaces.
        assertTrue(messages.contains("    Application=" + DrSampleApplication.class.getName()));
        assertTrue(messages.contains("    WnRefreshInterval=30"));
    }

    @Test
    public void viewOfANewSessionShowsTheExamplePanel() throws Exception
    {
        start();
        MockRenderResponse response = render(PortletMode.VIEW);
        String page = response.getContentAsString();

        // The page opens with the panel's caption as the HTML title, and the response title
        // carries the same text.
        assertTrue(page.startsWith("<HTML><HEAD><TITLE>Staff directory</TITLE>"));
        assertTrue(page.contains("function doTbl("));
        assertTrue(page.contains("<H2>Staff directory</H2>"));
        assertTrue(page.contains("<FORM name=\"F" + current().getID() + "\" method=\"post\" action=\""));
        // The staff table shows ten rows per page, so Person 11 belongs to the second page.
        assertTrue(page.contains("Person 01"));
        assertTrue(page.contains("Person 10"));
        assertFalse(page.contains("Person 11"));
        assertTrue(page.contains("name=\"WnButton\" value=\"CANCEL\""));
        assertTrue(page.trim().endsWith("</FORM></BODY></HTML>"));
        assertEquals("Staff directory", response.getTitle());
    }

    @Test
    public void viewWithoutUserWritesMessage900() throws Exception
    {
        start();
        view();
        // Removing the user attribute gives a session whose user is gone. The view then writes
        // only the no-user text.
        session.removeAttribute("WnUserContext");

        assertEquals("<br>No user is active in this portlet session. Reload the page to start a new session.<br><br>",
                view().trim());
    }

    @Test
    public void viewWithoutPanelWritesMessage901() throws Exception
    {
        start();
        view();
        // CANCEL on the only panel closes it, so no panel is left for the next view.
        action("WnRenderer", current().getID(), "WnButton", "CANCEL");

        assertEquals("No panel is open in this portlet.", view().trim());
    }

    @Test
    public void helpAddressWindowsAndHtmlHelpBecomeScriptsOnce() throws Exception
    {
        start();
        view();
        DrRenderer renderer = current();
        // The help address, the three target-window lists and the HTML help are queued on the
        // renderer. Each must come out as script before the closing body tag.
        renderer.setTaskHelpViewerHelpURL("http://help.example.org/topic/a.html");
        renderer.getTargetWindowURL().add("http://example.org/report");
        renderer.getTargetWindowName().add("REPORT");
        renderer.getTargetWindowFeatures().add("resizable");
        renderer.setHTMLhelp("Select people.");

        String page = view();
        int body = page.indexOf("</BODY>");
        int help = page.indexOf("<script> window.open(\"http://help.example.org/topic/a.html\",\"WN_HELP\"");
        int window = page.indexOf("window.open(\"http://example.org/report\",\"REPORT\",\"resizable\").focus();");
        int html = page.indexOf("htwin.document.writeln(\"Select people.\");");
        assertTrue(help > 0 && help < body);
        assertTrue(window > 0 && window < body);
        assertTrue(html > 0 && html < body);

        // The queued scripts are written once: the next view carries none of them.
        assertFalse(view().contains("window.open"));
    }
}
