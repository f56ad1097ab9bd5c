/*
 * Stand-in for the host's com.hp.nis.sslfactory.RMISSLClientSocketFactory: the client side of an
 * RMI export. It opens plain TCP sockets; the host's certificates are not available here.
 */
package com.hp.nis.sslfactory;

import java.io.IOException;
import java.io.Serializable;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;

public class RMISSLClientSocketFactory implements RMIClientSocketFactory, Serializable
{
    public Socket createSocket(String host, int port) throws IOException
    {
        return new Socket(host, port);
    }

    public boolean equals(Object other)
    {
        return other != null && other.getClass() == getClass();
    }

    public int hashCode()
    {
        return getClass().hashCode();
    }
}
