/*
 * Stand-in for the outside AUI renderer action event: a renderer's action,
 * such as a button's command. Only the members that this project calls.
 */
package com.ibm.aui;

import java.util.EventObject;

public class RendererActionEvent extends EventObject
{
    private final String actionCommand;

    /**
     * @param source the renderer
     * @param element the data element of the action, or null
     * @param data the values of the action, or null
     * @param actionCommand the command, such as "OK" or "CANCEL"
     * @param properties further properties, or null
     */
    public RendererActionEvent(Object source, Object element, Object data,
            String actionCommand, Object properties)
    {
        super(source);
        this.actionCommand = actionCommand;
    }

    public String getActionCommand()
    {
        return actionCommand;
    }
}
