/*
 * Stand-in for the outside AUI listener of renderer actions.
 */
package com.ibm.aui;

import java.util.EventListener;

public interface RendererActionListener extends EventListener
{
    void actionPerformed(RendererActionEvent event);
}
