// Stand-in for the host's ClientEventServer: a client process's event server; its server events go to the server's event hub, and the hub's events come in through deliver.
package com.hp.jcore.eventserver;

import com.hp.jcore.framework.EventLink;

public class ClientEventServer extends LocalEventServer
{
    private EventLink link;

    public void setLink(EventLink link)
    {
        this.link = link;
    }

    protected void forward(SEvent event)
    {
        if (link != null)
            link.send(event);
    }
}
