/*
 * Stand-in for the outside AUI listener of renderer help requests.
 */
package com.ibm.aui;

import java.util.EventListener;

public interface RendererHelpListener extends EventListener
{
    void helpRequested(RendererHelpEvent event);
}
