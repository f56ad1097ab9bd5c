/*
 * Stand-in for the host's com.hp.nis.sslfactory.RMISSLServerSocketFactory: the server side of an
 * RMI export. It listens with plain TCP server sockets; the host's certificates are not available
 * here.
 */
package com.hp.nis.sslfactory;

import java.io.IOException;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;

public class RMISSLServerSocketFactory implements RMIServerSocketFactory
{
    public ServerSocket createServerSocket(int port) throws IOException
    {
        return new ServerSocket(port);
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
