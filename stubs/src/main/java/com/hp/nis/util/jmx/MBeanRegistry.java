// Stand-in for the host's com.hp.nis.util.jmx.MBeanRegistry: registers MBeans with the platform MBean server.
package com.hp.nis.util.jmx;

import java.lang.management.ManagementFactory;
import javax.management.ObjectName;

public class MBeanRegistry {
  public enum Product { IDENTITY_DRIVEN_MGR }

  private static final MBeanRegistry registry = new MBeanRegistry();

  public static MBeanRegistry getRegistry() { return registry; }

  public static String getNamePrefix(Product aProduct, String aName) {
    return "com.hp.nis:product=" + aProduct + ",name=" + aName;
  }

  public ObjectName registerMBean(Object aBean, String aName) throws Exception {
    ObjectName name = new ObjectName(aName);
    ManagementFactory.getPlatformMBeanServer().registerMBean(aBean, name);
    return name;
  }

  public void unRegisterMBean(ObjectName aName) throws Exception {
    ManagementFactory.getPlatformMBeanServer().unregisterMBean(aName);
  }
}
