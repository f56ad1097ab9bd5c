package com.hp.nis.idm.common.radius.config;

import java.io.Serializable;

/**
 * Message sent back from the Radius config plugin to the Radius info dialog
 * about a particular client
 */
public class RadiusClientMessage implements Serializable{

    /**
     * Operation codes for operationType; the constructor does not check that a value is one of
     * these.
     */
    public static final int ADD_CLIENTS = 0;
    public static final int GET_CLIENTS = 1;
    public static final int REMOVE_CLIENTS = 2;
    public static final int SERVER_TYPE = 3;

    private String returnCategory = null;
    private String radClientXML = null;
    private int operationType;

    /**
     * This class sends a message to a radius config dialog from a RadiusConfig Service
     * @param returnCategory
     * @param message
     */
    public RadiusClientMessage(String returnCategory,String message, int operationType){
        // Fields are set once here and have no setters, so a message cannot change after it is
        // built.
        this.returnCategory = returnCategory;
        this.radClientXML = message;
        this.operationType = operationType;
    }

    /**
     * get return category
     * @return
     */
    public String getReturnCategory(){
        return this.returnCategory;
    }

    /**
     * get the radius client xml
     * @return
     */
    public String getRadiusClientXML(){
        return this.radClientXML;
    }

    public int getOperationType(){
        return this.operationType;
    }
}
