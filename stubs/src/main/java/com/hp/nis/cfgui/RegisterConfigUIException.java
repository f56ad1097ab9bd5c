// Stand-in for the host's com.hp.nis.cfgui.RegisterConfigUIException: a contributor could not give
// its settings pages.
package com.hp.nis.cfgui;

public class RegisterConfigUIException extends Exception {
    public RegisterConfigUIException(String msg) {
        super(msg);
    }
}
