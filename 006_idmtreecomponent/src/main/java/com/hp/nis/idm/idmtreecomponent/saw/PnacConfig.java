/*
 * Presents a wizard step that lists, as checkboxes, the ProNac devices whose isViaRadius() is
 * true, with Select All and Select None links. Each checkbox is bound to its own ValueHolder,
 * which is synced both ways with the "selected" property in that device's presentation model.
 * Ticking a box therefore updates the device model directly, which is why next() has nothing to
 * save. The first start() builds the panel through init(). Every later start() unhooks the model
 * listeners, removes all components and rebuilds from the current device list. Navigation is
 * fixed: back to SAVE_CONFIGURATION and forward to PREVIEW_STEP.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import com.hp.nis.gui.DynamicHyperLinkLabel;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.idmtreecomponent.saw.model.ProNacDevice;
import com.hp.phluid.Resource;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.value.ValueHolder;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class PnacConfig extends AbstractJPanel implements WizardStepIF {

    private Saw saw;
    final static Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.saw.resource.PnacConfig");
    private boolean initiated;
    /**
     * Re-read from the wizard configuration on every rebuild.
     */
    private Vector<ProNacDevice> proNacDevices;
    /**
     * Checkboxes of the current build, in device order; the two hyperlinks iterate over them.
     */
    private Vector<JCheckBox> chkPNACs;
    private String title;
    private String desc;
    private DynamicHyperLinkLabel lblSelectAll;
    private DynamicHyperLinkLabel lblSelectNone;
    private JScrollPane spPNACDevices;
    /**
     * Parallel lists: the listener at index i is registered on the model at index i. start() uses
     * this pairing to unregister each listener before a rebuild.
     */
    private Vector<ValueModel> boundModels = new Vector<ValueModel>();
    private Vector<PropertyChangeListener> boundListeners = new Vector<PropertyChangeListener>();
	

    public PnacConfig(Saw saw) {
        this.saw = saw;
        this.title = res.getString("title");
        this.desc = res.getString("description");
    }

    protected void initComponents() {
    	proNacDevices = saw.getSawConfig().getProNacSawDevices();
        chkPNACs = new Vector<JCheckBox>();
        
        // One column with no fixed rows; the builder appends a row for each checkbox.
        FormLayout layout = new FormLayout("F:89DLU:G", "");		// columns
        DefaultFormBuilder builder = new DefaultFormBuilder(layout); 
        buildPanel(builder);
        spPNACDevices = NetMgmtWidgets.scrollPane(builder.getPanel());

        lblSelectAll = new DynamicHyperLinkLabel(res.getString("selectAll")) {
            public void performAction(MouseEvent e) {
            	// Each setSelected goes through the checkbox's bound ValueHolder and on to the
            	// device's "selected" model.
            	for (JCheckBox chkPNAC : chkPNACs) {
					chkPNAC.setSelected( true);
				}
            }
        };

        lblSelectNone = new DynamicHyperLinkLabel(res.getString("selectNone")) {
            public void performAction(MouseEvent e) {
            	for (JCheckBox chkPNAC : chkPNACs) {
            		chkPNAC.setSelected( false);
				}
            }
        };

        CellConstraints cc = new CellConstraints();
        setBorder(Borders.DIALOG_BORDER);
        // Row 1 grows to hold the scrollable device list; rows 3 and 5 hold the two links, with
        // line gaps between.
        setLayout(new FormLayout(ColumnSpec.decodeSpecs("left:default:grow"),
                    new RowSpec[]{new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1.0),
                    	FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC
                        }));
        add(spPNACDevices, cc.xywh(1, 1, 1, 1, CellConstraints.FILL, CellConstraints.FILL));
        add(lblSelectAll, cc.xywh(1, 3, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));
        add(lblSelectNone, cc.xywh(1, 5, 1, 1, CellConstraints.LEFT, CellConstraints.DEFAULT));
 
        spPNACDevices.setViewportBorder(null);
    }

    public void start() {
        if (!initiated) {
            init();
            initiated = true;
        } else {
        	// Without removing these, each later visit would leave the old, discarded holders
        	// still listening to the same device models.
        	for (int i = 0; i < boundModels.size(); i++) {
        		boundModels.get(i).removeValueChangeListener(boundListeners.get(i));
        	}
        	boundModels.clear();
        	boundListeners.clear();
        	// Clears every component, including the old scroll pane and links, before
        	// initComponents builds them again.
        	removeAll();   // rebuild the components on later visits
        	initComponents();
        }
    }

    public String validateStep() {
        return null;
    }

    public String getHelpID() {
        return res.getString("helpId");
    }

    public void back() {
    }

    public String getTitle() {
        return title;
    }

    public void dispose(int exitType) {
    }

    public String getDescription() {
        return desc;
    }

    public int getExitType() {
        return 1;
    }

    public int getNextStep() {
        return Saw.PREVIEW_STEP;
    }

    public int getPreviousStep() {
        return Saw.SAVE_CONFIGURATION;
    }

    public JComponent getScreenView() {
        return this;
    }

    public int getStepNumber() {
        return Saw.PNAC_CONFIGURATION;
    }
    

    public void next() {
    }

    public int getEnabledButtons() {
        return 14;
    }

    public void returned() {
    }

    public void buildPanel(DefaultFormBuilder builder) {
    	for (ProNacDevice dev : proNacDevices) {
			// Only devices reached via RADIUS get a checkbox; the others are skipped and are not
			// bound.
			if(dev.isViaRadius())
	    	{
				PresentationModel pm = saw.getPMManager().getPresentationModelOf(dev);
				final ValueModel ProNacModel = pm.getModel("selected");
				// The holder starts with the model's current value, so the checkbox first shows
				// the device's existing selection.
				final ValueHolder chkModel = new ValueHolder(ProNacModel.getValue());
				// Pushes model changes, for example from another screen, into the checkbox holder.
				// This listener is recorded so it can be removed on rebuild.
				PropertyChangeListener toChk = new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						chkModel.setValue(evt.getNewValue());
					}
				};
				ProNacModel.addValueChangeListener(toChk);
				boundModels.add(ProNacModel);
				boundListeners.add(toChk);
				// Pushes checkbox changes back to the device model. The echo between the two
				// listeners stops because a JGoodies value model fires only when its value
				// actually changes.
				chkModel.addValueChangeListener(new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						ProNacModel.setValue(evt.getNewValue());
					}
				});
	    		// The checkbox label is the device's navigation object name.
	    		JCheckBox chkPNAC = BasicComponentFactory.createCheckBox(chkModel, dev.getNavObject().getName());	  //gets set with pm settings    		
	    		chkPNACs.add(chkPNAC);
	    		builder.append(chkPNAC);
	    	}
		}
    	// Removes the builder's border, leaving the scroll pane and the dialog border to frame the
    	// list.
    	builder.setBorder(null);
    }
}
