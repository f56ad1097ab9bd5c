/*
 * Shows one editable included-ports field per wired device from the saw configuration, beside a
 * read-only excluded-ports field, a button that opens a port dialog, and a validation message
 * line. Each included-ports field is bound through a JGoodies presentation model. A per-device
 * Validator listens to that model, re-runs a chain of checks on every change, and keeps the shared
 * errors counter up to date; that counter decides getEnabledButtons and whether excluded ports are
 * recomputed. start() calls init() on the first visit; on later visits it detaches the old
 * listeners through back() and rebuilds the panel with initComponents(). Scroller keeps the
 * focused device group visible in the scroll pane.
 */
package com.hp.nis.idm.idmtreecomponent.saw;

import com.hp.nis.gui.DynamicHyperLinkLabel;
import com.hp.nis.gui.NetMgmtWidgets;
import com.hp.nis.gui.TextFieldFocusListener;
import com.hp.nis.gui.views.AbstractJPanel;
import com.hp.nis.gui.wizard.WizardStepIF;
import com.hp.nis.idm.idmtreecomponent.saw.model.WiredDevice;
import com.hp.nis.idm.idmtreecomponent.saw.util.PresentationModelManager;
import com.hp.nis.idm.idmtreecomponent.saw.util.Regex;
import com.hp.phluid.Resource;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;
import com.jgoodies.validation.util.PropertyValidationSupport;
import com.jgoodies.validation.util.ValidationUtils;
import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jgoodies.validation.view.ValidationResultViewFactory;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * 
 * Page displaying the results of the port list expansion and port list validation. 
 *
 */
public class PortSelection extends AbstractJPanel implements WizardStepIF {

	/**
	 * A single static bundle shared by all instances; it supplies the title, the labels and every
	 * validation message text.
	 */
	private static Resource res = new Resource( "com.hp.nis.idm.idmtreecomponent.saw.resource.PortSelection" );
		
	private Saw saw;
	
	/**
	 * Set to true at the end of the first start(). After that, lblReset and portDialog are not
	 * created again, and later start() calls take the rebuild branch.
	 */
	private boolean initiated;
	
	private String title;
	private String desc;
	
	/**
	 * Re-read from the configuration on each initComponents; back() walks this list, so it must
	 * still hold the previous devices when back() runs.
	 */
	private Vector<WiredDevice> currentSawDevices;
	/**
	 * Both vectors are filled in buildPanel with one field per device, in device order.
	 */
	private Vector<JTextField> excludedPortsFields;
	private Vector<JTextField> includedPortsFields;
	
	/**
	 * Number of Validators currently in the error state, shared by all of them. A Validator adds
	 * one when it enters the error state and subtracts one when it leaves, so a device counts at
	 * most once.
	 */
	private int errors;
	
	private DynamicHyperLinkLabel lblReset;
	private JPanel pnlDevices;
	private PortSelectionDialog portDialog;
	private JScrollPane spDevices;
	
	                           
	public PortSelection(Saw saw)
	{
		
		this.saw = saw;
		title = res.getString( "title" );
		desc = res.getString( "description" );

	}	
	
