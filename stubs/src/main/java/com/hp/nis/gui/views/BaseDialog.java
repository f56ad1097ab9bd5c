// Stand-in for the host's com.hp.nis.gui.views.BaseDialog: a dialog with the subclass's content panel
// and a button bar. A button's work runs in the background (do...BtnBackgroundWork) and its result
// goes to ...BtnWorkCompleted on the event thread. Button bits: 1 OK, 2 Cancel, 4 OK, Cancel and
// Help, 8 Apply.
package com.hp.nis.gui.views;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import com.hp.jcore.util.PropertyDB;

public class BaseDialog<T, V> extends JDialog {
    private final PropertyDB m_config;
    private final int m_buttons;
    private boolean m_shouldPack = true;
    private JButton m_ok;
    private JButton m_cancel;
    private JButton m_help;
    private JButton m_apply;

    public BaseDialog(Window parent, String title, int buttons, boolean modal) {
        this(null, parent, title, buttons, modal, true);
    }

    public BaseDialog(Window parent, String title, int buttons, boolean modal, boolean resizable) {
        this(null, parent, title, buttons, modal, resizable);
    }

    /** The size is kept in the config (keys width and height) when one is given. */
    public BaseDialog(PropertyDB config, Window parent, String title, int buttons, boolean modal, boolean resizable) {
        super(parent, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        m_config = config;
        m_buttons = buttons;
        setResizable(resizable);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /** Lays out the content panel and the buttons; call it once the content panel exists. */
    public void init() {
        JPanel bar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (JButton b : createCustomButtons())
            bar.add(b);
        if ((m_buttons & 8) != 0)
            bar.add(m_apply = button("Apply", this::doApplyBtnBackgroundWork, this::applyBtnWorkCompleted));
        if ((m_buttons & 5) != 0)
            bar.add(m_ok = button("OK", this::doOKBtnBackgroundWork, this::okBtnWorkCompleted));
        if ((m_buttons & 6) != 0)
            bar.add(m_cancel = button("Cancel", this::doCancelBtnBackgroundWork, this::cancelBtnWorkCompleted));
        if ((m_buttons & 4) != 0)
            bar.add(m_help = button("Help", this::doHelpBtnBackgroundWork, this::helpBtnWorkCompleted));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(getDialogContentPanel(), BorderLayout.CENTER);
        getContentPane().add(bar, BorderLayout.SOUTH);
        if (m_shouldPack)
            pack();
        else
            setSize(m_config == null ? 600 : m_config.getInteger(null, "width", 600),
                    m_config == null ? 400 : m_config.getInteger(null, "height", 400));
        setLocationRelativeTo(getOwner());
    }

    private JButton button(String text, Callable<T> work, Consumer<T> done) {
        JButton b = new JButton(text);
        b.addActionListener(e -> {
            if (b == m_ok)
                doInitialOKGUIWork();
            new SwingWorker<T, V>() {
                protected T doInBackground() throws Exception {
                    return work.call();
                }

                protected void done() {
                    try {
                        done.accept(get());
                    } catch (Exception ex) {
                        done.accept(null);
                    }
                }
            }.execute();
        });
        return b;
    }

    protected JComponent getDialogContentPanel() {
        return new JPanel();
    }

    protected Collection<JButton> createCustomButtons() {
        return new ArrayList<JButton>();
    }

    protected void doInitialOKGUIWork() {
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

    protected void updateGUIFromOKWork(List<V> chunks) {
    }

    protected void updateGUIFromCancelWork(List<V> chunks) {
    }

    protected void updateGUIFromHelpWork(List<V> chunks) {
    }

    protected void updateGUIFromApplyWork(List<V> chunks) {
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

    public void setShouldPack(boolean shouldPack) {
        m_shouldPack = shouldPack;
    }

    /** Keeps the size in the config, then closes the dialog. */
    public void close() {
        if (m_config != null) {
            Dimension size = getSize();
            m_config.setInteger(null, "width", size.width);
            m_config.setInteger(null, "height", size.height);
        }
        dispose();
    }
}
