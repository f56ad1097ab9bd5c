/*
 * Tab that fetches one page of an appliance over HTTPS on a background worker and shows the
 * returned HTML in a read-only editor pane. The two public constructors take the address either
 * from a device node's model or from the RADIUS server behind a NAC node. Both pass it to a
 * private constructor, which clones also use. Each initTab starts a fresh fetch. Basic
 * authentication is added only when a user name is stored. A failure replaces the page with the
 * URL and the cause.
 */
package com.hp.nis.idm.idmconfigurator;

import com.hp.nis.gui.BaseTabView;
import com.hp.nis.gui.NetMgmtNavObject;
import com.hp.nis.gui.NetMgmtTabView;
import com.hp.nis.idm.idmtreecomponent.navobject.ProNACNavObject;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.tree.IcDeviceNavObject;
import com.hp.nis.util.TextEncoder;

import java.awt.BorderLayout;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Tab that shows one page of a NAC appliance's web interface, https://<ip>/<page>, read with the
 * credentials stored by CredentialsDialog.
 */
public class ProNACWebView extends NetMgmtTabView
{
    private String m_ip;
    private String m_page;
    private String m_title;
    private JEditorPane m_pane = new JEditorPane();

    public ProNACWebView(IcDeviceNavObject no, String page, String title, int cloneID)
    {
        this(no, no.getModel().getIpAddress(), page, title, cloneID);
    }

    public ProNACWebView(ProNACNavObject no, String page, String title, int cloneID)
    {
        this(no, ((RadiusServer) no.getModel()).getIpAddress(), page, title, cloneID);
    }

    private ProNACWebView(NetMgmtNavObject no, String ip, String page, String title, int cloneID)
    {
        super(no, cloneID);
        m_ip = ip;
        m_page = page;
        m_title = title;
        // The pane is read-only, and the text/html content type makes setText render the fetched
        // page as markup rather than as plain text.
        m_pane.setEditable(false);
        m_pane.setContentType("text/html");
        add(new JScrollPane(m_pane), BorderLayout.CENTER);
    }

    public String getURL()
    {
        return "https://" + m_ip + "/" + m_page;
    }

    protected void initTab()
    {
        super.initTab();
        // The network read runs off the event thread in doInBackground. done() runs back on the
        // event thread, where the pane is updated.
        new SwingWorker<String, Object>()
        {
            protected String doInBackground() throws Exception
            {
                HttpURLConnection con = (HttpURLConnection) new URL(getURL()).openConnection();
                String user = getCredential("PRONAC_USERNAME");
                // With no stored user name, the request is sent without an Authorization header.
                if (user != null)
                {
                    // Basic scheme: for the user "admin" with the password "secret",
                    // "admin:secret" is turned into UTF-8 bytes and Base64-encoded to
                    // "YWRtaW46c2VjcmV0".
                    String auth = user + ":" + getCredential("PRONAC_PASSWORD");
                    con.setRequestProperty("Authorization", "Basic "
                        + Base64.getEncoder().encodeToString(auth.getBytes(StandardCharsets.UTF_8)));
                }
                // getInputStream throws for an error status or a connection failure. The exception
                // then surfaces in done() through get().
                InputStream in = con.getInputStream();
                try
                {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                finally
                {
                    // Closing in finally releases the stream even when reading fails.
                    in.close();
                }
            }

            protected void done()
            {
                try
                {
                    m_pane.setText(get());
                }
                catch (Exception e)
                {
                    // get() wraps a failure of doInBackground in an ExecutionException, so the
                    // cause shown is the original network exception.
                    m_pane.setText("<html>" + getURL() + ": " + e.getCause() + "</html>");
                }
            }
        }.execute();
    }

    private static String getCredential(String name)
    {
        // Both the key and the value are encrypted: the lookup key is the encrypted credential
        // name, and the value is decrypted only when an entry exists, so an absent entry yields
        // null.
        String s = IDMConfigComponent.getCPR().getString("Global.IDMConfig", TextEncoder.encryptString(name), null);
        return (s == null) ? null : TextEncoder.decryptString(s);
    }

    public String getTabName()
    {
        return m_title;
    }

    public BaseTabView cloneTabView(int cloneID)
    {
        // The clone keeps the node, address, page and title, and fetches the page again when its
        // own tab initializes.
        return new ProNACWebView(m_no, m_ip, m_page, m_title, cloneID);
    }

    protected String getHelpContextID()
    {
        return null;
    }
}
