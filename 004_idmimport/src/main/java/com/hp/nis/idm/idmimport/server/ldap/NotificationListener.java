package com.hp.nis.idm.idmimport.server.ldap;

/**
 * A call-back interface that is notified when a directory facade handles various events.
 */
public interface NotificationListener {
   /**
    * Event hander for processing group related information.
    */
   void processGroupInformation( InformationRecord aGroupInfo );
   /**
    * Event hander for processing user related information.
    */
   void processUserInformation( InformationRecord aUserInfo );
   /**
    * Event handler for successful connection complete event.
    */
   void processConnectionComplete( String aSuccessfullyConnectedToFQDN );
   /**
    * Event handler for when synchronization is complete.
    */
   void processSychronizationComplete();
   /**
    * An application/user error encountered.
    */
   void processError( String aError_fqdnMsg );
   /**
    * Event handler for when processing is requested to be shutdown, i.e. stopSynchronization() has been called.
    */
   void processShutdown();
}
