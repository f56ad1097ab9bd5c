// Stand-in for the host's com.hp.nis.gui.views.GradientPanel: a panel with a light top-to-bottom
// gradient background.
package com.hp.nis.gui.views;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class GradientPanel extends JPanel {
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(new GradientPaint(0, 0, Color.WHITE, 0, getHeight(), new Color(220, 228, 240)));
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.dispose();
    }
}
