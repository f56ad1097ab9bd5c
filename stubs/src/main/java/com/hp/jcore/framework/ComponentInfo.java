// Stand-in for the host framework's ComponentInfo: what the framework tells a component when it starts it.
package com.hp.jcore.framework;

public class ComponentInfo
{
}