	/**
	 * errors must be zeroed before buildPanel, because buildPanel runs validate() once per device
	 * and each failing device adds one to the counter.
	 */
	protected void initComponents() {
		
		this.errors = 0;
		
		currentSawDevices = saw.getSawConfig().getWiredDevices();
		excludedPortsFields = new Vector<JTextField>();
		includedPortsFields = new Vector<JTextField>();
		
		pnlDevices = buildPanel();
		
		spDevices = NetMgmtWidgets.scrollPane(pnlDevices);
		
		// The reset link is created only while initiated is false. Its action reads the
		// currentSawDevices field when clicked, so after a rebuild it resets the current device
		// list rather than the list that existed when the link was made.
		if ( ! initiated ) {
			lblReset = new DynamicHyperLinkLabel( res.getString( "reset" ) ) {
				public void performAction( MouseEvent e ) {
					for( WiredDevice device : currentSawDevices) {
						device.reset();
					}
				}						
			};
		}
	
		
		CellConstraints cc = new CellConstraints();
		
		setBorder(Borders.DIALOG_BORDER);
		
		// Two columns, with row 1 holding the scroll pane across both columns and row 3 holding
		// the reset link below a line gap.
		setLayout(new FormLayout(ColumnSpec.decodeSpecs("default, default:grow"), 
				new RowSpec[] { new RowSpec(RowSpec.CENTER, Sizes.DEFAULT, 1), FormFactory.LINE_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC }));


		spDevices.setViewportBorder( new EmptyBorder( 5, 5, 5, 5 ) );
				
		add(spDevices, cc.xywh(1,1,2,1, CellConstraints.FILL, CellConstraints.CENTER));
		add(lblReset, cc.xy(1,3));

	
		
	
		
	}
	
	@Override
	public void back() 
	{
		
		// Removes every listener registered on includedPorts for each device, not only Validators.
		// It removes them from both the bean property and the bean channel, matching the two
		// registrations made in buildPanel. Without this, old Validators would keep changing
		// errors for fields that are no longer shown.
		PresentationModelManager pmManager = saw.getPMManager();
		
		for( WiredDevice wiredDevice : currentSawDevices ) {

			PresentationModel pm = pmManager.getPresentationModelOf(wiredDevice);
 
			PropertyChangeListener[] listeners = pm.getBeanPropertyChangeListeners("includedPorts");

			for(int i = 0; i < listeners.length; i++) {
	
				pm.removeBeanPropertyChangeListener("includedPorts", listeners[i]);
				pm.getBeanChannel().removeValueChangeListener(listeners[i]);
				
			}

		}
		
	}

	public void dispose( int exitType ) {

	}

	/**	
	 * return description
	 */
	public String getDescription(){
		return desc;
	}

	/**
	 * return the enabled buttons, fewer while there are validation errors.
	 * @return
	 */
	public int getEnabledButtons(){
		// The result depends only on the shared errors counter: one button code when no device is
		// in error, another when any device is.
		return errors == 0 ? 22 : 10;
	}
		 
	 
	/**
	 * return help id.
	 */
	public String getHelpID(){		
				
		return res.getString( "helpId" );
		
	}

	/**
	 * return next step, depending on the configured devices and authentication.
	 */
	public int getNextStep(){
		
		// Checks run in a fixed order. For example, a configuration with wireless devices and
		// wired web authentication goes to SSID selection, because the wireless check comes first.
		if(saw.getSawConfig().hasWirelessDevices()) {
			return Saw.SSID_SELECTION;
		} else if(saw.getSawConfig().hasWired8021x() || saw.getSawConfig().hasWireless8021x()) {
			return Saw.X_AUTH_CONFIGURATION;
		} else if(saw.getSawConfig().hasWiredWebAuth() || saw.getSawConfig().hasWirelessWebAuth()) {
			return Saw.WEB_AUTH_CONFIGURATION;
		}else {
			return Saw.MAC_AUTH_CONFIGURATION;
		}
	
	}

	/**
	 * return previous step.
	 */
	public int getPreviousStep(){
		return Saw.AUTHENTICATION_METHOD_SELECTION;
	}
	/**
	 * return this.
	 */	 	
	public JComponent getScreenView(){
		return this;
	}

	/**
	 * return step number.
	 */
	public int getStepNumber(){
		return Saw.PORT_SELECTION;
	}


	/**	
	 * return title.
	 */
	public String getTitle(){
		return title;
	}


	/**
	 * does nothing.
	 */
	public void next(){
	}

	
	
