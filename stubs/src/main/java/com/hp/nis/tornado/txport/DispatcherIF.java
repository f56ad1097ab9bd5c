// Stand-in for the host's com.hp.nis.tornado.txport.DispatcherIF: the agent transport's message dispatcher.
package com.hp.nis.tornado.txport;

public interface DispatcherIF {
  void subscribe(String category, MsgListener listener);

  void unsubscribe(String category, MsgListener listener);

  /** Hands the message to every listener subscribed to its category. */
  void send(Msg msg);

  // ---- request and response with the agents (part 007)

  /** Answers a request: the reply goes to the requester as the server event of the request's reply category. */
  void respond(Msg request, long dataLong, Object payload);
}
