/*
 * Dialog for creating or editing a RADIUS server, with RadiusServerConfigView as its content. A
 * null server selects the "new" title, help topic and error caption; any other server selects the
 * "modify" ones. On OK the view is validated and committed in the background step, and the
 * completion step closes the dialog, shows a name error, or leaves it open for correction.
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.nis.gui.views.BaseDialog;
import com.hp.nis.idm.idmconfigurator.views.RadiusServerConfigView;
import com.hp.nis.idm.idmconfigurator.views.RadiusServerConfigView.ErrorCode;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;
import com.hp.phluid.Resource;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/** Dialog class to create/edit RadiusServer objects
 */
public class NewRadiusDialog extends BaseDialog<ErrorCode, RadiusServer> {

// Class Members
// =============

   private static Resource s_res = new Resource("com.hp.nis.idm.idmconfigurator.views.resources.radiusDialog");

// Instance Members
// ================

   private boolean m_modify;
   private RadiusServerConfigView m_radiusView;

// Construction
// ============

   public NewRadiusDialog(Frame parent, Realm r, RadiusServer rServer) {
      super(parent, s_res.getString(rServer == null ? "newRadiusDialogTitle" : "modRadiusDialogTitle"), 4, true);
      m_radiusView = new RadiusServerConfigView(r, rServer, 8);
      m_modify = (rServer != null);

      init();
   }

   public NewRadiusDialog(Dialog parent, Realm r, RadiusServer rServer) {
      super(parent, s_res.getString(rServer == null ? "newRadiusDialogTitle" : "modRadiusDialogTitle"), 4, true);
      m_radiusView = new RadiusServerConfigView(r, rServer, 8);
      m_modify = (rServer != null);

      init();
   }

// BaseDialog implementation
// -------------------------

   protected JComponent getDialogContentPanel() {
      return m_radiusView;
   }

   /**
    * NO_ERROR commits straight away. DUPLICATE_ERROR asks for confirmation. Any other code is
    * returned unchanged without committing.
    */
   protected ErrorCode doOKBtnBackgroundWork() {
      ErrorCode e = m_radiusView.validateData();

      if (e == ErrorCode.NO_ERROR)
         m_radiusView.commitChanges();
      else if (e == ErrorCode.DUPLICATE_ERROR) {
         int opt = JOptionPane.showConfirmDialog(this, "Warning, you are changing the IP address of a RADIUS Server. This change will affect\nall references to this RADIUS Server in all Realms. Do you want to continue?", "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
         // Only an explicit No keeps the duplicate error. Closing the prompt returns
         // CLOSED_OPTION, which is treated like Yes and commits.
         if (opt != JOptionPane.NO_OPTION) {
            e = ErrorCode.NO_ERROR; // force change in radius
            m_radiusView.commitChanges();
         }
      }
      return e;
   }

   protected void okBtnWorkCompleted(ErrorCode data) {
      // Error codes other than the three handled here leave the dialog open with no message.
      if (data == ErrorCode.NO_ERROR) {
          close();
      } else if (data == ErrorCode.DUPLICATE_ERROR) {
          // the user declined the confirmation; keep the dialog open
      } else if (data == ErrorCode.NAME_ERROR) {
          JOptionPane.showMessageDialog(getParent(),
              s_res.getString("nameError"),
              m_modify ? s_res.getString("errorModRadius") : s_res.getString("errorCreateRadius"), JOptionPane.ERROR_MESSAGE);
      }
   }

   protected void cancelBtnWorkCompleted(ErrorCode data) {
      // Closes without validating or committing anything the view holds.
      close();
   }

   protected void helpBtnWorkCompleted(ErrorCode data) {
      // Opens the help topic for either modifying or creating a server, chosen by the mode fixed
      // at construction.
      IDMConfigComponent.showHelpContext(this,
                                         m_modify ? "idm_radius_servers_modify_radius_server" : "new_idm_radius_server");
   }

}
