package com.ibm.mdr;

import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataGroupElement;

/**
 * The definition of a panel: its data definition and root group.
 */
public class DrDataDefinition
{
    private final CmDataDefinition dataDefinition;

    public DrDataDefinition(CmDataDefinition dataDefinition)
    {
        this.dataDefinition = dataDefinition;
    }

    public CmDataDefinition getDataDefinition()
    {
        return dataDefinition;
    }

    public CmDataGroupElement getRootElement()
    {
        return dataDefinition.getRootElement();
    }
}
