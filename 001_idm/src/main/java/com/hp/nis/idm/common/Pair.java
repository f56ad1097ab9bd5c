package com.hp.nis.idm.common;

import java.io.Serializable;

/**
 * Two values kept together. Pairs with equal values are equal, so a pair can be a map key.
 */
public class Pair<A, B> implements Serializable
{
	private final A objectA;
	private final B objectB;

	public Pair(A objectA, B objectB)
	{
		this.objectA = objectA;
		this.objectB = objectB;
	}

	public static <A, B> Pair<A, B> create(A objectA, B objectB)
	{
		return new Pair<A, B>(objectA, objectB);
	}

	public A getObjectA()
	{
		return objectA;
	}

	public B getObjectB()
	{
		return objectB;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof Pair))
			return false;
		Pair<?, ?> p = (Pair<?, ?>) o;
		return java.util.Objects.equals(objectA, p.objectA) && java.util.Objects.equals(objectB, p.objectB);
	}

	public int hashCode()
	{
		return java.util.Objects.hash(objectA, objectB);
	}

	public String toString()
	{
		return "(" + objectA + ", " + objectB + ")";
	}
}
