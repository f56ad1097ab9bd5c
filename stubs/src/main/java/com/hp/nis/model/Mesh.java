// Stand-in for the host model class Mesh, kept in the store as table meshtable.
package com.hp.nis.model;

import com.hp.clay.StorableObject;

public class Mesh extends StorableObject
{
}
