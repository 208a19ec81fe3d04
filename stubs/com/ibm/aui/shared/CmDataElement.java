/*
 * Stand-in for the outside AUI data model: a named element of a panel
 * definition with its caption, caption image and hint. Only the members that
 * this project calls.
 */
package com.ibm.aui.shared;

public class CmDataElement
{
    private final String name;

    private String captionText;

    private String captionImageSrc;

    private String hintText;

    public CmDataElement(String name, String captionText)
    {
        this.name = name;
        this.captionText = captionText;
    }

    public String getName()
    {
        return name;
    }

    public String getCaptionText()
    {
        return captionText;
    }

    public String getCaptionImageSrc()
    {
        return captionImageSrc;
    }

    public void setCaptionImageSrc(String captionImageSrc)
    {
        this.captionImageSrc = captionImageSrc;
    }

    public String getHintText()
    {
        return hintText;
    }

    public void setHintText(String hintText)
    {
        this.hintText = hintText;
    }
}
