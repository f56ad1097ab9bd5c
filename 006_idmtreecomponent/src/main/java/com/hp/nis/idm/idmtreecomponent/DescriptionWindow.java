/*
 * Undecorated, non-modal popup that holds a wrapping text area. A second undecorated dialog with
 * clickable Ok and Cancel labels is kept just below it. Showing or hiding the popup also shows or
 * hides that label dialog, moving it to the popup's lower edge each time it appears. Ok comes from
 * the Ok label or Ctrl+S, and Cancel from the Cancel label or Escape. Both hide the windows and
 * then notify the matching listener passed to the constructor.
 */
package com.hp.nis.idm.idmtreecomponent;

import com.hp.nis.gui.TextFieldFocusListener;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;

public class DescriptionWindow extends Dialog {

  protected JTextArea m_jt;
  protected ActionListener m_okListener,
                           m_cancelListener;
  protected Dialog m_parent;
  protected MyPanel m_diag;

  protected static final String ESCAPE_ACTION_MAP_STRING = "esc";
  protected static final String CONTROL_S_ACTION_MAP_STRING = "control_s";

  public DescriptionWindow(Dialog parent, ActionListener okListener,
                           ActionListener cancelListener) {
    super(parent);
    m_parent = parent;
    m_okListener = okListener;
    m_cancelListener = cancelListener;
    windowInit();

  }

  /**
   * The label dialog is created last; setVisible uses m_diag, so the popup must not be shown
   * before this method finishes.
   */
  protected void windowInit() {
    setModal(false);
    setUndecorated(true);
    setResizable(true);

    JPanel jp = new JPanel(new BorderLayout());

    m_jt = new JTextArea();

    // Thirty columns by four rows sets the preferred size that pack uses, and word wrapping keeps
    // long text within that width.
    m_jt.setColumns(30);
    m_jt.setRows(4);
    m_jt.setLineWrap(true);
    m_jt.setWrapStyleWord(true);

    m_jt.addFocusListener(new TextFieldFocusListener());

    JScrollPane jsp = new JScrollPane();
    jsp.setViewportView(m_jt);
    jp.add(jsp, BorderLayout.CENTER);

    // Escape is bound in all three input maps, so it cancels whether the text area has focus,
    // contains focus, or is only in the focused window.
    m_jt.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), ESCAPE_ACTION_MAP_STRING);
    m_jt.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), ESCAPE_ACTION_MAP_STRING);
    m_jt.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), ESCAPE_ACTION_MAP_STRING);
    m_jt.getActionMap().put(ESCAPE_ACTION_MAP_STRING, new AbstractAction() {
      public void actionPerformed(ActionEvent evt) {
        doCancel();
      }
    });

    // Ctrl+S accepts the edit under the same three focus conditions.
    m_jt.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_S,KeyEvent.CTRL_MASK), CONTROL_S_ACTION_MAP_STRING);
    m_jt.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_S,KeyEvent.CTRL_MASK), CONTROL_S_ACTION_MAP_STRING);
    m_jt.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_S,KeyEvent.CTRL_MASK), CONTROL_S_ACTION_MAP_STRING);
    m_jt.getActionMap().put(CONTROL_S_ACTION_MAP_STRING, new AbstractAction() {
      public void actionPerformed(ActionEvent evt) {
        doOk();
      }
    });
    
    setLayout(new BorderLayout());
    add(jp, BorderLayout.CENTER);

    // Sizing the popup here gives it a real width before it is first placed, which the cell editor
    // relies on when it centres the popup over a cell.
    pack();

    m_diag = new MyPanel();

  }

  public void setVisible(boolean show) {
    if (show) {
      // Aligns the label dialog's left edge with the popup and puts its top at the popup's bottom;
      // for example, a popup at (110,220) with height 80 puts the labels at (110,300).
      m_diag.setLocation(getX(), getY() + getHeight());
    }

    m_diag.setVisible(show);

    super.setVisible(show);
  }

  /**
   * Hides both windows before notifying, so the listener sees the popup already closed; the event
   * carries id 1 and command "ok".
   */
  protected void doOk() {
    setVisible(false);
    m_okListener.actionPerformed(new ActionEvent(this, 1, "ok"));
  }

  /**
   * Same order as doOk, with command "cancel".
   */
  protected void doCancel() {
    setVisible(false);
    m_cancelListener.actionPerformed(new ActionEvent(this, 1, "cancel"));
  }

  public void setText(String s) {
    m_jt.setText(s);
    // Moves the caret to the start so long text opens scrolled to its beginning.
    m_jt.setCaretPosition(0);
  }

  public String getText() {
    return m_jt.getText();
  }

  /**
   * Owned by the same parent dialog as the popup, not by the popup itself, and positioned only
   * when setVisible(true) runs.
   */
  private class MyPanel
          extends Dialog {

    private JLabel m_ok,
            m_cancel;


    public MyPanel() {
      super(m_parent);
      init();
    }

    protected void init() {

      // need to rm the native decoration
      setUndecorated(true);
      setModal(false);

      JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));

      m_ok = new JLabel("Ok");
      m_cancel = new JLabel("Cancel");


      Font f = m_ok.getFont();
      f.getFamily();
      // Bold version of the label's default font at the same size, shared by both labels.
      f = new Font(f.getFamily(), Font.BOLD, f.getSize());
      m_cancel.setFont(f);
      m_ok.setFont(f);

      m_ok.addMouseListener(new OkMouseListener());
      m_cancel.setFont(f);
      m_cancel.addMouseListener(new CancelMouseListener());
      p.add(m_ok);
      p.add(m_cancel);

      p.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

      add(p);
      pack();
    }


    protected class CancelMouseListener
            extends MouseAdapter {

      public void mouseClicked(MouseEvent e) {
        doCancel();
      }


      /**
       * setCursor here acts on the whole label dialog; the label text turns white on hover and
       * back to black on exit.
       */
      public void mouseEntered(MouseEvent e) {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        m_cancel.setForeground(Color.WHITE);
        m_cancel.updateUI();
      }

      public void mouseExited(MouseEvent e) {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        m_cancel.setForeground(Color.BLACK);
        m_cancel.updateUI();

      }
    }


    protected class OkMouseListener
            extends MouseAdapter {

      /**
       * A completed click on either label calls the outer window's doOk or doCancel.
       */
      public void mouseClicked(MouseEvent e) {
        doOk();
      }


      public void mouseEntered(MouseEvent e) {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        m_ok.setForeground(Color.WHITE);
        m_ok.updateUI();
      }

      public void mouseExited(MouseEvent e) {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        m_ok.setForeground(Color.BLACK);
        m_ok.updateUI();

      }
    }
  }
}
