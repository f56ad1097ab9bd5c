package com.hp.nis.idm.agenteventprocessor.server;

/** unit of work */
public interface AgentEventProcessorWork
{

    /** validate input, throw ValidationException if invalid */
    public void validate( ) throws ValidationException;


    /**
     * proces the work
     */
public
    void process( );

} // interface AgentEventProcessorWork ends
