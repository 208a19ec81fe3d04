/*
 * Stand-in for the outside AUI data definition: a panel's root group and its
 * help settings. Only the members that this project calls.
 */
package com.ibm.aui.shared;

public class CmDataDefinition
{
    /** Help type: Eclipse infocenter help. */
    public static final int HELPTYPE_ECLIPSE = 2;

    private final CmDataGroupElement rootElement;

    private int helpType = -1;

    private String eclipseHelpPlugin;

    private String eclipseHelpTopic;

    public CmDataDefinition(CmDataGroupElement rootElement)
    {
        this.rootElement = rootElement;
    }

    public CmDataGroupElement getRootElement()
    {
        return rootElement;
    }

    /**
     * @return -1 when unknown, 0 for none, 2 for Eclipse help
     */
    public int getHelpType()
    {
        return helpType;
    }

    public void setHelpType(int helpType)
    {
        this.helpType = helpType;
    }

    /**
     * Sets the Eclipse help of the panel: the plugin and its topic.
     */
    public void setEclipseHelp(String plugin, String topic)
    {
        this.eclipseHelpPlugin = plugin;
        this.eclipseHelpTopic = topic;
    }

    public String getEclipseHelpPlugin()
    {
        return eclipseHelpPlugin;
    }

    public String getEclipseHelpTopic()
    {
        return eclipseHelpTopic;
    }

    /**
     * Returns the panel's help topic for the given help type: the Eclipse
     * topic for Eclipse help, none for the others.
     */
    public String getHelpTopicID(int type)
    {
        return (type == HELPTYPE_ECLIPSE) ? eclipseHelpTopic : null;
    }
}
