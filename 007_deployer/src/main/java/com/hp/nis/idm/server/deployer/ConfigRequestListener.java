/*
 * Answers config file stream requests on the "Deployer" subscription. For a STREAM_CONFIG_FILE
 * message it reads the named file through DeployerServer and responds on the same message with its
 * bytes; other messages are ignored.
 */
package com.hp.nis.idm.server.deployer;

import com.hp.nis.idm.common.DeployerEventMap;
import com.hp.nis.tornado.txport.DispatcherIF;
import com.hp.nis.tornado.txport.Msg;
import com.hp.nis.tornado.txport.MsgListener;

public class ConfigRequestListener implements MsgListener
{
    private final DeployerServer server;
    private final DispatcherIF dispatcher;

    public ConfigRequestListener(DeployerServer server,DispatcherIF dispatcher)
    {
      this.server = server;
      this.dispatcher = dispatcher;
      // Subscribes in the constructor, so messages arrive as soon as the listener is built;
      // destroy() removes the subscription.
      this.dispatcher.subscribe("Deployer", this);
  }


    public void destroy()
    {
        if(dispatcher != null) 
        {
            dispatcher.unsubscribe("Deployer", this);
        }
    }

    public void processMsg(Msg msg) 
    {
        if(msg != null) 
        {
            if(msg.getDataLong() == DeployerEventMap.STREAM_CONFIG_FILE)
            {
                // convert the object to a string filename
				// stream the config.
                byte[]  filedata = null;

                // A payload that is not a String, or a failed read, is only printed, and no
                // response is sent.
                try
                {
					String filename = (String)msg.getPayload();
 					filedata = server.streamConfigFile(filename);
					dispatcher.respond(msg, DeployerEventMap.STREAM_CONFIG_FILE, filedata);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
