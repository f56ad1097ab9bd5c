// Stand-in for the host model class Trunk, kept in the store as table trunktable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class Trunk extends StorableObject
{
}
