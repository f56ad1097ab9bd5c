// Stand-in for the host's com.hp.nis.gui.views.BaseDialog: a dialog around the subclass's content
// panel with a button row. A button click runs the matching do...BtnBackgroundWork off the event
// thread and hands its result to ...BtnWorkCompleted on it. The button style: 1 OK; 2 OK, Cancel;
// 3 OK, Cancel, Help; 4 OK, Apply, Cancel, Help; 5 OK, Apply, Cancel; 6 OK, Help.
package com.hp.nis.gui.views;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import com.hp.jcore.util.PropertyDB;

public abstract class BaseDialog<T, V> extends JDialog {
    private static final String[] STYLES = {"", "O", "OC", "OCH", "OACH", "OAC", "OH"};

    private final PropertyDB m_config;
    private final int m_style;
    private final JButton m_ok = new JButton("OK");
    private final JButton m_cancel = new JButton("Cancel");
    private final JButton m_help = new JButton("Help");
    private final JButton m_apply = new JButton("Apply");
    private boolean m_built;

    public BaseDialog(Window parent, String title, int style, boolean modal) {
        this(null, parent, title, style, modal, true);
    }

    public BaseDialog(Window parent, String title, int style, boolean modal, boolean resizable) {
        this(null, parent, title, style, modal, resizable);
    }

    public BaseDialog(PropertyDB config, Window parent, String title, int style, boolean modal) {
        this(config, parent, title, style, modal, true);
    }

    public BaseDialog(PropertyDB config, Window parent, String title, int style, boolean modal, boolean resizable) {
        super(parent, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        m_config = config;
        m_style = style;
        setResizable(resizable);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                m_cancel.doClick();
            }
        });
        m_ok.addActionListener(e -> { doInitialOKGUIWork(); run(this::doOKBtnBackgroundWork, this::okBtnWorkCompleted); });
        m_cancel.addActionListener(e -> run(this::doCancelBtnBackgroundWork, this::cancelBtnWorkCompleted));
        m_help.addActionListener(e -> run(this::doHelpBtnBackgroundWork, this::helpBtnWorkCompleted));
        m_apply.addActionListener(e -> run(this::doApplyBtnBackgroundWork, this::applyBtnWorkCompleted));
    }

    private void run(final Supplier<T> work, final Consumer<T> done) {
        new SwingWorker<T, V>() {
            protected T doInBackground() {
                return work.get();
            }

            protected void done() {
                T result = null;
                try {
                    result = get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                done.accept(result);
            }
        }.execute();
    }

    /** Builds the dialog: the subclass's content panel over the buttons (once). */
    public void init() {
        if (!m_built) {
            m_built = true;
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            String s = STYLES[m_style >= 0 && m_style < STYLES.length ? m_style : 3];
            for (JButton b : createCustomButtons())
                buttons.add(b);
            for (char c : s.toCharArray())
                buttons.add(c == 'O' ? m_ok : c == 'A' ? m_apply : c == 'C' ? m_cancel : m_help);
            JComponent content = getDialogContentPanel();
            JPanel p = new JPanel(new BorderLayout());
            p.setBorder(BorderFactory.createEmptyBorder(8, 8, 4, 8));
            if (content != null)
                p.add(content, BorderLayout.CENTER);
            p.add(buttons, BorderLayout.SOUTH);
            getContentPane().add(p, BorderLayout.CENTER);
            getRootPane().setDefaultButton(m_ok);
        }
    }

    /** Builds the dialog, when the subclass has not, before it is first laid out. */
    public void addNotify() {
        init();
        super.addNotify();
    }

    /** Enables or disables the buttons of the mask: OK 1, Apply 2, Cancel 4, Help 8. */
    public void enableButtons(int mask, boolean enabled) {
        JButton[] b = {m_ok, m_apply, m_cancel, m_help};
        for (int i = 0; i < b.length; i++)
            if ((mask & (1 << i)) != 0)
                b[i].setEnabled(enabled);
    }

    protected abstract JComponent getDialogContentPanel();

    public PropertyDB getConfig() {
        return m_config;
    }

    public JButton getOkBtn() {
        return m_ok;
    }

    public JButton getCancelBtn() {
        return m_cancel;
    }

    public JButton getHelpBtn() {
        return m_help;
    }

    public JButton getApplyBtn() {
        return m_apply;
    }

    protected T doOKBtnBackgroundWork() {
        return null;
    }

    protected T doCancelBtnBackgroundWork() {
        return null;
    }

    protected T doHelpBtnBackgroundWork() {
        return null;
    }

    protected T doApplyBtnBackgroundWork() {
        return null;
    }

    protected void okBtnWorkCompleted(T data) {
        close();
    }

    protected void cancelBtnWorkCompleted(T data) {
        close();
    }

    protected void helpBtnWorkCompleted(T data) {
    }

    protected void applyBtnWorkCompleted(T data) {
    }

    public void close() {
        dispose();
    }

    private boolean m_shouldPack = true;
    private boolean m_sized;

    /** Whether the first show packs the dialog; otherwise it takes the size kept in its config (width, height). */
    public void setShouldPack(boolean shouldPack) {
        m_shouldPack = shouldPack;
    }


    public void setVisible(boolean visible) {
        if (visible && !m_sized) {
            m_sized = true;
            if (m_shouldPack)
                pack();
            else
                setSize(m_config == null ? 600 : m_config.getInteger(null, "width", 600), m_config == null ? 400 : m_config.getInteger(null, "height", 400));
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(visible);
    }

    // ---- members of the configurator (part 003)

    protected final JButton okBtn = m_ok;
    protected final JButton cancelBtn = m_cancel;

    {
        // The buttons hold actions, so callers can set their name and mnemonic.
        for (JButton b : new JButton[] {m_ok, m_cancel, m_help, m_apply})
            b.setAction(new javax.swing.AbstractAction(b.getText()) {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                }
            });
    }

    public void changeOKButtonText(String text) {
        m_ok.getAction().putValue(javax.swing.Action.NAME, text);
    }

    /** Called on the event thread before the OK work starts. */
    protected void doInitialOKGUIWork() {
    }

    /** Shows what the OK, Cancel, Help and Apply work has found so far. */
    protected void updateGUIFromOKWork(java.util.Collection chunks) {
    }

    protected void updateGUIFromCancelWork(java.util.Collection chunks) {
    }

    protected void updateGUIFromHelpWork(java.util.Collection chunks) {
    }

    protected void updateGUIFromApplyWork(java.util.Collection chunks) {
    }

    /** Buttons of the subclass, put before the standard ones. */
    protected java.util.Collection<JButton> createCustomButtons() {
        return new java.util.ArrayList<JButton>();
    }
}
