package com.hp.nis.idm.idmconfigurator;

/**
 * The focus listener of this package's text fields: the host's listener of the same name.
 */
public class TextFieldFocusListener extends com.hp.nis.gui.TextFieldFocusListener
{
}
