/*
 * Renders the portlet in help mode after different set-ups and checks which help is written. The
 * cases are an infocenter topic link with its pop-up script, the caption and message codes under
 * HTML help, and a fallback to the HelpTopic init parameter. They also cover an empty page when a
 * help listener consumes the event, and the console's own help path. The infocenter host, port and
 * context path come from the base class's init parameters.
 */
package com.ibm.mdr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.portlet.PortletMode;

import org.junit.Test;

/**
 * Help.
 */
public class HelpTest extends PortletTestSupport
{
    /**
     * Built from the InfocenterHostName, InfocenterPort and InfocenterContextPath values the base
     * setup adds, followed by the topic path.
     */
    private static final String INFOCENTER = "http://help.example.org:8888/help/topic/";

    private String help() throws Exception
    {
        return render(PortletMode.HELP).getContentAsString();
    }

    @Test
    public void eclipseHelpShowsThePanelsTopicOnTheInfocenter() throws Exception
    {
        start();
        view();

        String help = help();
        String url = INFOCENTER + "com.ibm.mdr.sample.doc/staff.html";
        assertTrue(help.contains("<a href=\"" + url + "\" target=\"WN_HELP\">" + url + "</a>"));
        assertTrue(help.contains("window.open(\"" + url + "\""));
    }

    @Test
    public void panelWithoutEclipseHelpWritesItsCaptionAndMessageCodes() throws Exception
    {
        config.addInitParameter("HelpType", "HTML");
        start();
        view();
        // The OK action moves to the selection panel, so the help describes that panel rather than
        // the staff panel.
        action("WnButton", "OK");
        view();

        assertEquals("<b>Selection 010</b><br>\nv13b", help().trim());
    }

    @Test
    public void withoutPanelTopicTheHelpTopicParameterIsShown() throws Exception
    {
        config.addInitParameter("HelpTopic", "intro.html");
        start();
        view();
        // Clearing the panel's topic but keeping its plug-in makes the help fall back to the
        // HelpTopic parameter under that plug-in.
        current().getDataDefinition().getDataDefinition().setEclipseHelp("com.ibm.mdr.sample.doc", null);

        assertTrue(help().contains(INFOCENTER + "com.ibm.mdr.sample.doc/intro.html"));
    }

    @Test
    public void helpBeforeAnyViewShowsTheHelpTopicParameter() throws Exception
    {
        config.addInitParameter("HelpTopic", "intro.html");
        start();

        // No renderer exists before the first view, so the topic is joined straight to the
        // infocenter path with no plug-in part.
        assertTrue(help().contains("<a href=\"" + INFOCENTER + "intro.html\""));
    }

    @Test
    public void taskMessageShowsItsPreviousPanelsTopic() throws Exception
    {
        start();
        view();
        action("WnButton", "OK");
        view();

        // The task message shown after OK takes its topic from the staff panel that came before
        // it.
        assertTrue(help().contains(INFOCENTER + "com.ibm.mdr.sample.doc/staff.html"));
    }

    @Test
    public void helpListenerThatConsumesTheEventEndsTheHelp() throws Exception
    {
        start();
        view();
        current().addRendererHelpListener(event -> event.consume());

        // A consumed help event stops the help before anything is written.
        assertEquals("", help());
    }

    @Test
    public void consoleShowsTheTopicInItsOwnHelp() throws Exception
    {
        System.setProperty(DrPortletUtilities.CONSOLE, "WAS");
        start();
        view();

        assertTrue(help().contains("/ibm/help/topic/com.ibm.mdr.sample.doc/staff.html"));
    }
}
