/*
 * Adds one row to the RADIUS server properties panel, reporting whether the server uses the local
 * authentication directory. The flag is the boolean LADEnabled under "ProCurveNAC.ProNAC_LAD" in
 * the server's service information, read with false as the default and left false when there is no
 * service information. initComponents creates the label, and populate refreshes its text.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.jcore.util.PropertyDB;
import com.hp.nis.model.RadiusServer;

import javax.swing.JLabel;

public class ProNACPropertiesPanel extends RadiusPropsPanel {

	private JLabel ladLabel;
	
	public ProNACPropertiesPanel(RadiusServer rs) {
		super(rs);
	}
	
	public void initComponents() {
		RadiusServer r = (RadiusServer)getModel();
		// A null service information result leaves the flag false, so the label shows "No".
		PropertyDB d = r.getServiceInformation();

		boolean b = false;
		if (d != null) {
			b = d.getBoolean("ProCurveNAC.ProNAC_LAD", "LADEnabled", false);
		}
		
		this.ladLabel = new JLabel(b ? "Yes" : "No");

		addKeyValuePair(new JLabel("Using the local authentication directory:"), ladLabel);

		
		
		super.initComponents();
	}
	
	public void populate() {
		// The superclass fields are refreshed first, then the flag is read again, so the label
		// follows changes made after the panel was built.
		super.populate();

		RadiusServer r = (RadiusServer)getModel();
		PropertyDB d = r.getServiceInformation();

		boolean b = false;
		if (d != null) {
			b = d.getBoolean("ProCurveNAC.ProNAC_LAD", "LADEnabled", false);
		}
		
		this.ladLabel.setText(b ? "Yes" : "No");
	}
	
    public String getHelpContextID() {
        return "idm_pronac_properties";
    }
    
    protected int getRowCount()
    {
        return 14;
    }

}
