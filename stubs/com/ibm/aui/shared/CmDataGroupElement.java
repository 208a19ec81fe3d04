/*
 * Stand-in for the outside AUI data model: a group of data elements (a
 * panel's root) with its caption and style properties. Only the members that
 * this project calls.
 */
package com.ibm.aui.shared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CmDataGroupElement extends CmDataElement
{
    private final List elements = new ArrayList();

    private final Map styleProperties = new HashMap();

    public CmDataGroupElement(String name, String captionText)
    {
        super(name, captionText);
    }

    public void addElement(CmDataElement element)
    {
        elements.add(element);
    }

    public List getElements()
    {
        return elements;
    }

    public void setStyleProperty(String name, String value)
    {
        styleProperties.put(name, value);
    }

    public String getStyleProperty(String name)
    {
        return (String) styleProperties.get(name);
    }
}
