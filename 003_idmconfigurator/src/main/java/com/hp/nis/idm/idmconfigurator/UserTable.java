/*
 * Displays users in a sortable table; each user column receives the User object as its cell value.
 * Per-column renderers turn that object into text or an icon and attach a shared HTML tooltip, and
 * a print factory derives matching text for printing. Whether login state is known depends on
 * isAccounting, which is read from configuration at construction and then replaced by Boolean
 * payloads from a server event listener that triggers a repaint. That listener stays registered
 * until removeListeners is called.
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.jcore.eventserver.LocalEventListener;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.util.PropertyDB;
import com.hp.nis.gui.CustomizedTable;
import com.hp.nis.gui.DefaultPrintFactory;
import com.hp.nis.gui.ObjectTableModel;
import com.hp.nis.gui.PrintFactoryIF;
import com.hp.nis.gui.SortableTable;
import com.hp.nis.model.AccessPolicyGroup;
import com.hp.nis.model.Realm;
import com.hp.nis.model.User;
import com.hp.phluid.Resource;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/** 
 * Subclass of {@link CustomizedTable} that takes an {@link ObjectTableModel} as a constructor argument.  The
 * underlying model should be a kind of {@link AbstractUserTableModel}.
 */
public class UserTable extends CustomizedTable 
{

    private final static Resource resourceBundle = new Resource("com.hp.nis.idm.idmconfigurator.resource.userTable");
    private final static ImageIcon MITIGATED_LOGGED_IN_ICON = resourceBundle.getImage("mitigatedLoggedInUserIcon");
    private final static ImageIcon MITIGATED_LOGGED_OUT_ICON = resourceBundle.getImage("mitigatedLoggedOutUserIcon");
    private final static ImageIcon LOGGED_IN_ICON = resourceBundle.getImage("loggedInUserIcon");
    private final static ImageIcon LOGGED_OUT_ICON = resourceBundle.getImage("loggedOutUserIcon");
    private final static ImageIcon UNKNOWN_ICON = resourceBundle.getImage("unknownUser");
    
    private boolean isAccounting;
    private AccountingEventListener accountingListener;

	public UserTable(ObjectTableModel model, PropertyDB db) {
		super(model, db);
		// Defaults to true when the setting is absent.
		isAccounting = IDMConfigComponent.getCPR().getBoolean("Global.IDMConfig", "ACCOUNTING_ENABLED", true);
		accountingListener = new AccountingEventListener();
		// Paired with removeListeners, the only place this listener is removed.
		IDMConfigComponent.getEventServer().addServerListener("CommonIDMJCoreEvents", accountingListener);
	}

	protected PrintFactoryIF createPrintFactory() {
			
		String s = null;
		
		ObjectTableModel m = (ObjectTableModel)getModel();

		// Only RealmUserTableModel is treated as a realm context. Any other model's context must
		// be an AccessPolicyGroup, or the cast throws.
		if(m instanceof RealmUserTableModel) {
			Realm r = (Realm)((AbstractUserTableModel)m).getContext();
			// For a realm named West the title is "Users for Realm West".
			s = "Users for Realm " + r.getName();
		} else {
			AccessPolicyGroup a = (AccessPolicyGroup)((AbstractUserTableModel)m).getContext();
			s = "Users for Access Policy Group " + a.getName();
		}		

		return new UserPrintFactory(this, s);
		
	}
	
	public void processMouseEvent( MouseEvent e ) {
		// On a popup trigger the clicked row becomes the sole selection unless it already belongs
		// to a multi-row selection, so right-clicking one of three selected rows keeps all three;
		// a click below the last row gives -1 and leaves the selection alone.
		if ( e.isPopupTrigger() ) {
			int row = rowAtPoint( e.getPoint() );
			if ( row >= 0 && ( getSelectedRowCount() <= 1
			|| !isRowSelected( row ) ) ) {
				setRowSelectionInterval( row, row );
			}
			// Any edit in progress is cancelled before the event is passed on.
			TableCellEditor ed = getCellEditor(); 
			if ( ed != null ) {
				ed.cancelCellEditing();
			}
		}

		// Every mouse event, popup or not, still goes to the default handling.
		super.processMouseEvent( e );
	}
	
