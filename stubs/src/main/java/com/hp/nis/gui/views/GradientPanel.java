// Stand-in for the host's com.hp.nis.gui.views.GradientPanel: a panel painted with a light vertical
// gradient.
package com.hp.nis.gui.views;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class GradientPanel extends javax.swing.JPanel {
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setPaint(new GradientPaint(0, 0, Color.WHITE, 0, getHeight(), new Color(220, 228, 240)));
        g2.fillRect(0, 0, getWidth(), getHeight());
    }
}
