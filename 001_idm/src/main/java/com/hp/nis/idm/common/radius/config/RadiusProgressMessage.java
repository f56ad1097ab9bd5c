package com.hp.nis.idm.common.radius.config;

import java.io.Serializable;

/**
 *
 * ProgressMessage is a standard approach for sending a message back to a
 * Driver installation machine while doing some running operation in a long
 * running remote operation
 */

public class RadiusProgressMessage implements Serializable{

    /**
     * Status codes for messageType. The no-arg constructor leaves messageType at 0, which reads as
     * SUCCESSFUL.
     */
    public static final int SUCCESSFUL = 0;
    public static final int FAILED = 1;

    private int messageType;
    private String message;
    private int progress;
	private int operationType;
	/**
	 * Must be Serializable because it travels inside this Serializable message; null when no
	 * payload is attached.
	 */
	protected Serializable payload;


    /**
     * ProgressMessage is a standard approach for sending a message back to a
     * Driver installation machine while doing some running operation in a long
     * running remote operation
     * @param message The message contents of a RadiusProgressMessage
     * @param messageType the message type . RadiusProgressMessage.SUCCESSFUL or FAILED
     * @param progress A progress of the long operation 0 if not starting,100 if done
     */
    public RadiusProgressMessage(String message, int messageType, int progress,int operationType, Serializable payload){
        // Nothing is checked here: progress is stored as given, even outside 0 to 100, and
        // messageType need not be SUCCESSFUL or FAILED.
        this.message = message;
        this.messageType = messageType;
        this.progress = progress;
	this.operationType = operationType;
	this.payload = payload;
    }
    
    
    /**
     * ProgressMessage is a standard approach for sending a message back to a
     * Driver installation machine while doing some running operation in a long
     * running remote operation
     * @param message The message contents of a RadiusProgressMessage
     * @param messageType the message type . RadiusProgressMessage.SUCCESSFUL or FAILED
     * @param progress A progress of the long operation 0 if not starting,100 if done
     */
    public RadiusProgressMessage(String message, int messageType, int progress,int operationType) {
    	// Same as the full constructor with no payload, so getPayload() returns null.
    	this(message, messageType, progress, operationType, null);
    }

    /**
     * ProgressMessage is a standard approach for sending a message back to a
     * Driver installation machine while doing some running operation in a long
     * running remote operation
     */
    public RadiusProgressMessage(){
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Not clamped; callers keep the value in 0 to 100 (0 for not started, 100 for done).
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getOperationType(){
	return operationType;
    }

    public void setOperationType(int operationType){
	this.operationType = operationType;
    }
    
    public Serializable getPayload() {
    	return payload;
    }
    
    public void setPayload(Serializable payload) {
    	this.payload = payload;
    }
}