	public void removeListeners() {
		IDMConfigComponent.getEventServer().removeServerListener("CommonIDMJCoreEvents", accountingListener);
		accountingListener = null;
	}	
	
	/**
	 * Each renderer casts the cell value to User, so the model must supply the User object in
	 * these six columns.
	 */
	protected void setCellRenderers() {
		//Set shared cell renderers.
		this.setCellRenderer(new APGRenderer(), AbstractUserTableModel.ACCESS_POLICY_GRP_COL);
		this.setCellRenderer(new FriendlyNameRenderer(), AbstractUserTableModel.FRIENDLY_USERNAME_COL);
		this.setCellRenderer(new DateRenderer(), AbstractUserTableModel.LAST_ATTEMPT_COL);
		this.setCellRenderer(new RealmRenderer(), AbstractUserTableModel.REALM_COL);
		this.setCellRenderer(new UsernameRenderer(), AbstractUserTableModel.USERNAME_COL);
		this.setCellRenderer(new BooleanRenderer(), AbstractUserTableModel.LOGGED_IN_COL);
	}
	
	private String createTooltip(User u) {

		// The capacity of 8 is only a starting size; the buffer grows as text is appended.
		StringBuffer sb = new StringBuffer(8);
	
		sb.append("<html>");

		sb.append("<b>Name:</b> " + u.getName());
		sb.append("<br>");
		sb.append("<b>Friendly Name:</b> " + u.getFriendlyName());
		sb.append("<br>");
		sb.append("<b>Number of active sessions:</b> " + u.getLoginCount());
		sb.append("<br>");
		
		// The mitigation line depends on the login count: one session, several sessions, or none
		// (access denied). A user who is not mitigated gets no line.
		if(u.getIsCurrentlyMitigated() && u.getLoginCount() == 1)
			sb.append(u.getName() + " is currently mitigated, see session status for details");
		else if(u.getIsCurrentlyMitigated() && u.getLoginCount() > 1)
			sb.append(u.getName() + " currently has at least one mitigated session, see session status for details"); 
		else if(u.getIsCurrentlyMitigated() && u.getLoginCount() == 0)
			sb.append(u.getName() + " was denied access due to a mitigation, see session status for details");
		
		return sb.toString();
		
	}

	private class UserPrintFactory extends DefaultPrintFactory {

		private DateFormat m_dateFormat; 

		public UserPrintFactory(UserTable table, String title) {
			super(table, title);
			m_dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
		}

		public Object getCellValue(int row, int col) {

			Object o = null;

			User u = (User)((AbstractUserTableModel)m_model).getObjectForRow(row);

			if(col == AbstractUserTableModel.ACCESS_POLICY_GRP_COL) {
				o = (u.getAccessPolicyGroup() == null ? "NONE" : u.getAccessPolicyGroup().getName());
			} else if(col == AbstractUserTableModel.FRIENDLY_USERNAME_COL) {
				o = u.getFriendlyName();
			} else if(col == AbstractUserTableModel.LAST_ATTEMPT_COL) {
				long lastSuccessful = u.getLastLoginTime();
				long lastFailed = u.getLastFailedLoginTime();
				// The later of the two attempt times wins, and 0 or less prints "Never"; for
				// example, a success at 5000 and a failure at 9000 gives the 9000 time.
				Date val = (lastSuccessful > lastFailed ? new Date(lastSuccessful) : new Date(lastFailed));
				o = (val.getTime() <= 0 ? "Never" : m_dateFormat.format(val));
			} else if(col == AbstractUserTableModel.LOGGED_IN_COL) {
				// Prints Unknown while accounting is off, matching the unknown icon shown on
				// screen.
				if(! isAccounting)
					o = "Unknown";
				else 
					o = (u.getLoginCount() > 0 ? "Yes" : "No");
			} else if(col == AbstractUserTableModel.REALM_COL) { // Realm
				o = (u.getRealm() == null ? "NONE" : u.getRealm().getName());
			} else if(col == AbstractUserTableModel.USERNAME_COL) {
				o = u.getName();
			} else {
				// Columns not handled here fall back to the default cell value.
				o = super.getCellValue(row, col);
			}
			return o;
		}
	}

