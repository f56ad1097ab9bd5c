package com.hp.nis.idm.idmtreecomponent;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

class ClientStartTest {

    /** Job 21: the licence refuses, so the tree shows the placeholder and its no-licence page. */
    @Test
    void unlicensedClientShowsThePlaceholder() throws Exception {
        ClientFixture.client();
        assertTrue(IDMTreeComponent.getBaseUI().getAppWin().isShowing());
        assertFalse(IDMTreeComponent.isCompliant());
        assertNull(ClientFixture.find(null, "Realms"), "the realms are taken out of the tree");
        JTabbedPane tabs = ClientFixture.select(ClientFixture.find(null, "Identity Management"));
        assertTrue(ClientFixture.onEdt(() -> tabs.getComponentAt(0) instanceof UnlicensedDashboard));
    }
}