	/**
	 * On repeat visits, back() has to run before initComponents() replaces currentSawDevices;
	 * otherwise the listeners of the old devices would never be detached.
	 */
	public void start()
	{

		if ( ! initiated ) {
			init();
			portDialog = new PortSelectionDialog(saw);
			initiated = true;
		}
		else {
			back();
	    	remove(spDevices);
	    	remove(this);
			initComponents();
		}
		
		
	}

	/**
	 * return exit type.
	 */
	public int getExitType() {
		return 1;
	}

	public String validateStep() {
		return null;
	}

	public void returned() {
		
	
	}

	
	/**
	 * Stacks one sub-form per device in a single growing column. Each sub-form has a heading
	 * separator, an included-ports row with the button, an excluded-ports row, a message row, and
	 * an optional wake-on-LAN row. Both layouts start with no rows, so every row is appended just
	 * before it is filled.
	 */
	private JPanel buildPanel() {
		
		FormLayout layout = new FormLayout(
    		    "F:D:G",
    		    "");
    	
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
    	
    	builder.setRow(0);
      
		Scroller scroller = new Scroller();
		
		TextFieldFocusListener focusListener = new TextFieldFocusListener();
		
		// A single listener serves every device button and finds the device through the
		// PortSelectionButton that fired. The dialog opens only when the device has at least one
		// port; with zero ports a warning is shown instead.
		ActionListener portDialogListener = new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				
				if (((PortSelectionButton) e.getSource()).getDevice().getDevice().getPorts().size() > 0) {
					
					portDialog.setVisible(true, ((PortSelectionButton) e.getSource()).getDevice());

				} else {
					
					JOptionPane.showMessageDialog( saw.getParentWindow()
												 , res.getString("noPorts")
												 , res.getString("noPortsTitle")
												 , JOptionPane.WARNING_MESSAGE );

				}
				
			}
			
		};

    	for( WiredDevice dev : currentSawDevices) {

    		// Five columns: label, gap, growing field, gap, button. nextColumn(2) therefore skips
    		// a gap column to reach the next content column.
    		FormLayout subLayout = new FormLayout("LEFT:D:NONE, 3DLU, F:D:G, 3DLU, LEFT:D:NONE",
			    										"");
    		DefaultFormBuilder subBuilder = new DefaultFormBuilder(subLayout);
			    	
    		subBuilder.setRow(0);

    		JLabel messages = new JLabel();

    		PresentationModel pm = saw.getPMManager().getPresentationModelOf(dev);
			
			ValueModel excludedPortModel = pm.getModel("excludedPorts");  
			ValueModel includedPortModel =  pm.getModel("includedPorts");
			ValueModel wakeOnLanModel =  pm.getModel("wakeOnLAN");
			
			// With commitOnFocusLost set to false, JGoodies writes the text to the model on every
			// edit, so each keystroke in the included field fires the Validator.
			JTextField excludedPortsField = BasicComponentFactory.createTextField(excludedPortModel, false);
			
			// Disabled, so the user cannot edit it; its text follows the excludedPorts model.
			excludedPortsField.setEnabled(false);
			
		    JTextField includedPortsField = BasicComponentFactory.createTextField(includedPortModel, false);
			
		    includedPortsField.addFocusListener(scroller);
		    includedPortsField.addFocusListener(focusListener);
		    
		    PortSelectionButton selectPortsButton = new PortSelectionButton( res.getString("selectPorts"), dev );

		    selectPortsButton.addActionListener( portDialogListener );
		    
		    this.excludedPortsFields.add(excludedPortsField);
		    this.includedPortsFields.add(includedPortsField);

		   
		    // The Validator is registered twice: on the includedPorts property for edits, and on
		    // the bean channel for when the presentation model's bean is replaced. back() undoes
		    // both registrations.
		    Validator includedPortsValidator = new Validator(dev, includedPortsField, messages);
		    
		    pm.addBeanPropertyChangeListener("includedPorts", includedPortsValidator);
		    pm.getBeanChannel().addValueChangeListener(includedPortsValidator);

			// Remember to tag the components with a mandatory severity,
			ValidationComponentUtils.setMandatory(excludedPortsField, true);
			ValidationComponentUtils.setMandatory(includedPortsField, true);

			// associate the field with its validation message key
			ValidationComponentUtils.setMessageKey(includedPortsField, "Device.Ports");
			
			
            // add a separator
    		subBuilder.appendRow(new RowSpec("C:18DLU"));
    		subBuilder.nextLine();
 
    		// The heading shows the device's navigation name and its model in bold HTML.
    		subBuilder.addSeparator("<html><b>" + dev.getNavObject().getName() + " - " + dev.getDeviceModel() + "</b></html>");
   	
    		
    		// add a row
		    subBuilder.appendRow(new RowSpec("C:18DLU"));
		    
		    // move to the new row
		    subBuilder.nextLine();
		    
		    // add included ports label
		    subBuilder.addLabel(res.getString("includedPorts"));
		    
		    // advance to the field column
		    subBuilder.nextColumn(2);
		    
    	
			// add the included ports text field and the port selection button
		    JPanel panel = new JPanel();
		    panel.setLayout( new GridLayout(1,1) );
			panel.add(includedPortsField);
			subBuilder.add(includedPortsField);
		    subBuilder.nextColumn(2);
   		    subBuilder.add(selectPortsButton);
		    
		    // add a new row
		    subBuilder.appendRow(new RowSpec("C:18DLU"));
		    
		    // move to the new row
		    subBuilder.nextLine();
		    
		    subBuilder.addLabel(res.getString("excludedPorts"));
		    
		    subBuilder.nextColumn(2);
		   
		    // add the excluded ports text field
		    panel = new JPanel();
		    panel.setLayout( new GridLayout(1,1) );
			panel.add(excludedPortsField);
			subBuilder.add(excludedPortsField);
	
			
			// validation messages row
			subBuilder.appendRow(new RowSpec("C:D"));
		    subBuilder.nextLine();

		    // Column 3 puts the message line directly under the ports fields.
		    subBuilder.setColumn(3);
   
		    subBuilder.add(messages);
		    
		    // The wake-on-LAN checkbox is added only for devices that use 802.1X authentication
		    // and support wake-on-LAN.
		    if(dev.is_8021xAuth() && dev.hasWakeOnLAN()) {

		    	JCheckBox wakeOnLan = BasicComponentFactory.createCheckBox(wakeOnLanModel, res.getString("wakeOnLan"));

		    	subBuilder.appendRow(new RowSpec("C:D"));
		    	subBuilder.nextLine();

		    	subBuilder.setColumn(3);

		    	subBuilder.add(wakeOnLan);
		    	
		    }
	
			
			// Add the component group to the parent builder
    		builder.appendRow(new RowSpec("d"));		  
    		builder.nextLine();
    		builder.add(subBuilder.getPanel());

    		// Validate included ports after the component group has been added to the builder
    		includedPortsValidator.validate();

    	}
    	
     	// Each device sub-panel sits in its own appended row of this single-column panel.
     	return builder.getPanel();
		
	}
	

	/**
	 * Validates one device's included-ports text. Its error flag ensures this device changes the
	 * shared errors counter only when it moves between the valid and invalid states.
	 */
	private class Validator implements PropertyChangeListener {

		private WiredDevice sawDevice;
		private JTextField textField;
		private JLabel messages;
		private boolean error;
		private ValidationResultModel resultModel;
		private PropertyValidationSupport validation;
		private StringBuilder message;
		
		public Validator(WiredDevice sawDevice, JTextField textField, JLabel messages) {
	
			this.sawDevice = sawDevice;
			this.textField = textField;
			this.messages = messages;
			this.resultModel = new DefaultValidationResultModel();
			
		}
		
		/**
		 * Excluded ports are recomputed only when the whole page has zero errors. An invalid field
		 * on another device therefore also blocks this device's update.
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			
			validate();

			if ( 0 == errors ) {
				sawDevice.updateExcludedPorts();
			}

		}
		
		
		/**
		 * A fresh PropertyValidationSupport and message buffer each run drop the previous run's
		 * results. The && chain stops at the first failed check, and checkRanges runs only when
		 * all the others pass. For example, "1,2," fails in parse with the trailing-commas
		 * message, and the port checks never run.
		 */
		private void validate() {
			
			validation = new PropertyValidationSupport(sawDevice, "Device");

            this.message = new StringBuilder();
			
            if(parse() && checkPorts() && checkTrunkPorts() && checkMeshPorts()) checkRanges();
 
            
            
			// Update the component group severity background
			ValidationComponentUtils.updateComponentTreeSeverityBackground(textField.getParent(), validation.getResult());

			resultModel.setResult(validation.getResult());

            // A throwaway report label is built only to borrow its icon and text.
            JLabel label = ValidationResultViewFactory.createReportIconAndTextLabel(resultModel);
            
            messages.setIcon(label.getIcon());

            String message = label.getText();
            
            int index = message.indexOf(' ');
            
            // The text is cut at its first space, keeping that space and everything after it; text
            // with no space is shown whole.
            messages.setText(index >= 0 ? message.substring(index) : message);

            // Called after every run so the wizard buttons can follow the updated errors count.
            saw.changeButtons();
            
		}

		
		
    	/**
    	 * Only a full match of the device-ports pattern passes. A blank field gives the empty-list
    	 * message. Otherwise trailing commas are tested first, then trailing dashes. Next, the
    	 * text is stripped of whitespace and split on commas, and any token matching neither the
    	 * name pattern nor the range pattern is listed. If no token is listed, the generic
    	 * bad-format message is used.
    	 */
    	private boolean parse() {

    		Matcher matcher = Regex.DEVICE_PORTS_PATTERN.matcher(textField.getText());
    		
    		if(ValidationUtils.isBlank(textField.getText()) ) {
    			
    			message.append(res.getString("emptyPortList"));
     			addError();
     			return false;
    			
    	 	} else if(!ValidationUtils.isBlank(textField.getText()) && !matcher.matches()) {

    			matcher = Regex.TRAILING_COMMAS_PATTERN.matcher(textField.getText());
    			
    			Matcher dashesMatcher =  Regex.TRAILING_DASHES_PATTERN.matcher(textField.getText());

    			if(matcher.find()) {
    				
        			message.append(res.getString("trailingCommas"));
        			addError();
        			return false;
    				
    			} else if(dashesMatcher.find()) {
    				
    	 			message.append(res.getString("trailingDashes"));
        			addError();
        			return false;
    			 
    		 	}
    			
    			// remove any whitespaces
    			String portList = textField.getText();
    			
    			portList = portList.replaceAll("\\s", "");
    			
    			Pattern namePattern = Regex.DEVICE_PORTNAME_PATTERN;
    			
    			Pattern rangePattern = Regex.DEVICE_PORTRANGE_PATTERN;
    			
    			String[] strings = portList.split(",");
    			
    			int counter = 0;
    			
    			StringBuilder nonPorts = new StringBuilder();
    			
    			for (String string : strings) {
    				
    				// check if port is a valid range or port name
    				if(!namePattern.matcher(string).matches() && !rangePattern.matcher(string).matches() ) {
               				
    					// The post-increment means only tokens after the first get a separator:
    					// bad tokens "x" and "y" give "x, y".
    					nonPorts.append((counter++ > 0 ? ", " : "" ) + string);
    					
    				}
    			
    			}
    			
    			if(counter > 0) {
    				    				
					message.append(res.getString("incorrectPortName"));			
					
					message.append(nonPorts);
					
					addError();

					return false;
    			} else {
    				
    				message.append(res.getString("badFormat"));
    				
	    			addError();

    				return false;
    			}           
       
    		} else {

        		removeError();
        		    		
        		return true;
    			
    		}
    		
    	}
    	
    	
    	
    	
    	/**
    	 * Lists every substring matching the single-port pattern for which the device reports no
    	 * such port.
    	 */
    	private boolean checkPorts() {
 
    		int counter = 0;
    		
    		StringBuilder ports = new StringBuilder();
    		
    		Matcher portMatcher = Regex.DEVICE_PORT_PATTERN.matcher(textField.getText());
    		
    		while (portMatcher.find()) {	
    			
    			if(!sawDevice.portExists(portMatcher.group())) ports.append((counter++ > 0 ? ", " : "") + portMatcher.group());
  			
    		}

    		if(counter > 0) {
				message.append(res.getString("nonexistingPorts"));
				
    			message.append(ports);
				addError();

				return false;

    		}
    	
   		removeError();
    		
		return true;    		
    		
    	}
    	
    	/**
    	 * Same scan as checkPorts, but it lists ports the device reports as trunk ports.
    	 */
    	private boolean checkTrunkPorts() {
    		
    		int counter = 0;
    		
    		StringBuilder ports = new StringBuilder();
    		
    		Matcher portMatcher = Regex.DEVICE_PORT_PATTERN.matcher(textField.getText());
    		
    		while (portMatcher.find()) {	
    			
    			if(sawDevice.isTrunkPort(portMatcher.group())) ports.append((counter++ > 0 ? ", " : "") + portMatcher.group());
    			
    		}
    		
    		if(counter > 0) {
    			message.append(res.getString("trunkPorts"));
    			message.append(ports);
    			addError();

    			return false;
    		}
    		
    		removeError();
    		
    		return true;
    		  		
    	}

    	/**
    	 * Same scan again, this time listing ports the device reports as mesh ports.
    	 */
    	private boolean checkMeshPorts() {
        		
        		int counter = 0;
        		
        		StringBuilder ports = new StringBuilder();
        		
        		Matcher portMatcher = Regex.DEVICE_PORT_PATTERN.matcher(textField.getText());
        		
        		while (portMatcher.find()) {	
        			
        			if(sawDevice.isMeshPort(portMatcher.group())) ports.append((counter++ > 0 ? ", " : "") + portMatcher.group());
        			
        		}
        		
        		if(counter > 0) {
        			message.append(res.getString("meshPorts"));
        			message.append(ports);
        			addError();

        			return false;
        		}
        		
        		removeError();
        		
        		return true;
        		  		
        	}

    	
    	
    	
    		/**
    		 * For each range match, the first two single-port matches inside it are taken as its
    		 * ends. A range is listed when the two ends lie in different modules or are not
    		 * strictly ascending. Examples: "A1-A5" passes, while "A5-A1", "A1-B3" and "3-3" are
    		 * all listed.
    		 */
    		private void checkRanges() {

    			StringBuilder ranges = new StringBuilder();
    			
    			int counter = 0;
    			
    			Matcher rangeMatcher = Regex.DEVICE_PORT_RANGE_PATTERN.matcher(textField.getText());
    			
    			Matcher portMatcher;
    			
    			String port0, port1;
    			
    			Pattern portPattern = Regex.DEVICE_PORT_PATTERN;
    			
    			while(rangeMatcher.find()) {
    				
    				portMatcher = portPattern.matcher(rangeMatcher.group());
    				
    				portMatcher.find();

    				port0 = portMatcher.group();
    				
    				portMatcher.find();

    				port1 = portMatcher.group();

    				// areInSameModule runs first, so lessThan is reached only when both ports
    				// start with a letter or neither does. That keeps lessThan's stripping of one
    				// leading character correct for both ports.
    				if(!(areInSameModule(port0, port1) && lessThan(port0,port1))) {
    					
    					ranges.append((counter++ > 0 ? ", " : "") + port0 + "-" + port1);

    				}
    				
    			}
    			
     			if(counter > 0) {
     				
        			message.append(res.getString("invalidRanges"));
        			message.append(ranges);
        			addError();

        			
        		} else {
        		
        			
        			removeError();
        		}

    			return;
    			
    		}

    	/**
    	 * Compares numerically, not as text, once any leading letter is removed: "A9" is less than
    	 * "A10".
    	 */
    	private boolean lessThan(String port0, String port1) {
    		
    		if(Character.isLetter(port0.charAt(0))) {
    			
    			port0 = port0.substring(1);
    			port1 = port1.substring(1);

    		}
    	
	    	return Integer.parseInt(port0) < Integer.parseInt(port1);
    	}
    	    	
    	
    	
    	
    	/**
    	 * Ports starting with a letter are compared by that letter, ignoring case, so "a1" and
    	 * "A3" count as the same module. A lettered port and a purely numeric port never match,
    	 * and two numeric ports always do.
    	 */
    	private boolean areInSameModule(String port0, String port1) {

    		boolean isChassisPort1 = Character.isLetter(port0.charAt(0));
    		boolean isChassisPort2 = Character.isLetter(port1.charAt(0));
    		
    		if(isChassisPort1 && isChassisPort2) {
    		
    			return port0.toUpperCase().charAt(0) == port1.toUpperCase().charAt(0);
    			
    		}
    		
    		if(isChassisPort1 || isChassisPort2) {
    			
    			return false;
    		
    		} else {
    			
    			// both are not chassis ports
    			return true;
    			
    		}
    		
    	}
    	
    	
    	
    	
    		    	
    	/**
    	 * Only the move from valid to invalid increments errors. The accumulated message is
    	 * recorded under the "Ports" key of this run's validation result.
    	 */
    	private void addError() {
    		if ( ! error ) {
    			errors++;
    		}
    		error = true;
    		validation.addError("Ports", message.toString());
    	
    	}
    	
    	/**
    	 * Decrements errors only when this device was previously in error, so repeated passes
    	 * never push the counter below its true value.
    	 */
    	private void removeError() {
    		if ( error ) {
    			errors--;
    		}
    		error = false;
    	
    	}
    	
	
	}

	/**
	 * Scrolls the device list when an included-ports field gains focus, using the y position of
	 * the field's sub-panel within the device panel.
	 */
	private class Scroller extends FocusAdapter {

		
		public void focusGained(FocusEvent fe) {	

			JTextField txt = (JTextField) fe.getSource();
			
			int value = spDevices.getVerticalScrollBar().getValue();

			int visibleAmount = spDevices.getVerticalScrollBar().getVisibleAmount();
			
			int position = txt.getParent().getLocation().y;
	  	    
			int height = txt.getParent().getSize().height;

			int newValue = position - (visibleAmount - height);
				
			// The group is left where it is when fully visible; when above the viewport it is
			// aligned to the top; otherwise its bottom is aligned to the viewport's bottom.
			// Example: with value 0, visible 300, height 100 and position 250, newValue is 250 -
			// 200 = 50, which shows 50..350 and so covers the group at 250..350.
			if(position <= value + (visibleAmount - height) && position >= value) {
				
				newValue = value;
				
			} else if ( position <= value ) {
		 		
	    		newValue = position;
				
			}
			
			spDevices.getVerticalScrollBar().setValue(newValue);

			
		}	
		
	}	
	
	
	
	/**
	 * Carries its device so the shared portDialogListener can tell which device's button was
	 * pressed.
	 */
	private class PortSelectionButton extends JButton {
		
		WiredDevice device;
		
		public PortSelectionButton(String buttonTitle, WiredDevice device) {
			super(buttonTitle);
			this.device = device;
		}
		
		public WiredDevice getDevice() {
			return device;
		}
		
	}
	
	
	
}
