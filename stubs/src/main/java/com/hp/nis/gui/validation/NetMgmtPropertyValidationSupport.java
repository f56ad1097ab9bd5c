// Stand-in for the host's com.hp.nis.gui.validation.NetMgmtPropertyValidationSupport.
package com.hp.nis.gui.validation;

public class NetMgmtPropertyValidationSupport {
}
