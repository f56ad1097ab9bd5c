package com.hp.nis.idm.idmimport.client;

import com.hp.jcore.eventserver.LocalEventServer;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p>Title: IDMImportBasePanel</p>
 * <p>Description: This is the superclass for all IDM Import panels.</p>
 */
abstract class IDMImportBasePanel extends JPanel {

    /**
     * Constructor
     *
     * @param layout LayoutManager
     * @param details String[] Description of the panel's purpose.
     */
    IDMImportBasePanel(LayoutManager layout, String[] details) {
        // The given layout decides how the NORTH constraint in createComponents places the
        // description panel.
        super(layout);
        createComponents(details);
    }

    /**
     * Constructor
     *
     * @param details String[]  Description of the panel's purpose.
     */
    IDMImportBasePanel(String[] details) {
        // This uses JPanel's default layout manager.
        createComponents(details);
    }


    /**
     * Returns the number of the next wizard step to show, based on the current
     * step.  By default it is assumed the next step number is one
     * more than the current step.
     *
     * @param curStep int
     * @return int
     */
    int getNextStep(int curStep) {
        // Subclasses override this to skip or reorder steps. There is no range check, so the
        // result can fall outside the wizard's step count.
        return curStep + 1;
    }

    /**
     * Returns the number of the previous wizard step to show, based on the current
     * step.  By default it is assumed the previous step number is one
     * less than the current step.
     *
     * @param curStep int
     * @return int
     */
    int getPreviousStep(int curStep) {
        return curStep - 1;
    }


    /**
     * Returns true if this panel displays a close button rather than
     * a finish button.
     *
     * @return boolean      True if the panel uses close, false if it uses finish.
     */
    boolean useClose() {
        return false;
    }


    /**
     * <p>This method gets called when this wizard panel is about to be shown.</p>
     *
     */
    void showData() {
    }

    /**
     * <p>This method determines the buttons' states.</p>
     *
     * @param defBtnIDs     the default buttons' attributes.
     * @return              the buttons' attributes.
     */
    int getEnabledButtons(int defBtnIDs) {
        return defBtnIDs;
    }

    /**
     * <p>This method starts over the wizard.</p>
     *
     */
    void startOver() {
    }

    /**
     * <p>This method finishes the wizard (do wrap up work).</p>
     *
     */
    void finish() {
    }

    /**
     * <p>Gets the id of the context sensitive help, supplied by sub-class.</p>
     *
     */
    String getHelpID() {
        // Panels that do not override this share the "welcome" help topic.
        return "welcome";
    }




    /**
     * <p>This method validates user input.</p>
     *
     * @return                the error message, or null if there are no input errors.
     *                        The default returns null.
     */
    String validateStep() {
        // A null result means the step is valid and the wizard may advance.
        return null;
    }

    /**
     * <p>This method performs push down action, sent data down to the client for 
     * further processing.</p>
     */
    void back() {
    }


    /**
     * <p>This method performs push down action, sent data up to the server for 
     * further processing.</p>
     */
    void next() {
    }

    /**
     * This method does any work associated with closing (cancelling) the wizard panel.
     */
    void cancel() {
    }

    /**
     * This defaults to doing nothing.  Any sub-class can use this method to do work associated
     * with clicking the back button, e.g. removing listeners.
     */
    void backButtonOp() {
    }

    /**
     * This must be called to remove listeners from the server eventserver
     */
    void removeServerListeners(LocalEventServer eventSvr) {

    }

    /**
     * Creates the components for specified panel.
     *
     * @param contents String[]
     */
    private void createComponents(String[] contents) {
        // The empty border leaves 10 pixels above and 5 pixels on the left, bottom and right.
        setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
        Font font = null;
        String fontName = null;

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        JLabel[] descrip = new JLabel[contents.length];

        // A null array fails on length. An empty array adds an empty description panel.
        if (contents.length > 0) {
            // add all lines to the panel
            for (int i = 0; i < contents.length - 1; i++) {
                // Every line except the last is followed by a blank label as a spacer. Three lines
                // give five labels: line, blank, line, blank, last.
                descrip[i] = new JLabel(contents[i]);
                panel.add(descrip[i]);
                panel.add(new JLabel(" "));
            }
            // add last line
            JLabel nxt = new JLabel(contents[contents.length - 1]);
            // grab the font of the last label, used later
            font = nxt.getFont();
            // use plain style and size 11 for the last line
            fontName = font.getFamily();
            // Only the last line is restyled: plain, size 11, keeping the default label font
            // family.
            font = new Font(fontName, Font.PLAIN, 11);
            nxt.setFont(font);
            panel.add(nxt);
        }

        add(panel, BorderLayout.NORTH);
    }

}
