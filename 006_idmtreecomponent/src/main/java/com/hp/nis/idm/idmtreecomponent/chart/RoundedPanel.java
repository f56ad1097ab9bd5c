/*
 * A panel that fills a rounded rectangle in a chosen color inside its insets and shows one content
 * component in the center of a border layout; constructors without a color use the shared chart
 * background.
 */
package com.hp.nis.idm.idmtreecomponent.chart;

import com.hp.nis.gui.ContentPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JPanel;

public class RoundedPanel extends JPanel {
    /**
     * The corner arc width and height, in pixels, passed to fillRoundRect.
     */
    public static final int ARC = 20;

    private ContentPanel contentPanel;
    private Color background;

    public RoundedPanel(Color background) {
        this.background = background;

        init();
    }

    public RoundedPanel(Color background, ContentPanel contentPanel) {
        this(background);
        this.contentPanel = contentPanel;
        setContentPanel(contentPanel);
    }

    public RoundedPanel(ContentPanel contentPanel) {
        this(IdmChartsCommon.CHARTS_BACKGROUND, contentPanel);
    }

    public RoundedPanel() {
        this(IdmChartsCommon.CHARTS_BACKGROUND);
    }

    private void init() {
        setLayout(new BorderLayout());
    }

    public void setContentPanel(ContentPanel contentPanel) {
        // Removing everything first keeps a single content component in the center.
        removeAll();
        this.contentPanel = contentPanel;
        add(contentPanel.getComponent(), BorderLayout.CENTER);
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        Insets insets = getInsets();
        int currentWidth = getWidth() - insets.left - insets.right;
        int currentHeight = getHeight() - insets.top - insets.bottom;

        g.setColor(background);
        // The fill is drawn after the default background, and Swing paints the child components
        // afterwards, on top of it.
        g.fillRoundRect(insets.left, insets.top, currentWidth, currentHeight, ARC, ARC);
    }
}
