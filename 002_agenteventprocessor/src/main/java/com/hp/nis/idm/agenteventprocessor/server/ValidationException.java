package com.hp.nis.idm.agenteventprocessor.server;

/**
 * Thrown by a work item's validate() when an agent event's payload can't be processed.
 */
public class ValidationException extends Exception {

    public ValidationException(String message) {
        super(message);
    }
}
