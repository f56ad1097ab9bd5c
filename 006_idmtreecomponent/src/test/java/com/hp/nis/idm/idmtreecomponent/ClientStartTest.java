/*
 * Starts the client without a licence and checks it from outside: the tree shows a placeholder in
 * place of the realms, the client program ends when its main window closes, and a realm stored by
 * another process leaves the tree as it was. Each test first calls ClientFixture.client(), after
 * which the main window is reached through IDMTreeComponent. The two cross-process tests launch
 * ClientRun through ClientFixture.program and wait either for the process to exit or for a model
 * event.
 */
package com.hp.nis.idm.idmtreecomponent;

import static org.junit.jupiter.api.Assertions.*;

import com.hp.clay.ModelEventAdapter;
import com.hp.clay.ModelEventDispatcher;
import com.hp.clay.RepositoryEvent;
import com.hp.clay.StorableObject;
import com.hp.jcore.framework.ClientFramework;
import com.hp.nis.model.Realm;

import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

class ClientStartTest {

    /** The licence refuses, so the tree shows the placeholder and its no-licence page. */
    @Test
    void unlicensedClientShowsThePlaceholder() throws Exception {
        ClientFixture.client();
        assertTrue(IDMTreeComponent.getBaseUI().getAppWin().isShowing());
        assertFalse(IDMTreeComponent.isCompliant());
        assertNull(ClientFixture.find(null, "Realms"), "the realms are taken out of the tree");
        // The properties of the Identity Management node are read from the first tab of the pane
        // that selecting it returns.
        JTabbedPane tabs = ClientFixture.select(ClientFixture.find(null, "Identity Management"));
        // The tab is read inside ClientFixture.onEdt because Swing components are read on the
        // event dispatch thread.
        assertTrue(ClientFixture.onEdt(() -> tabs.getComponentAt(0) instanceof UnlicensedDashboard));
    }

    /** The client program, run by the test in its own process: it stores the realm args[1], if given, then closes its window by File > Exit ("exit") or the close box. */
    static class ClientRun {
        public static void main(String[] args) throws Exception {
            // Starting the framework with no arguments brings up the whole client in this process,
            // so the window lookup below has something to return.
            ClientFramework.main(new String[0]);
            if (args.length > 1)
                ClientFixture.realm(args[1]);
            JFrame app = IDMTreeComponent.getBaseUI().getAppWin();
            // The close is queued on the event thread, so it runs after the startup work already
            // queued there.
            SwingUtilities.invokeLater(() -> {
                if ("exit".equals(args[0])) {
                    // Menu 0 is taken as the File menu, and every item whose text is exactly
                    // "Exit" is clicked.
                    JMenu file = app.getJMenuBar().getMenu(0);
                    for (int i = 0; i < file.getItemCount(); i++)
                        if ("Exit".equals(file.getItem(i).getText()))
                            file.getItem(i).doClick();
                } else
                    app.dispatchEvent(new WindowEvent(app, WindowEvent.WINDOW_CLOSING));
            });
        }
    }

    @Test
    void closingTheMainWindowEndsTheClientProgram() throws Exception {
        ClientFixture.client();
        // The two close paths run in turn; each child gets up to 90 seconds to end by itself.
        for (String close : new String[] { "exit", "close box" }) {
            Process client = ClientFixture.program(ClientRun.class, close);
            try {
                assertTrue(client.waitFor(90, TimeUnit.SECONDS), close + " left the client program running");
            } finally {
                // Killing the child in finally means a client that does not exit still never
                // outlives the test.
                client.destroyForcibly();
            }
        }
    }

    /**
     * Collects the user objects of the root's direct children on the event thread, so two
     * snapshots compare by equals node for node.
     */
    private static List<Object> topLevel() throws Exception {
        return ClientFixture.onEdt(() -> {
            List<Object> top = new ArrayList<Object>();
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) ClientFixture.nav()
                    .getContext(IDMTreeComponent.getIDMTreeCompContext()).getTreeModel().getRoot();
            for (int i = 0; i < root.getChildCount(); i++)
                top.add(((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject());
            return top;
        });
    }

    @Test
    void realmAddedByAnotherProcessStaysOutOfTheUnlicensedTree() throws Exception {
        ClientFixture.client();
        List<Object> top = topLevel();
        // System.nanoTime makes the realm name unique, so the listener counts down only for this
        // run's realm.
        String name = "elsewhere-" + System.nanoTime();
        CountDownLatch heard = new CountDownLatch(1);
        // heard after the component's listener, which was registered first
        ModelEventDispatcher.addListener(new ModelEventAdapter() {
            public void modelObjectAdded(RepositoryEvent event, StorableObject object) {
                if (name.equals(((Realm) object).getName()))
                    heard.countDown();
            }
        }, Realm.class);
        // The child stores the named realm, then closes by the close box.
        Process client = ClientFixture.program(ClientRun.class, "close box", name);
        try {
            assertTrue(heard.await(90, TimeUnit.SECONDS));
        } finally {
            client.destroyForcibly();
        }
        // Equal lists mean the component's handling of the added realm put no new top-level node
        // into the unlicensed tree.
        assertEquals(top, topLevel());
    }
}
