/*
 * Stand-in for the outside UI application adapter: the application that a
 * portlet starts. The portlet creates the class that its "Application"
 * parameter names, with a public constructor that takes the session's user.
 */
package com.ibm.ui.application;

public interface ApplicationAdapter
{
    /**
     * Starts the application; it opens its first panel.
     */
    void init();
}
