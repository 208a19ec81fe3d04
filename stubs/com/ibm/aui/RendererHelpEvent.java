/*
 * Stand-in for the outside AUI renderer help event: asks a renderer's help
 * listeners for help; a listener that gives it consumes the event. Only the
 * members that this project calls.
 */
package com.ibm.aui;

import java.util.EventObject;

public class RendererHelpEvent extends EventObject
{
    private boolean consumed;

    /**
     * @param source the renderer
     * @param element the data element that help is asked for
     * @param data further values, or null
     * @param id the event id
     */
    public RendererHelpEvent(Object source, Object element, Object data, int id)
    {
        super(source);
    }

    public void consume()
    {
        consumed = true;
    }

    public boolean isConsumed()
    {
        return consumed;
    }
}
