/*
 * Stand-in for the outside AUI data model: a list element, with its selection
 * mode and header wrapping. Only the members that this project calls.
 */
package com.ibm.aui.shared;

public class CmListElement extends CmDataElement
{
    private int selectionMode = 2;

    private boolean wrapColumnHeader;

    public CmListElement(String name, String captionText)
    {
        super(name, captionText);
    }

    /** 0 single, 2 multiple, -1 none. */
    public int getSelectionMode()
    {
        return selectionMode;
    }

    public void setSelectionMode(int selectionMode)
    {
        this.selectionMode = selectionMode;
    }

    public boolean isWrapColumnHeader()
    {
        return wrapColumnHeader;
    }

    public void setWrapColumnHeader(boolean wrapColumnHeader)
    {
        this.wrapColumnHeader = wrapColumnHeader;
    }
}
