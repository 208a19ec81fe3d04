/*
 * Stand-in for the outside UI web application adapter: an application that
 * renders itself and is handed the portlet request and response of each
 * phase. Only the members that this project calls.
 */
package com.ibm.ui.application;

public interface WebApplicationAdapter
{
    void setRequest(Object request);

    void setResponse(Object response);

    /**
     * Renders the given portlet mode.
     */
    void render(String mode);

    /**
     * @return the title of the portlet, or null for the panel's caption
     */
    String getTitle();
}
