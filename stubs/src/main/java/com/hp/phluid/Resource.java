// Stand-in for the host's com.hp.phluid.Resource: a named resource bundle whose image keys name
// image files beside the bundle.
package com.hp.phluid;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class Resource {
    private final String m_base;
    private ResourceBundle m_bundle;

    public Resource(String baseName) {
        m_base = baseName;
        try {
            m_bundle = ResourceBundle.getBundle(baseName);
        } catch (MissingResourceException e) {
            m_bundle = null;
        }
    }

    /** The value of the key; the key itself when the bundle lacks it. */
    public String getString(String key) {
        try {
            return m_bundle == null ? key : m_bundle.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /** The image the key names, relative to the bundle's folder; a blank icon when there is none. */
    public ImageIcon getImage(String key) {
        String dir = m_base.substring(0, m_base.lastIndexOf('.') + 1).replace('.', '/');
        URL u = Thread.currentThread().getContextClassLoader().getResource(dir + getString(key));
        return u != null ? new ImageIcon(u) : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }

    public ResourceBundle getBundle() {
        return m_bundle;
    }
}
