/*
 * Abstract Swing panel that chains a subclass-supplied list of RADIUS parameter panels so they are
 * filled in order. The constructor numbers the panels by list position, links each one back to
 * this container and listens to its enable check box; only the first check box starts enabled.
 * Checking a box makes the next panel ACTIVE, while unchecking a box unchecks and deactivates
 * every panel after it.
 */
package com.hp.nis.idm.idmtreecomponent.arc.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class DeviceRadiusConfigPanel extends JPanel implements ItemListener {
    /**
     * Maps each panel's enable check box back to its panel, so the single shared listener can tell
     * which panel fired.
     */
    private Map<JCheckBox, DeviceRadiusParametersPanel> checkBoxPanelMap;

    public DeviceRadiusConfigPanel() {
        // Runs before the panel list is read, so the loop sees whatever panels the subclass builds
        // here.
        initComponents();
        checkBoxPanelMap = new HashMap<JCheckBox, DeviceRadiusParametersPanel>();
        int counter = 0;
        for (DeviceRadiusParametersPanel panel : getRadiusParametersPanels()) {
            panel.setIndex(counter);
            panel.setRadiusConfigPanel(this);
            checkBoxPanelMap.put(panel.getChkEnabled(), panel);
            panel.getChkEnabled().addItemListener(this);
            // Post-increment means the first panel compares 0 and keeps its check box enabled.
            // Every later check box starts disabled until the chain reaches it.
            if (counter++ > 0) {
                panel.getChkEnabled().setEnabled(false);
            }
        }

    }

    protected abstract void initComponents();

    public abstract List<DeviceRadiusParametersPanel> getRadiusParametersPanels();

    public abstract DeviceRadiusParametersPanel getRadiusParametersPanel(int panelIndex);
    public abstract JLabel getLblMessage();

    public boolean isRadiusParametersPanelEnabled(int panelIndex) {
        return getRadiusParametersPanel(panelIndex).getChkEnabled().isSelected();
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        JCheckBox checkBox = (JCheckBox) e.getSource();
        DeviceRadiusParametersPanel panel = checkBoxPanelMap.get(checkBox);
        // The index comes from the constructor's numbering, so it matches the panel's position in
        // the list walked below.
        int nextPanelIndex = panel.getIndex() + 1;
        // Deselecting cascades: every later panel is unchecked and put in INACTIVE. Each uncheck
        // that changes a selection fires this listener again.
        if (!checkBox.isSelected()) {
           // deselect and disable all the RADIUS parameters panels after the current one
           for (int i = nextPanelIndex; i < getRadiusParametersPanels().size(); i++) {
               getRadiusParametersPanels().get(i).getChkEnabled().setSelected(false);
               getRadiusParametersPanels().get(i).setState(AbstractRadiusParametersPanel.INACTIVE);
            }
        }
        else {
            if (nextPanelIndex < getRadiusParametersPanels().size()) {
                // make the following RADIUS parameters panel available, without selecting its check box
                getRadiusParametersPanels().get(nextPanelIndex).setState(AbstractRadiusParametersPanel.ACTIVE);
            }
        }
    }
}
