/*
 * Wizard page that lists the configuration's RADIUS servers as a checkable tree and keeps the
 * configuration's selected-server set in step with the user's checks. The first start builds the
 * components and the tree once. Each server node reports to propertyChange, which rewrites the
 * selection and asks the controller to refresh the buttons; the button mask then depends on
 * whether any server is selected. A model-event listener is started by start and returned and
 * stopped by next, back and dispose. It feeds update, which calls stateChanged(1) on the node of
 * any server that a change of type 32 reports as inactive.
 */
package com.hp.nis.idm.idmtreecomponent.arc.step;

import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.common.IdmModelEventListener;
import com.hp.nis.idm.idmtreecomponent.RadiusNavObject;
import com.hp.nis.idm.idmtreecomponent.arc.ArcWizardController;
import com.hp.nis.idm.idmtreecomponent.arc.model.MockRadiusServerGroup;
import com.hp.nis.idm.idmtreecomponent.util.gui.NavObjectRepository;
import com.hp.nis.idm.idmtreecomponent.util.gui.RadiusServerCheckableEditor;
import com.hp.nis.idm.idmtreecomponent.util.gui.RadiusServerCheckableTree;
import com.hp.nis.idm.idmtreecomponent.util.gui.RadiusServerCheckableTreeNode;
import com.hp.nis.idm.idmtreecomponent.util.gui.RadiusServerCheckableTreeRenderer;
import com.hp.nis.model.RadiusServer;
import com.hp.phluid.NavObject;
import com.hp.phluid.Resource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultTreeModel;

public class TreeRadiusServerSelectionStep extends AbstractJPanel implements WizardStepIF, Observer, PropertyChangeListener {

    static final Resource res = new Resource("com.hp.nis.idm.idmtreecomponent.arc.resource.radiusServerSelectionStep");

    private ArcWizardController arcwc;
    /**
     * Guards the one-time build in start, so a return to the page reuses the tree built the first
     * time instead of building a new one.
     */
    private boolean initiated;
    private String title;
    private String desc;
    private RadiusServerCheckableTreeNode root;
    private IdmModelEventListener modelListener;
    /**
     * Holds each displayed server's node so that update can find the node for a server named in a
     * model event; only initTree fills it.
     */
    private Map<RadiusServer, RadiusServerCheckableTreeNode> nodes;
    private NavObjectRepository navObjectRepository;

    public TreeRadiusServerSelectionStep(ArcWizardController arcwc) {

        this.arcwc = arcwc;
        this.title = res.getString("title");
        this.desc = res.getString("description");
        this.nodes = new HashMap<RadiusServer, RadiusServerCheckableTreeNode>();
        // Watches RadiusServer objects for change type 32, with the two zero arguments passed as
        // they stand; this step registers as its observer, so its event lists arrive in update.
        this.modelListener = new IdmModelEventListener(
                32, 0L, 0L, new Class[]{RadiusServer.class});
        this.modelListener.addObserver(this);
    }

    protected void initComponents() {
        spRadiusServers = new JScrollPane();
        trRadiusServers = new RadiusServerCheckableTree();
        //======== this ========
        CellConstraints cc = new CellConstraints();

        setBorder(Borders.DIALOG_BORDER);
        setLayout(new FormLayout(
                "pref:grow",
                "fill:pref:grow"));
        //---- spRadiusServers ----
        spRadiusServers.setViewportView(trRadiusServers);
        add(spRadiusServers, cc.xy(1, 1));

        trRadiusServers.setCellRenderer(new RadiusServerCheckableTreeRenderer(trRadiusServers));
        trRadiusServers.setCellEditor(new RadiusServerCheckableEditor(trRadiusServers));

        // Preferred size of 400 by 100 pixels for the scroll pane; the single row still grows with
        // the panel.
        spRadiusServers.setPreferredSize(new Dimension(400, 100));
    }

    public void back() {
        // Back, next and dispose each stop the listener, and start and returned restart it, so the
        // listener runs only between those calls.
        modelListener.stop();
    }

    public void dispose(int exitType) {
        modelListener.stop();
    }

    public String getDescription() {
        return desc;
    }

    public int getEnabledButtons() {
        // Returns 22 while the configuration holds at least one selected server and 10 otherwise.
        return checkSelectedRadiusServersCount() ? 22 : 10;
    }

    @Override
    public String getHelpID() {
        return res.getString("helpId");
    }

    public int getNextStep() {
        return ArcWizardController.DEVICE_SELECTION_STEP;
    }

    public int getPreviousStep() {
        return ArcWizardController.WELCOME_STEP;
    }

    public JComponent getScreenView() {
        return this;
    }

    public int getStepNumber() {
        return ArcWizardController.RADIUS_SERVER_SELECTION_STEP;
    }

    public String getTitle() {
        return title;
    }

    public void next() {
        modelListener.stop();
    }

    public void start() {
        if (!this.initiated) {
            init();
            this.initiated = true;
            // Runs after init so that trRadiusServers exists when initTree sets its model.
            initTree();
        }
        // Started on every start, after the first call has built the nodes map that update
        // searches.
        modelListener.start();
    }

