// Stand-in for the host's com.hp.nis.tornado.txport.MsgListener: receives transport messages of a category.
package com.hp.nis.tornado.txport;

public interface MsgListener {
  void processMsg(Msg msg);
}