	private class ToolTipRenderer extends SortableTable.SortableTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			// The tooltip is built from the User looked up by the row index the table passes in,
			// not from the cell value.
			JComponent jc = (JComponent) super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,col);
			ObjectTableModel model = (ObjectTableModel)table.getModel();
			User u = (User)model.getObjectForRow(row);
			
			jc.setToolTipText(createTooltip(u));
			
			return jc;
		}
	}

	protected class DateRenderer extends ToolTipRenderer {

		private DateFormat m_dateFormat;
		/**
		 * One Date is reused on every call and reset with setTime instead of allocating one per
		 * cell.
		 */
		private Date cachedDate;

		public DateRenderer() {
			m_dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
			cachedDate = new Date();
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {

			User u = (User) value;
			long lastSuccessful = u.getLastLoginTime();
			long lastFailed = u.getLastFailedLoginTime();
			long val = (lastSuccessful > lastFailed ? lastSuccessful : lastFailed);

			cachedDate.setTime(val);

			// Uses the same rule as printing: the later of the two times, or "Never" when it is 0
			// or less.
			return super.getTableCellRendererComponent(table, (val <= 0 ? "Never" : m_dateFormat.format(cachedDate)), isSelected, hasFocus, row, col);
		}
	}
	
	protected class FriendlyNameRenderer extends ToolTipRenderer {

		protected FriendlyNameRenderer() {}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			
			User u = (User) value;
			return super.getTableCellRendererComponent(table, u.getFriendlyName(), isSelected, hasFocus, row, col);
		}
		
	}

	protected class UsernameRenderer extends ToolTipRenderer {
	
		protected UsernameRenderer() {}
	
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			User u = (User) value;
			return super.getTableCellRendererComponent(table, u.getName(), isSelected, hasFocus, row, col);
		}
	}
	
	protected class RealmRenderer extends ToolTipRenderer {

		protected RealmRenderer() {}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			User u = (User) value;
			return super.getTableCellRendererComponent(table, (u.getRealm() == null ? "NONE" : u.getRealm().getName()), isSelected, hasFocus, row, col);
		}
	}
	
	protected class APGRenderer extends ToolTipRenderer {
		
		protected APGRenderer() {}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			User u = (User) value;
			return super.getTableCellRendererComponent(table, (u.getAccessPolicyGroup() == null ? "NONE" : u.getAccessPolicyGroup().getName()), isSelected, hasFocus, row, col);
		}
	}

	protected class BooleanRenderer extends ToolTipRenderer {
	
		protected BooleanRenderer() {}
	
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
			User u = (User) value;
			// The text starts empty and the icon carries the state.
			JLabel label = (JLabel) super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, col);

			if(! isAccounting)
				label.setIcon(UNKNOWN_ICON);
			else {
				// Mitigation selects the icon pair, and a login count above 0 selects logged-in
				// over logged-out.
				if(! u.getIsCurrentlyMitigated())
					label.setIcon((u.getLoginCount() > 0 ? LOGGED_IN_ICON : LOGGED_OUT_ICON));
				else
					label.setIcon((u.getLoginCount() > 0 ? MITIGATED_LOGGED_IN_ICON : MITIGATED_LOGGED_OUT_ICON));

				// The count appears only for more than one session, so 3 gives " (3)"; with
				// accounting off the text stays empty.
				label.setText((u.getLoginCount() > 1 ? " (" + u.getLoginCount() + ")" : ""));
			}			

			return label;
		}

	}
	
	private class AccountingEventListener extends LocalEventListener {
		public AccountingEventListener() {
			super(1L);
		}

		/**
		 * Only Boolean payloads change the flag. The flag is set on the event-server thread and
		 * the repaint is posted to the event thread so every renderer redraws with the new value.
		 */
		public void processEvent(SEvent e) {
			Object o = e.getPayload();
			if(o instanceof Boolean) {
				isAccounting = ((Boolean)e.getPayload()).booleanValue();
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						repaint();
					}
				});
			}			
		}
	}
}
