/*
 * Abstract base for a panel that pairs a toolbar of add, modify and delete buttons with a main
 * component created on demand. The constructor calls init, which builds the toolbar. Each button
 * is wired to an inner action that calls the subclass's doAdd, doModify or doDelete. Init then
 * appends any extra buttons the subclass returns. showMainPanel and showToolBar add or remove
 * those components in the BorderLayout, working on the event dispatch thread either directly or
 * through invokeAndWait.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.phluid.Resource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

abstract public class BaseTemplatePanel extends JPanel {

  protected Frame m_parent;
  protected Resource m_res;

  protected JToolBar m_jb;
  protected ToolbarButton m_addAction,
                          m_modAction,
                          m_delAction;
                          
  /**
   * Created by createMainPanel on the first showMainPanel call and reused afterwards while it is
   * non-null.
   */
  protected JComponent m_mainPanel;
  protected boolean m_modify;


  /**
   * Because init runs inside this superclass constructor, createToolbarButtons and the tooltip
   * getters are called before any subclass field initialisers have run, so they must not depend on
   * subclass state.
   */
  public BaseTemplatePanel(Frame parent, Resource res) {
    super(new BorderLayout());
    init(parent, res);
  }


  public ToolbarButton getAddAction() {
    return  m_addAction;
  }

  public ToolbarButton getModAction() {
    return  m_modAction;
  }

  public ToolbarButton getDelAction() {
    return  m_delAction;
  }

  protected void init(Frame parent, Resource res) {
    m_parent = parent;
    m_res = res;
    
    // set up
    m_jb = new JToolBar();
    m_jb.setFloatable(false);

    // The no-argument action constructors set only a tooltip, so these buttons get no text label
    // from their actions; the title getters are not called by this class.
    m_addAction = new ToolbarButton(new AddAction());
    m_delAction = new ToolbarButton(new DeleteAction());
    m_modAction = new ToolbarButton(new ModifyAction());

    // Only add starts enabled; modify and delete stay disabled until something else enables them.
    setToolBarButtonsDefState();
    
    // Toolbar order is add, modify, delete, which differs from the order the buttons were created
    // above.
    m_jb.add(m_addAction);
    m_jb.add(m_modAction);
    m_jb.add(m_delAction);

    // Extra components go after the three standard buttons, in vector order; null or an empty
    // vector adds nothing, and each element is cast to Component.
    Vector v = createToolbarButtons();
    if ((v != null) && (v.size() > 0)) {
      Iterator it = v.iterator();
      while (it.hasNext()) m_jb.add((Component)it.next());
    }
  }
  
  
  public JToolBar getToolBar() {
    return  m_jb;
  }


  protected void setToolBarButtonsDefState() {
    m_addAction.setEnabled(true);
    m_delAction.setEnabled(false);
    m_modAction.setEnabled(false);
  }

  
  /**
   * Adds the main component to the centre when show is true and removes it otherwise. Off the
   * event dispatch thread the same work goes through invokeAndWait, so the caller blocks until it
   * is done; interruption or an exception thrown inside the runnable is only printed.
   */
  public void showMainPanel(boolean show) {
    // Copied into a final local so the anonymous Runnable can read it.
    final boolean fShow = show;
    // The factory runs on whichever thread called this method, before any switch to the event
    // dispatch thread.
    if (m_mainPanel == null) m_mainPanel = createMainPanel();
    if (SwingUtilities.isEventDispatchThread()) {
      if (show) add(m_mainPanel, BorderLayout.CENTER);
      else remove(m_mainPanel);
    } else try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          if (fShow) add(m_mainPanel, BorderLayout.CENTER);
          else remove(m_mainPanel);
        }
      });
    } catch (InterruptedException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
  }
  
  
  /**
   * Same thread handling as showMainPanel, placing the toolbar at the north edge when shown.
   */
  public void showToolBar(boolean show) {
    final boolean fShow = show;
    if (SwingUtilities.isEventDispatchThread()) {
      if (show) add(m_jb, BorderLayout.NORTH);
      else remove(m_jb);
    } else try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          if (fShow) add(m_jb, BorderLayout.NORTH);
          else remove(m_jb);
        }
      });
    } catch (InterruptedException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
  }
  
  
  /**
   * createMainPanel is called lazily from showMainPanel, while createToolbarButtons is called once
   * from init.
   */
  protected abstract JComponent createMainPanel();
  protected abstract Vector createToolbarButtons();

  /**
   * Called by the toolbar actions, which ignore the boolean results.
   */
  protected abstract boolean doAdd();
  protected abstract boolean doModify();
  protected abstract boolean doDelete();
  protected abstract void fillFields();

  public abstract void clearFields();
  public abstract Object getNewObject();
  public abstract Object getOriginalObject();
  
  protected abstract String getAddButtonTitle();
  protected abstract String getAddButtonToolTip();
  protected abstract String getModifyButtonTitle();
  protected abstract String getModifyButtonToolTip();
  protected abstract String getDeleteButtonTitle();
  protected abstract String getDeleteButtonToolTip();
  protected abstract String getHelpContextID();

  


  private class HelpAction extends AbstractAction {

    public HelpAction() {
      super("Help");
    }

    public void actionPerformed(ActionEvent e) {

      // call the common help
      IDMTreeComponent.showHelpContext(null, getHelpContextID());
    }
  }

  /**
   * Reads its tooltip from the enclosing panel when constructed; a click calls doAdd.
   */
  protected class AddAction
          extends AbstractAction {

    public AddAction() {
      super();
      putValue(Action.SHORT_DESCRIPTION, getAddButtonToolTip());
    }
    public AddAction(String s) {
      super(s);
      putValue(Action.SHORT_DESCRIPTION, getAddButtonToolTip());
    }

    public void actionPerformed(ActionEvent e) {
      // Dispatch to the panel!
      doAdd();
    }
  }


  /**
   * Same pattern as AddAction, calling doModify.
   */
  protected class ModifyAction
          extends AbstractAction {

    public ModifyAction() {
      super();
      putValue(Action.SHORT_DESCRIPTION, getModifyButtonToolTip());
    }
    public ModifyAction(String s) {
      super(s);
      putValue(Action.SHORT_DESCRIPTION, getModifyButtonToolTip());
    }
    public void actionPerformed(ActionEvent e) {
      // Dispatch to the panel!
      doModify();
    }
  }


  /**
   * Same pattern as AddAction, calling doDelete.
   */
  protected class DeleteAction
          extends AbstractAction {

    public DeleteAction() {
      super();
      putValue(Action.SHORT_DESCRIPTION, getDeleteButtonToolTip());
    }
    public DeleteAction(String s) {
      super(s);
      putValue(Action.SHORT_DESCRIPTION, getDeleteButtonToolTip());
    }
    public void actionPerformed(ActionEvent e) {
      // Dispatch to the panel!
      doDelete();
    }
  }


}
