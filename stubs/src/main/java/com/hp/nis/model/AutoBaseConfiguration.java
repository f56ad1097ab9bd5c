// Stand-in for the host model class AutoBaseConfiguration: the base of an automation's stored configuration.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public abstract class AutoBaseConfiguration extends StorableObject
{
}
