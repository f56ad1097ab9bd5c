package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.TextFieldFocusListener;
import com.hp.clay.Dbid;
import com.hp.clay.ModelEventAdapter;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableObject;
import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.gui.NetworkMaskComp;
import com.hp.nis.idm.common.PortMapper;
import com.hp.nis.idm.common.ProtocolMapper;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.NetworkResource;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.Executors;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Form for creating or editing one NetworkResource. A null resource opens it in create mode. A
 * non-null one is edited in place and compared against a snapshot to decide whether controllers
 * need redeploying.
 */
public class NetworkResourcePanel
    extends JPanel
    implements ItemListener, ChangeListener {
  
  /**
   * Stored as the IP to mean "any address". fillFields reads this exact string back to tick the
   * any-IP box.
   */
  public static final String ANY_IP_ADDRESS = "0.0.0.0";
  
  /**Represents a valid port number surrounded by optional white space */
  private static final String PORT_NUM_REGEX = "(\\s)*(\\d{1,5})(\\s)*";
  
  /**Represents multiple valid port numbers, each followed by a comma */
  private static final String MULTIPLE_PORT_NUMS_REGEX = "((\\s)*(\\d{1,5})(\\s)*,)*";
  
  /**Represents a valid port range surrounded by optional white space */
  private static final String PORT_RANGE_REGEX =
      "(\\s)*(\\d{1,5})(\\s)*\\-(\\s)*(\\d{1,5})(\\s)*";
  
  /**Represents multiple valid port ranges, each followed by a comma */
  private static final String MULTIPLE_PORT_RANGES_REGEX =
      "((\\s)*(\\d{1,5})(\\s)*\\-(\\s)*(\\d{1,5})(\\s)*,)*";
  
  /**
   * Matches a comma separated list of port numbers, port ranges and port names,
   * ending with a single port number, range or name not followed by a comma
   */
  private static final String PORT_NUM_AND_RANGE_REGEX =
      "((\\s)*((\\d{1,5})(\\s)*\\-(\\s)*(\\d{1,5})|(\\d{1,5})|(bgp|dns|ftp|http|https|imap4|imap3|syslog|ldap|nntp|pop2|pop3|smtp|telnet|bootpc|bootps|dhcp|ntp|radius|ssh|rip|snmp|snmp-trap|tftp))(\\s)*,)*(\\s)*((\\d{1,5})(\\s)*\\-(\\s)*(\\d{1,5})|(\\d{1,5})|(bgp|dns|ftp|http|https|imap4|imap3|syslog|ldap|nntp|pop2|pop3|smtp|telnet|bootpc|bootps|dhcp|ntp|radius|ssh|rip|snmp|snmp-trap|tftp))(\\s)*";
  
  /**
   *The model that will hold this networkResource
   */
  private NetworkResource m_rsrc;
  
  /**Indicates whether 
   * the dialog is to be used to modify the
   * network resource
   */
  private boolean m_modify;
  /**
   * indicates whether the user has specified a 0 IP
   */
  private boolean m_anyIP = false;
  
  /**
   * indicates whether the user has specified every port
   */
  private boolean m_anyPort = false;
  
  /**
   * contains a simple String representation of the object content
   * used for checking the need for controller deployment.
   */
  private String _originalString;
  
  /**
   * Used to check for already used names
   */
  private volatile Map<Dbid, String> m_resourceNames;
  
  /** Contains all NetworkResources, used by name checking. */
  private Vector<NetworkResource> m_resources;
  /**
   * The model listener used by this panel
   */
  private ResourceListener resourceListener;
  
  /** Set by destroy so the background load does not register a listener afterwards. */
  private boolean m_destroyed;
  
  /**
   * Creates new form NetworkResourcePanel
   *@param parent  parent of this component
   *@param r networkResource to be displayed
   */
  public NetworkResourcePanel(Component parent, NetworkResource r) {
    // In modify mode getNetworkResourceObject writes into this same instance instead of creating a
    // new one.
    m_modify = (r != null);
    m_rsrc = r;
    
    // postInit attaches listeners and fills the fields, so the components must exist first.
    initComponents();
    
    postInit();
  }
  
  /**
   * Returns a NetworkResource representation of this panels contents
   *@return the populated NetworkResource
   */
  public NetworkResource getNetworkResourceObject() {
    
    // In create mode every call builds a fresh object, so earlier returned objects are never
    // changed.
    if (!m_modify) {
      m_rsrc = new NetworkResource();
    }
    
    m_rsrc.setName(m_nameField.getText().trim());
    
    if (!m_anyIP) {
      //Address .. if possible IPAddress not just hostname
      InetAddress address = null;
      
      try {
        // Resolving the text stores a numeric address even when the user typed a resolvable host
        // name.
        address = InetAddress.getByName (m_addrField.getText().trim());
      } catch (UnknownHostException uhe) {
      }
      
      m_rsrc.setIp ((address != null) ? address.getHostAddress() : m_addrField.getText().trim());
      
      m_rsrc.setNetworkMask (m_mask.getNetworkMaskString());
      
      m_rsrc.setIpCidr (Integer.toString (m_mask.getNetworkMaskCIDR()));
    } else {
      m_rsrc.setIp (ANY_IP_ADDRESS);
      m_rsrc.setNetworkMask ("0");
      m_rsrc.setIpCidr ("0");
    }
    
    // A disabled any-port box means the protocol cannot carry ports. Either way an empty list is
    // stored, which fillFields reads back as "any port".
    if (!m_anyPortBox.isEnabled() || m_anyPortBox.isSelected()) {
      m_rsrc.setPortList ("");
    } else {
      // Service names are stored as numbers. fillFields turns them back into names for display.
      m_rsrc.setPortList (substitutePortNamesForPortNumbers());
    }
    
    //a protocol entered as a number is taken from the spinner
    if (_otherProto.isSelected()) {
      m_rsrc.setProtocol (_protoSpinner.getValue().toString());
    } else {
      String s = m_protoField.getSelectedItem().toString();
      // Well-known protocols are stored by name, and other recognized ones by their number as
      // text.
      if (ProtocolMapper.isAWellKnownProtocol (s)) {
        m_rsrc.setProtocol (s);
      } else {
        m_rsrc.setProtocol (Integer.toString (ProtocolMapper.mapProtocolNameToNumber (s)));
      }
      
    }
    
    m_rsrc.setDescription (m_descField.getText().trim());
    
    // Only edits can affect deployed controllers, so the check runs in modify mode only.
    if (m_modify) {
      checkIfDeployIsNeeded();
    }
    
    return m_rsrc;
  }
  
  /**
   * Checks if a (re-)deployment of controllers is needed.
   */
  private void checkIfDeployIsNeeded() {
    // createFakeCRCString overwrites the snapshot with the new values. A second call with no
    // further change therefore posts nothing.
    String temp = _originalString;
    createFakeCRCString();
    if (!_originalString.equals (temp)) {
      Collection c = NetworkResource.getReferencingAccessPolicyGroupsByNetworkResourceId (
          m_rsrc.getDbid().longValue());
      
      boolean needDeploy = false;
      
      // Stops at the first referencing group that needs a deployment.
      for (Iterator i = c.iterator(); i.hasNext() && (!needDeploy);) {
        AccessPolicyGroup apg = (AccessPolicyGroup)i.next();
        
        // A group counts only if it has users or is the default group.
        needDeploy = (apg.getUsers().size() > 0) || apg.getIsDefaultAPG();
      }
      
      if (needDeploy) {
        IDMTreeComponent.getEventServer().postEvent (
            new SEvent ("IDMTreeEventCategory", 1L, ""));
      }
    }
  }
  
  /**
   * Removes implicit listener(s)
   */
  public void destroy() {
    // The background load in postInit may not have finished, so anything it has not yet assigned
    // is skipped, and the flag stops it from registering a listener afterwards.
    synchronized (this) {
      m_destroyed = true;
      if (resourceListener != null) {
        ModelEventDispatcher.removeListener (resourceListener,
            NetworkResource.class);
      }
      if (m_resourceNames != null) {
        m_resourceNames.clear();
      }
      if (m_resources != null) {
        m_resources.clear();
      }
    }
  }
  
  /**
   * Convenience method to get the name text field
   * so that return key binding can be initialized
   */
  public JTextField getNameTextField() {
    return m_nameField;
  }
  
  /**
   * Validates this panels fields
   *@return s an appropriate error message is there is a problem otherwise null
   */
  public String validateData() {
    String s = null;
    
    //read text fields
    String name = m_nameField.getText().trim();
    String addr = m_addrField.getText().trim();
    String ports = m_portField.getText().trim();
    
    //if true, host lookup will be attempted
    boolean hostRegexException = false;
    
    //check that there is a name
    if (name.equals("")) {
      s = "Please enter a name for this Network Resource";
    } else if (m_resourceNames == null) {
      s = "Network Resource names are still loading, please try again";
    } else if (m_resourceNames.containsValue (name)) { //check that the name is unique
      s = "Duplicate name, Network Resource names must be unique";
    } else if ((!m_anyIP) && (addr.equals (""))) {
      s = "Please enter an IP address for this Network Resource";
    } else if ((!m_anyIP) && (!addr.equals (""))) {
      //an ipaddress has been entered - attempt to detect if it is invalid or not
      
      hostRegexException = true;
      
      if (hostRegexException) {
        
        try {
          // A host name triggers a name-service lookup, which can block. A literal address is
          // parsed without one.
          InetAddress.getByName (addr);
          
        } catch (UnknownHostException uhe) {
          s = "Unknown host, please enter the IP address of a known host";
        }
        
      }
      
    }
    
    // Port checks run only once name and address pass, so exactly one message is returned.
    if (s == null) {
      // check that there is valid port information if needed
      if (m_anyPortBox.isEnabled() && (!m_anyPortBox.isSelected()) &&
          (ports.equals ("") || (ports == null))) {
        s = "Please select a port, or check the 'Any port' box";
        
      } else if (m_anyPortBox.isEnabled() && (!m_anyPortBox.isSelected()) && !(ports.equals (""))) {
        
        // Lower-cased because the service names in the pattern are lower case. "22, 80-90, HTTP"
        // matches, while "22," does not, since the last item may not be followed by a comma.
        boolean isLegal = ports.toLowerCase ().matches (PORT_NUM_AND_RANGE_REGEX);
        
        if (!isLegal) {
          s = "Invalid port list, please check your ports";
          
        }
        
      }
      
    }
    
    return s;
  }
  
  /**
   * Manages various possible state changes
   *@param event the event causing this method to be called
   * - the source of this event is one of the following :
   *    - the AnyProto is de/selected
   *    - the Any port is de/selected
   *    - the AnyIP is de/selected
   *    - the ProtrocolList choice changes
   */
  @Override
  public void itemStateChanged(ItemEvent event) {
    
    // The "IP" protocol is offered only while any port is ticked.
    if (event.getSource() == m_anyPortBox) {
      //disable port field if the any port field is checked
      m_portField.setEnabled (!(event.getStateChange() == ItemEvent.SELECTED));
      
      m_anyPort = (event.getStateChange() == ItemEvent.SELECTED);
      
      //if anyPort is selected - add anyProto
      if (event.getStateChange() == ItemEvent.SELECTED) {
        // Appended at the end of the list. Each deselection removes it again, so it appears at
        // most once.
        m_protoField.addItem ("IP");
      } else {
        m_protoField.removeItem ("IP");
        
        //if any port is de-selected and neither TCP nor UDP is selected,
        //select "TCP" as a default
        
        Object selectedItem = m_protoField.getSelectedItem();
        
        // Removing "IP" may leave a protocol without ports selected, so TCP is chosen as the
        // default.
        if (!selectedItem.equals ("TCP") && !selectedItem.equals ("UDP")) {
          m_protoField.setSelectedItem ("TCP");
          
        }
        
      }
    } else if (event.getSource() == m_anyIPBox) {
      //disable ip address fields if any IP is checked
      m_mask.setEnabled (!(event.getStateChange() == ItemEvent.SELECTED));
      m_addrField.setEnabled (!(event.getStateChange() == ItemEvent.SELECTED));
      
      m_anyIP = (event.getStateChange() == ItemEvent.SELECTED);
      
    } else if (event.getSource() == _otherProto) {
      if (canHavePortsDefined()) {
        m_anyPortBox.setEnabled (true);
        m_portField.setEnabled (!m_anyPortBox.isSelected());
      } else {
        m_anyPortBox.setEnabled (false);
        m_portField.setEnabled (false);
      }
      // JComboBox ignores an item that is not in a non-editable list, so this has effect only
      // while "IP" is present, i.e. any port is ticked.
      m_protoField.setSelectedItem ("IP");
      // The combo and the spinner are mutually exclusive: only one of them supplies the protocol.
      m_protoField.setEnabled (!(event.getStateChange() == ItemEvent.SELECTED));
      _protoSpinner.setEnabled (event.getStateChange() == ItemEvent.SELECTED);
    } else if (event.getSource() == m_protoField) {
      if (canHavePortsDefined()) {
        m_anyPortBox.setEnabled (true);
        m_portField.setEnabled (!m_anyPortBox.isSelected());
      } else {
        m_anyPortBox.setEnabled (false);
        m_portField.setEnabled (false);
      }
    }
    
  }
  
  /**
   * Manages state changes originating from the spinner model
   * @param e the event causing this call
   */
  @Override
  public void stateChanged(ChangeEvent e) {
    // The spinner value can switch between a port-capable protocol and one that cannot carry
    // ports, so the port controls are re-evaluated here.
    if (canHavePortsDefined()) {
      m_anyPortBox.setEnabled (true);
      m_portField.setEnabled (!m_anyPortBox.isSelected());
    } else {
      m_anyPortBox.setEnabled (false);
      m_portField.setEnabled (false);
    }
  }
  
  //PRIVATE functions and methods
  
  /**
   * Substitutes any service names that are found in the portList for the corresponding number
   * @return the new list with the service names replaced
   */
  private String substitutePortNamesForPortNumbers() {
    String dPortList = m_portField.getText().trim();
    StringBuilder newPortList = new StringBuilder();
    
    // Splitting on commas gives entries without the separator. The result is joined with ", " and
    // has no trailing comma.
    if ((dPortList != null) && (!dPortList.equals (""))) {
      
      //Make the ports list to lower case
      dPortList = dPortList.toLowerCase();
      
      String[] ports = dPortList.split (",");
      
      for (int i = 0; i < ports.length; i++) {
        String portName = ports[i];
        
        String portNumber = PortMapper.mapPortNameToNumber (portName.trim());
        
        if (portNumber != null) {
          newPortList.append ((i == (ports.length - 1)) ? portNumber : (portNumber + ", "));
        } else {
          // An entry with no mapping is appended as typed, keeping its surrounding spaces.
          newPortList.append ((i == (ports.length - 1)) ? portName : (portName + ", "));
        }
        
      }
      
    }
    
    return newPortList.toString();
  }
  
  /**
   * Replaces port numbers with their corresponding port names if applicable
   * @param portList the port list to modify
   * @return a new representation of the port list with names substituded for numbers
   */
  private String substitutePortNumbersForPortNames(String portList) {
    StringBuilder retVal = new StringBuilder();
    
    if ((portList != null) && !(portList.equals (""))) {
      // Inverse of substitutePortNamesForPortNumbers, applied to the stored list when filling the
      // fields.
      String[] ports = portList.split (",");
      
      for (int i = 0; i < ports.length; i++) {
        String portNumber = ports[i];
        
        //See if range is being used
        String[] portRange = portNumber.split ("-");
        
        if (portRange.length > 1) {
          // Spaces around the dash are removed before lookup, so "20 - 21" is looked up as "20-21"
          // and a name may stand for a range.
          String newPortNumber = portRange[0].trim() + "-" + portRange[1].trim();
          String portName = PortMapper.mapPortNumberToName (newPortNumber);
          
          if (portName != null) {
            retVal.append ((i == (ports.length - 1)) ? portName : (portName + ", "));
          } else {
            retVal.append ((i == (ports.length - 1)) ? (newPortNumber) :
                (newPortNumber + ", "));
          }
          
        } else {
          String portName = PortMapper.mapPortNumberToName (portNumber.trim());
          
          if (portName != null) {
            retVal.append ((i == (ports.length - 1)) ? portName : (portName + ", "));
          } else {
            retVal.append ((i == (ports.length - 1)) ? portNumber.trim() :
                (portNumber.trim() + ", "));
          }
          
        }
        
      }
      
    }
    
    return retVal.toString();
  }
  
  /**
   * Tests whether this NetworkResource should be allowed to have ports defined on it
   * Verifies whether the protocol is TCP, UDP or IP.
   */
  private boolean canHavePortsDefined() {
    // Only IP, TCP and UDP may have ports. A spinner number is mapped to a name first, and an
    // unmapped number gives false.
    boolean retVal = false;
    
    String name = null;
    
    if (_otherProto.isSelected()) {
      name = ProtocolMapper.mapProtocolNumberToName ((Integer)
          _protoSpinner.getValue());
    } else {
      name = (String)m_protoField.getSelectedItem();
    }
    
    if ((name != null) && (name.equals ("IP") || name.equals ("TCP") || name.equals ("UDP"))) {
      retVal = true;
    }
    
    return retVal;
  }
  
  /**
   * Add components and listeners
   */
  private void postInit() {
    
    m_nameField.addFocusListener (new TextFieldFocusListener());
    m_addrField.addFocusListener (new TextFieldFocusListener());
    
    //set the focus listener on the port and desc
    m_portField.addFocusListener (new TextFieldFocusListener());
    m_descField.addFocusListener (new TextFieldFocusListener());
    
    //build protocol list
    for (String s : ProtocolMapper.WELL_KNOWN_PROTOCOLS) {
      
      //No "IP" type.
      if (!s.equals ("IP")) {
        // "IP" is left out here. It is added and removed by the any-port box instead.
        m_protoField.addItem (s);
      }
      
    }
    
    //Add recognized protocols last
    for (String s : ProtocolMapper.RECOGNIZED_PROTOCOLS) {
      m_protoField.addItem (s);
    }
    
    // Protocol numbers are limited to 0..255.
    _protoSpinner.getModel().setValue (0);
    
    ((SpinnerNumberModel)_protoSpinner.getModel()).setMinimum (0);
    ((SpinnerNumberModel)_protoSpinner.getModel()).setMaximum (255);
    
    //attach listeners
    m_anyPortBox.addItemListener (this);
    // Listeners are attached before the default ticks below. Those ticks then run
    // itemStateChanged, which disables the address, mask and port fields, sets m_anyIP and adds
    // "IP" to the protocol list.
    m_anyIPBox.addItemListener (this);
    
    _otherProto.addItemListener (this);
    m_protoField.addItemListener (this);
    
    _protoSpinner.addChangeListener (this);
    
    //set default check state
    m_anyPortBox.setSelected (true);
    m_anyIPBox.setSelected (true);
    
    //set default states
    _protoSpinner.setEnabled (false);
    
    // The snapshot is taken from the model before fillFields touches the widgets. In create mode
    // it is the empty string.
    createFakeCRCString();
    
    if (m_modify) {
      // fillFields sets the any-port box before the protocol. Unticking it resets the protocol to
      // TCP, and ticking it makes "IP" selectable.
      fillFields();
    }
    
    //create the background thread for getting the names and values
    //needed for the verification process
    Executors.defaultThreadFactory().newThread (new Runnable() {
      @Override
      public void run() {
        // Loaded on a separate thread so the dialog is not held up. m_resourceNames stays null
        // until this assignment below runs.
        m_resources = NetworkResource.loadAll (NetworkResource.class);
        
        synchronized (NetworkResourcePanel.this) {
          if (m_destroyed) {
            return;
          }
          
          if (m_rsrc != null) {
            // The edited resource is removed so its own name is not counted as a duplicate.
            m_resources.remove (m_rsrc);
          }
          
          Map<Dbid, String> names = new HashMap<>();
          
          for (Iterator<NetworkResource> iter = m_resources.iterator();
               iter.hasNext(); ) {
            NetworkResource element = iter.next();
            names.put (element.getDbid(), element.getName());
          }
          
          m_resourceNames = Collections.synchronizedMap (names);
          
          //add a model listener to the Network resources
          resourceListener = new ResourceListener();
          // Registered only after the name map exists, so events always find a map to update.
          ModelEventDispatcher.addListener (false, resourceListener,
              NetworkResource.class);
        }
      }
    }).start();
    
  }
  
  /**
   * Builds representative String from objects properties
   */
  private void createFakeCRCString() {
    
    StringBuffer sb = new StringBuffer();
    
    if (m_rsrc == null) {
      sb.append ("");
    } else {
      sb.append (m_rsrc.getName());
      sb.append (m_rsrc.getIp());
      sb.append (m_rsrc.getNetworkMask());
      // A null port list is written as a single space, and an empty one adds nothing.
      sb.append ((m_rsrc.getPortList() == null) ? " " : m_rsrc.getPortList());
      sb.append (m_rsrc.getProtocol());
    }
    
    _originalString = sb.toString();
  }
  
  /**
   *Fills the text fields etc with data from the object
   */
  private void fillFields() {
    m_nameField.setText (m_rsrc.getName());
    
    m_portField.setText (substitutePortNumbersForPortNames (m_rsrc.getPortList()));
    
    m_descField.setText (m_rsrc.getDescription());
    
    if (m_rsrc.getIp().equals (ANY_IP_ADDRESS)) {
      m_anyIPBox.setSelected (true);
    } else {
      m_anyIPBox.setSelected (false);
      m_addrField.setText (m_rsrc.getIp());
    }
    
    // A null or empty list means "any port". Unticking the box fires itemStateChanged, which
    // enables the port field.
    if ((m_rsrc.getPortList() == null) || m_rsrc.getPortList().equals ("")) {
      m_anyPortBox.setSelected (true);
    } else {
      m_anyPortBox.setSelected (false);
    }
    
    //protocols without a known name are shown in the spinner
    if (ProtocolMapper.isAWellKnownProtocol (m_rsrc.getProtocol())) {
      m_protoField.setSelectedItem (m_rsrc.getProtocol());
      _otherProto.setSelected (false);
    } else {
      // A protocol that is not well known is stored as a number. It is shown by name if the number
      // maps to one, otherwise in the spinner.
      String protoName = ProtocolMapper.mapProtocolNumberToName (Integer.valueOf (
          m_rsrc.getProtocol()));
      
      if (protoName == null) {
        _protoSpinner.getModel().setValue (Integer.valueOf (m_rsrc.getProtocol()));
        _otherProto.setSelected (true);
      } else {
        m_protoField.setSelectedItem (protoName);
        _otherProto.setSelected (false);
      }
      
    }
    
    // For any-IP the mask widget shows 255.255.255.255.
    m_mask.setNetworkMask (m_rsrc.getIp().equals (ANY_IP_ADDRESS) ? "255.255.255.255" :
        m_rsrc.getNetworkMask());
    
  }
  
  // End PRIVATE functions and methods
  
  /** This method is called from within the constructor to
   * initialize the form.
   * WARNING: Do NOT modify this code. The content of this method is
   * always regenerated by the Form Editor.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    ResourceBundle bundle = ResourceBundle.getBundle(
        "com.hp.nis.idm.idmtreecomponent.resource.NetworkResourcePanel");
    DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
    label4 = new JLabel();
    m_nameField = new JTextField();
    label1 = new JLabel();
    m_descField = new JTextField();
    goodiesFormsSeparator2 = compFactory.createSeparator(bundle.getString("NetworkResourcePanel.goodiesFormsSeparator2.text"));
    label5 = new JLabel();
    m_addrField = new JTextField();
    m_anyIPBox = new JCheckBox();
    label6 = new JLabel();
    m_mask = new NetworkMaskComp();
    m_portField = new JTextField();
    label7 = new JLabel();
    m_anyPortBox = new JCheckBox();
    label2 = new JLabel();
    m_protoField = new JComboBox<>();
    label8 = new JLabel();
    _otherProto = new JCheckBox();
    _protoSpinner = new JSpinner();
    CellConstraints cc = new CellConstraints();

    //======== this ========
    setBorder(Borders.DIALOG_BORDER);
    // Odd columns and rows hold components, and even ones are gaps, so every cell index used below
    // is odd.
    setLayout(new FormLayout(
        new ColumnSpec[] {
          FormFactory.DEFAULT_COLSPEC,
          FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
          new ColumnSpec("max(min;35dlu)"),
          FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
          new ColumnSpec("max(min;50dlu)"),
          FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
          new ColumnSpec("max(min;50dlu)"),
          FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
          new ColumnSpec("max(min;60dlu)"),
          FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
          new ColumnSpec(ColumnSpec.FILL, Sizes.DEFAULT, 1.0)
        },
        new RowSpec[] {
          FormFactory.DEFAULT_ROWSPEC,
          FormFactory.LINE_GAP_ROWSPEC,
          FormFactory.DEFAULT_ROWSPEC,
          FormFactory.LINE_GAP_ROWSPEC,
          FormFactory.DEFAULT_ROWSPEC,
          FormFactory.LINE_GAP_ROWSPEC,
          FormFactory.DEFAULT_ROWSPEC,
          FormFactory.LINE_GAP_ROWSPEC,
          FormFactory.DEFAULT_ROWSPEC,
          FormFactory.LINE_GAP_ROWSPEC,
          FormFactory.DEFAULT_ROWSPEC,
          FormFactory.LINE_GAP_ROWSPEC,
          FormFactory.DEFAULT_ROWSPEC,
          FormFactory.LINE_GAP_ROWSPEC,
          FormFactory.DEFAULT_ROWSPEC,
          FormFactory.LINE_GAP_ROWSPEC,
          FormFactory.DEFAULT_ROWSPEC
        }));

    //---- label4 ----
    label4.setText(bundle.getString("NetworkResourcePanel.label4.text"));
    add(label4, cc.xywh(1, 1, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
    add(m_nameField, cc.xywh(3, 1, 5, 1));

    //---- label1 ----
    label1.setText(bundle.getString("NetworkResourcePanel.label1.text"));
    add(label1, cc.xywh(1, 3, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
    add(m_descField, cc.xywh(3, 3, 7, 1));
    add(goodiesFormsSeparator2, cc.xywh(1, 5, 11, 1));

    //---- label5 ----
    label5.setText(bundle.getString("NetworkResourcePanel.label5.text"));
    add(label5, cc.xywh(1, 7, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
    add(m_addrField, cc.xywh(3, 7, 3, 1));

    //---- m_anyIPBox ----
    m_anyIPBox.setText(bundle.getString("NetworkResourcePanel.m_anyIPBox.text"));
    add(m_anyIPBox, cc.xy(7, 7));

    //---- label6 ----
    label6.setText(bundle.getString("NetworkResourcePanel.label6.text"));
    add(label6, cc.xywh(1, 9, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
    add(m_mask, cc.xywh(3, 9, 3, 1));
    add(m_portField, cc.xywh(3, 15, 3, 1));

    //---- label7 ----
    label7.setText(bundle.getString("NetworkResourcePanel.label7.text"));
    add(label7, cc.xywh(1, 15, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

    //---- m_anyPortBox ----
    m_anyPortBox.setText(bundle.getString("NetworkResourcePanel.m_anyPortBox.text"));
    add(m_anyPortBox, cc.xy(7, 15));

    //---- label2 ----
    label2.setText(bundle.getString("NetworkResourcePanel.label2.text"));
    add(label2, cc.xywh(3, 17, 7, 1));
    add(m_protoField, cc.xywh(3, 11, 3, 1));

    //---- label8 ----
    label8.setText(bundle.getString("NetworkResourcePanel.label8.text"));
    add(label8, cc.xywh(1, 11, 1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

    //---- _otherProto ----
    _otherProto.setText(bundle.getString("otherProto"));
    add(_otherProto, cc.xywh(3, 13, 3, 1));
    add(_protoSpinner, cc.xy(7, 13));
  }//GEN-END:initComponents
  
  /**
   * Model change listener.
   */
  private class ResourceListener extends ModelEventAdapter {
    /**
     * Keeps m_resourceNames in step with the repository, so duplicate-name checks see names added
     * or changed elsewhere.
     */
    public void modelObjectAdded (RepositoryEvent event,
        StorableObject object) {
      m_resourceNames.put (object.getDbid(), ((NetworkResource)object).getName());
    }
    
    public void modelObjectDeleted (RepositoryEvent event,
        StorableObject object) {
      // The entry is removed using the id from the event descriptor.
      m_resourceNames.remove (event.getDescriptor().getDbid());
    }
    
    public void modelObjectUpdated (RepositoryEvent event,
        StorableObject object) {
      // Updates to the resource being edited are skipped so its name never counts as a duplicate.
      // In create mode m_rsrc is null, so every update is applied here.
      if ((m_rsrc == null) || (!object.equals (m_rsrc))) {
        m_resourceNames.put (object.getDbid(), ((NetworkResource)object).getName());
      }
      
    }
    
  }
  
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JLabel label4;
  protected JTextField m_nameField;
  private JComponent goodiesFormsSeparator2;
  private JLabel label5;
  protected JTextField m_addrField;
  protected JTextField m_descField;
  private JLabel label6;
  protected JCheckBox m_anyIPBox;
  protected JCheckBox m_anyPortBox;
  protected NetworkMaskComp m_mask;
  private JLabel label1;
  protected JTextField m_portField;
  private JLabel label7;
  private JLabel label2;
  private JLabel label8;
  protected JComboBox m_protoField;
  protected JCheckBox _otherProto;
  private JSpinner _protoSpinner;
  // End of variables declaration//GEN-END:variables
  
}
