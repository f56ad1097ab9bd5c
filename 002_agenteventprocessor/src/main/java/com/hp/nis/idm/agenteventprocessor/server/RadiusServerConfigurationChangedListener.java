/*
 * Records deployments of RADIUS configuration. The constructor registers for
 * RADIUS_SERVER_CONFIGURATION_CHANGED, and processEvent wraps the payload in a Work and queues it
 * on the processor. Work.process stamps the deploy date on the matching realm and RADIUS server
 * and reports an event. validate rejects payloads that lack the realm name, the server IP or the
 * deployed date.
 */
package com.hp.nis.idm.agenteventprocessor.server;

import com.hp.jcore.eventserver.SEvent;
import com.hp.nis.idm.common.AccountingEventMap;
import com.hp.nis.idm.common.RadiusServerConfigurationChangedInfo;
import com.hp.nis.model.RadiusServer;
import com.hp.nis.model.Realm;

class RadiusServerConfigurationChangedListener extends AgentEventListener
{
    public class Work implements AgentEventProcessorWork
    {
        public void process()
        {
            RadiusServer radiusServer = null;
            Realm        realm = null;

            // The realm lookup ignores case, so "Corp" and "CORP" find the same realm.
            realm = Realm.getRealmByNameIgnoreCase(info.realmName);

            if (realm != null)
            {
                // The realm is stored before the server lookup, so its deploy date is saved even
                // when the server turns out to be unknown.
                realm.setLastDeployDate(info.deployedDate.getTime());
                realm.store();

                radiusServer = RadiusServer.getRadiusServerByIpAddress(info.radiusServerIP);

                // For an unknown server, no server record is changed and only a major event is
                // reported.
                if (radiusServer == null)
                {
                    // Configuration was deployed to a radius server that we do not know about. Log a major event.
                    IdmEventReporter.instance().majorEvent(IdmEventReporter.getText("UNKNOWN_RADIUS_SERVER_DEPLOYED", info.realmName), null);
                }
                else
                {
                    // Radius Server information event
                    radiusServer.setLastDeployDate(info.deployedDate.getTime());
                    radiusServer.store();

                    IdmEventReporter.instance()
                          .radiusServerInfoEvent(radiusServer, IdmEventReporter.getText("RADIUS_SERVER_DEPLOYED", info.realmName), null);
                }
            }
            else
            {
                // No realm matched: the server is still stamped and stored, but the info event
                // uses the UNKNOWN_REALM_DEPLOYED text in place of RADIUS_SERVER_DEPLOYED.
                radiusServer = RadiusServer.getRadiusServerByIpAddress(info.radiusServerIP);

                if (radiusServer == null)
                {
                    // Configuration was deployed to a radius server that we do not know about. Log a major event.
                    IdmEventReporter.instance().majorEvent(IdmEventReporter.getText("UNKNOWN_RADIUS_SERVER_DEPLOYED", info.realmName), null);
                }
                else
                {
                    // Configuration was deployed for a realm that we do not know about.
                    radiusServer.setLastDeployDate(info.deployedDate.getTime());
                    radiusServer.store();

                    IdmEventReporter.instance().radiusServerInfoEvent(radiusServer, IdmEventReporter.getText("UNKNOWN_REALM_DEPLOYED", info.realmName), null);
                }
            }
        }

        public Work (RadiusServerConfigurationChangedInfo info) { this.info = info; }

        public void validate() throws ValidationException
        {
            AgentEventListener.validateNotNullOrEmpty(info.realmName, "Radius Server Configuration Change: realm name is null or empty");
            AgentEventListener.validateNotNullOrEmpty(info.radiusServerIP, "Radius Server Configuration Change: radius server ip is null or empty");
            AgentEventListener.validateNotNull(info.deployedDate, "Radius Server Configuration Change: deployed date is null");
        }

        /**
         * Payload taken from the event; both validate and process read it.
         */
        private RadiusServerConfigurationChangedInfo info;
    }

    public RadiusServerConfigurationChangedListener(AgentEventProcessor processor) {

        // This listener's event ID, matching the assert in processEvent.
        super(processor, AccountingEventMap.RADIUS_SERVER_CONFIGURATION_CHANGED);
    }

    public void processEvent(SEvent event) {

        assert event.getID() == AccountingEventMap.RADIUS_SERVER_CONFIGURATION_CHANGED;

        // The cast fails with ClassCastException if the payload is of another type. Nothing is
        // stored here; the records are changed in Work.process.
        processor.addWork(new Work((RadiusServerConfigurationChangedInfo) event.getPayload()));
    }

} // RadiusServerConfigurationChangedListener
