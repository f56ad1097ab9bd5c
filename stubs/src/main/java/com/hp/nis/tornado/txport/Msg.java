// Stand-in for the host's com.hp.nis.tornado.txport.Msg: one transport message (category, data long, payload).
package com.hp.nis.tornado.txport;

import java.io.Serializable;

public class Msg implements Serializable {
  private final String category;
  private final long dataLong;
  private final Object payload;

  public Msg(String aCategory, long aDataLong, Object aPayload) {
    category = aCategory;
    dataLong = aDataLong;
    payload = aPayload;
  }

  public String getCategory() { return category; }

  public long getDataLong() { return dataLong; }

  public Object getPayload() { return payload; }

  // ---- request and response with the agents (part 007)

  private String replyTo;

  /** The server event category that the requester listens on for the answer. */
  public String getReplyTo() { return replyTo; }

  public void setReplyTo(String aCategory) { replyTo = aCategory; }
}
