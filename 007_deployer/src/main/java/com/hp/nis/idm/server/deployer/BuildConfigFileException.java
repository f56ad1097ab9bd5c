/*
 * Checked exception for failures while assembling a config file, with an optional cause.
 */
package com.hp.nis.idm.server.deployer;

public class BuildConfigFileException extends Exception
{
    public BuildConfigFileException(String msg)
    {
        super(msg);
    }

    public BuildConfigFileException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
