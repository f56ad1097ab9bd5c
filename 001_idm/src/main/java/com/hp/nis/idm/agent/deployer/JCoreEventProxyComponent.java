/*
 * A jcore server component whose only job is to capture the component manager at initialization
 * and expose it statically to JCoreEventProxy.
 */
package com.hp.nis.idm.agent.deployer;

import com.hp.jcore.framework.ComponentInfo;
import com.hp.jcore.framework.ComponentMgr;
import com.hp.jcore.framework.ServerComponent;

public class JCoreEventProxyComponent extends ServerComponent {
    public static final String NAME = "JCoreEventProxyComponent";

    /**
     * Null until initialize runs, and each initialize call overwrites it.
     */
    private static ComponentMgr componentManager;

    public String getName() {
        return NAME;
    }

    public void initialize(ComponentInfo initInfo, ComponentMgr componentManager) {
        JCoreEventProxyComponent.componentManager = componentManager;
    }

    public static ComponentMgr getComponentManager() {
        return componentManager;
    }
}
