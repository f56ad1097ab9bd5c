package com.hp.nis.idm.agenteventprocessor.server;

/** Signals a problem during endpoint self-discovery.
 */

public class SelfDiscoveryException extends Exception 
{
}
