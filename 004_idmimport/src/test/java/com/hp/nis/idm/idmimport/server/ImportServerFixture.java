package com.hp.nis.idm.idmimport.server;

import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.framework.JCoreFramework;
import com.hp.nis.idm.idmimport.IDMImportIF;
import com.hp.nis.util.LocalEventQueuer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The server of config/server.ccp, started once per test JVM on free ports, with the import component's events. */
class ImportServerFixture
{
    static IDMImportIF server;
    static LocalEventServer events;

    static synchronized IDMImportIF start() throws Exception
    {
        if (server == null)
        {
            // A store of its own: the remove step reads every user, and other parts' tests leave users without a realm.
            System.setProperty("idm.db.url", System.getProperty("idm.db.url", "jdbc:mysql://localhost:3908/netmgmt") + "_import");
            try (ServerSocket s = new ServerSocket(0))
            {
                System.setProperty("idm.rmi.port", String.valueOf(s.getLocalPort()));
            }
            Files.createDirectories(Path.of("data/temp"));
            System.setProperty("idm.working.folder", new File("../..").getCanonicalPath());
            JCoreFramework framework = JCoreFramework.start("config/server.ccp");
            server = (IDMImportIF) framework.getComponentMgr().getServerInterface("IDMImportServerComponent");
            events = (LocalEventServer) framework.getComponentMgr().getInterface("EVENT_SERVER");
        }
        return server;
    }

    /** Collects the events of one category from now on. */
    static LinkedBlockingQueue<SEvent> listen(String category)
    {
        LinkedBlockingQueue<SEvent> queue = new LinkedBlockingQueue<SEvent>();
        events.addListener(category, new LocalEventQueuer(queue));
        return queue;
    }

    /** The next event of the queue with one of the ids in the mask; fails after 30 seconds. */
    static SEvent next(LinkedBlockingQueue<SEvent> queue, long idMask) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 30000;
        for (SEvent e; (e = queue.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; )
        {
            if ((e.getID() & idMask) != 0)
                return e;
        }
        throw new AssertionError("no event with an id in " + idMask);
    }
}