    public int getExitType() {
        return 1;
    }

    public String validateStep() {
        return null;
    }

    public void returned() {
        modelListener.start();
    }

    private void initTree() {
        // Each server's nav object comes from this repository.
        navObjectRepository = arcwc.getNavObjectRepository();

        // The wizard's servers form one group under the root.
        Collection<MockRadiusServerGroup> radiusServerGroups = Collections.singleton(
                new MockRadiusServerGroup("RADIUS Servers", arcwc.getArcConfig().getRadiusServers()));

        root = new RadiusServerCheckableTreeNode("RADIUS Server Groups", true);
        for (MockRadiusServerGroup radiusServerGroup : radiusServerGroups) {
            // A group with no servers gets no node, so an empty configuration leaves the root
            // without children.
            if (radiusServerGroup.getRadiusServers().size() > 0) {
                RadiusServerCheckableTreeNode radiusServerGroupNode =
                        new RadiusServerCheckableTreeNode(radiusServerGroup, true);
                Collection<RadiusServer> radiusServers = radiusServerGroup.getRadiusServers();
                Vector<RadiusServerCheckableTreeNode> radiusServersNodes = new Vector<RadiusServerCheckableTreeNode>();

                for (RadiusServer radiusServer : radiusServers) {
                    // A NAC server's nav object is no RadiusNavObject; its node is shown but not checkable.
                    NavObject rsno = this.navObjectRepository.getNavObject(radiusServer);
                    // The node wraps the repository's nav object rather than the server;
                    // propertyChange gets the server back through getModel.
                    RadiusServerCheckableTreeNode radiusServerNode = new RadiusServerCheckableTreeNode(rsno, false);
                    radiusServerNode.addPropertyChangeListener(this);
                    radiusServersNodes.add(radiusServerNode);
                    // Keyed by the configuration's server, so a server from a model event finds
                    // its node only if it matches under equals and hashCode.
                    nodes.put(radiusServer, radiusServerNode);

                }

                for (RadiusServerCheckableTreeNode ssidNode : radiusServersNodes) {
                    radiusServerGroupNode.add(ssidNode);
                }

                root.add(radiusServerGroupNode);
            }
        }
        // Passing true makes the model ask each node whether it allows children, instead of
        // treating every childless node as a leaf.
        trRadiusServers.setModel(new DefaultTreeModel(root, true));
    }

    private boolean checkSelectedRadiusServersCount() {
        // Counts the stored selection, not the tree, so the buttons follow the configuration.
        return arcwc.getArcConfig().getSelectedRadiusServersCount() > 0;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Events with any other property name are ignored, and the buttons are not refreshed.
        if (evt.getPropertyName().equals("radiusServerSelection")) {
            RadiusServerCheckableTreeNode node = (RadiusServerCheckableTreeNode) evt.getNewValue();
            // Nodes without a RadiusNavObject skip the selection change but still trigger the
            // button refresh below.
            if (node.getUserObject() instanceof RadiusNavObject) {
                RadiusNavObject rsno = (RadiusNavObject) node.getUserObject();
                RadiusServer radiusServer = (RadiusServer) rsno.getModel();
                // State 2 adds the server, state 1 removes it, and any other state leaves the set
                // unchanged. For example, if {A} is selected, state 2 for B gives {A, B}, and then
                // state 1 for A leaves {B}.
                if (node.getState() == 2 || node.getState() == 1) {
                    // The checked servers go into the configuration, whose count sets the buttons.
                    Set<RadiusServer> selected = new HashSet<RadiusServer>(arcwc.getArcConfig().getSelectedRadiusServers());
                    if (node.getState() == 2) {
                        selected.add(radiusServer);
                    } else {
                        selected.remove(radiusServer);
                    }
                    arcwc.getArcConfig().setSelectedRadiusServers(selected);
                }
            }
            arcwc.updateButtons();
        }
    }

    @Override
    public void update(Observable observable, Object object) {
        if (this.modelListener.equals(observable)) {
            List<IdmModelEventListener.ModelChangeEvent> events =
                    (List<IdmModelEventListener.ModelChangeEvent>) object;
            for (IdmModelEventListener.ModelChangeEvent event : events) {
                int changeType = event.getChangeType();

                if (changeType == 32) {
                    RadiusServer radiusServer = (RadiusServer) event.getStorableObject();
                    // Only servers that have become inactive change a node; other events fall
                    // through to the repaint.
                    if (!radiusServer.getIsActive()) {
                        RadiusServerCheckableTreeNode node = nodes.get(radiusServer);
                        // A server with no node in the tree has no entry and is skipped.
                        if (node != null) {
                            node.stateChanged(1);
                        }
                    }
                }
            }
            // Repaint and button refresh run once per batch, even if no node changed.
            trRadiusServers.repaint();
            arcwc.updateButtons();
        }
    }

    private JScrollPane spRadiusServers;
    private RadiusServerCheckableTree trRadiusServers;
}
