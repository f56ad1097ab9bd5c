// Stand-in for the host's com.hp.nis.eventmgr.common.AppEventInfo: one entry of the host event log.
package com.hp.nis.eventmgr.common;

import com.hp.nis.util.common.eventmgr.EventCategoriesEnum;
import java.io.Serializable;

public class AppEventInfo implements Serializable, IEventInfo {
  private String source;
  private EventCategoriesEnum categories;
  private int severity;
  private String baseText;
  private byte generatingEntity;
  private int eventId;
  private int throttlePeriod;

  public String getSource() { return source; }

  public void setSource(String aSource) { source = aSource; }

  public EventCategoriesEnum getCategories() { return categories; }

  public void setCategories(EventCategoriesEnum aCategories) { categories = aCategories; }

  public int getSeverity() { return severity; }

  public void setSeverity(int aSeverity) { severity = aSeverity; }

  public String getBaseText() { return baseText; }

  public void setBaseText(String aText) { baseText = aText; }

  public byte getGeneratingEntity() { return generatingEntity; }

  public void setGeneratingEntity(byte aEntity) { generatingEntity = aEntity; }

  public int getEventId() { return eventId; }

  public void setEventId(int aEventId) { eventId = aEventId; }

  public int getThrottlePeriod() { return throttlePeriod; }

  public void setThrottlePeriod(int aPeriod) { throttlePeriod = aPeriod; }

  // ---- members the deployer's event driver sets (part 007)

  private String generatingSubEntity3;
  private String hashKey;

  public String getGeneratingSubEntity3() { return generatingSubEntity3; }

  public void setGeneratingSubEntity3(String aSubEntity) { generatingSubEntity3 = aSubEntity; }

  public String getHashKey() { return hashKey; }

  public void setHashKey(String aKey) { hashKey = aKey; }
}
