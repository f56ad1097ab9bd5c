/*
 * Turns incoming IDM agent messages into application event records. The superclass builds the
 * AppEventInfo, and this driver then sets its severity, source, text, category and hash key.
 */
package com.hp.nis.idm.server.deployer;

import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.eventmgr.common.AppEventInfo;
import com.hp.nis.eventmgr.common.IEventInfo;
import com.hp.nis.eventmgr.common.IEventMessage;
import com.hp.nis.eventmgr.common.JCEMessage;
import com.hp.nis.eventmgr.server.GeneralAppEventDriver;
import com.hp.nis.idm.common.IDMAgentSummarizedMessage;
import com.hp.nis.util.common.eventmgr.SeverityEnum;

public class IDMAgentEventDriver extends GeneralAppEventDriver
{
    public static final String IDMAGENT_SOURCE = "IDM Agent";
    
    public static final String IDMAGENT_CATEGORY = "IDM Dynamic Deployer Messages";
    
    public IEventInfo handleMessage(IEventMessage eventMessage)
    {
        // A null from the superclass is returned unchanged.
        AppEventInfo appEventInfo = (AppEventInfo) super.handleMessage(eventMessage);
        if(appEventInfo != null)
        {
            // The unchecked cast assumes every message that reaches this point is a JCEMessage.
            JCEMessage jceMessage = (JCEMessage)eventMessage;
            SEvent sevent = jceMessage.getSEvent();
            
            appEventInfo.setSeverity(SeverityEnum.INFORMATIONAL); //always informational
            
            // A payload that is not a summarized agent message gets "undefined" as both source and
            // text; otherwise the agent's IP becomes the source and its message becomes the text.
            if(!(sevent.getPayload() instanceof IDMAgentSummarizedMessage))
            {
                appEventInfo.setSource("undefined");
                appEventInfo.setBaseText("undefined");
            }
            else
            {
                IDMAgentSummarizedMessage idmmsg = (IDMAgentSummarizedMessage) sevent.getPayload();
                
                appEventInfo.setSource(idmmsg.getIp());
                appEventInfo.setBaseText(idmmsg.getMessage());        
                
            }
            
            appEventInfo.setGeneratingSubEntity3(IDMAGENT_CATEGORY);
            // The hash key is the source, so events from one agent IP share a key, as do all
            // "undefined" events.
            appEventInfo.setHashKey(appEventInfo.getSource());
            
        }
        
        return appEventInfo;
    }
    
    public long getUid(long agentId)
    {
        return 0; // For IDM this will always be 0.
    }
}
