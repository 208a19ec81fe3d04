/*
 * The staff panel's element tree is built in init and shown through a DrRenderer, and this object
 * listens to that renderer and to each message renderer it opens, telling them apart by source.
 * The count comes from the DrDatagroupCreator that DrUtilities finds for the staff panel's root
 * element, so it is the WCL table's selection.
 */
package com.ibm.mdr.sample;

import com.ibm.aui.RendererActionEvent;
import com.ibm.aui.RendererActionListener;
import com.ibm.aui.shared.CmDataDefinition;
import com.ibm.aui.shared.CmDataElement;
import com.ibm.aui.shared.CmDataGroupElement;
import com.ibm.aui.shared.CmTableElement;
import com.ibm.mdr.DrDataDefinition;
import com.ibm.mdr.DrPortletUser;
import com.ibm.mdr.DrRenderer;
import com.ibm.mdr.DrUtilities;
import com.ibm.mdr.wcl.DrDatagroupCreator;
import com.ibm.ui.application.ApplicationAdapter;

/**
 * The example application: a staff directory panel with a table of 25
 * people on pages of 10, with a filter row. OK opens a task message that counts the selected
 * people; its OK or Cancel closes it.
 */
public class DrSampleApplication implements ApplicationAdapter, RendererActionListener
{
    private static final String[] DEPARTMENTS = { "Sales", "Support", "Research", "Finance" };

    private final DrPortletUser user;

    /**
     * Null until init runs; actionPerformed compares renderers to it by identity.
     */
    private DrRenderer staffPanel;

    public DrSampleApplication(DrPortletUser user)
    {
        this.user = user;
    }

    /**
     * Opens the staff panel, unless it is open already.
     */
    public void init()
    {
        // A call while the panel is still active keeps it and its selection; otherwise a new panel
        // replaces this reference.
        if (staffPanel != null && staffPanel.isActive())
            return;

        CmTableElement table = new CmTableElement("staff", "Staff");
        CmDataElement name = new CmDataElement("name", "Name");
        name.setCaptionImageSrc("person.gif");
        table.addColumn(name);
        table.addColumn(new CmDataElement("department", "Department"));
        table.addColumn(new CmDataElement("phone", "Phone"));
        table.setFilterRowVisible(true);
        // For i = 7 the row is "Person 07", DEPARTMENTS[7 % 4] = "Finance", "555-0107"; for i = 12
        // it is "Person 12", "Sales", "555-0112". The zero keeps names in order as text.
        for (int i = 1; i <= 25; i++)
        {
            table.addRow(new Object[] { "Person " + (i < 10 ? "0" : "") + i,
                    DEPARTMENTS[i % DEPARTMENTS.length], "555-01" + (i < 10 ? "0" : "") + i });
        }

        CmDataGroupElement root = new CmDataGroupElement("staffPanel", "Staff directory");
        root.addElement(new CmDataElement("intro", "Select people and press OK."));
        root.addElement(table);
        CmDataDefinition definition = new CmDataDefinition(root);
        definition.setHelpType(CmDataDefinition.HELPTYPE_ECLIPSE);
        definition.setEclipseHelp("com.ibm.mdr.sample.doc", "staff.html");

        staffPanel = new DrRenderer(user, new DrDataDefinition(definition));
        staffPanel.addRendererActionListener(this);
        staffPanel.invoke();
    }

    public void actionPerformed(RendererActionEvent event)
    {
        // Any command other than "OK" is ignored on every panel.
        if (!"OK".equals(event.getActionCommand()))
            return;
        DrRenderer source = (DrRenderer) event.getSource();
        // An OK from a message panel closes only that panel; the staff panel stays open.
        if (source != staffPanel)
        {
            source.close();
            return;
        }

        // The staff table is the only table element in the root, so the creator's table is that
        // one.
        int selected = ((DrDatagroupCreator) DrUtilities.getCreator(staffPanel.getRootElement()))
                .getTable().getSelectedRowCount();
        CmDataGroupElement root = new CmDataGroupElement("selectionPanel", "Selection");
        root.setStyleProperty("TASKMESSAGE", "true");
        root.addElement(new CmDataElement("message", selected + " people selected."));
        // This object also listens to the message panel, so its OK comes back above and closes it;
        // with 3 rows selected it reads "3 people selected."
        DrRenderer message = new DrRenderer(user, new DrDataDefinition(new CmDataDefinition(root)));
        message.addRendererActionListener(this);
        message.invoke();
    }
}
