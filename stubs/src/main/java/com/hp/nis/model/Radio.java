// Stand-in for the host model class Radio, kept in the store as table radiotable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class Radio extends StorableObject
{
}
