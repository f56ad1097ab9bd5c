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
}
