/*
 * Returns its variable-length arguments as an array, so callers can write an array inline where an
 * expression is needed. There is one overload for each primitive type, each boxed type, String and
 * Object. Each overload returns the array Java builds for the varargs call unchanged, with no
 * copy.
 */
package com.hp.nis.idm.common;

/**
 *  A static class used for building arrays in place
 *
 */
public final class Array{
	public static char[] of(char... array)
	{
		return array;
	}
	
	public static boolean[] of(boolean... array)
	{
		return array;
	}
	
	public static byte[] of(byte... array)	
	{
		return array;
	}
	
	public static short[] of(short... array)	
	{
		return array;
	}
	
	public static int[] of(int... array)
	{
		return array;
	}
	
	public static long[] of(long... array)	
	{
		return array;
	}
	
	public static float[] of(float... array)
	{
		return array;
	}
	
	public static double[] of(double... array)	
	{
		return array;
	}		
	
	public static Character[] of(Character... array) 
	{
		return array;
	}
	
	public static Boolean[] of(Boolean... array) 
	{
		return array;
	}	
	
	public static Byte[] of(Byte... array) 
	{
		return array;
	}
	
	public static Short[] of(Short... array) 
	{
		return array;
	}	
	
	public static Integer[] of(Integer... array) 
	{
		return array;
	}
	
	public static Long[] of(Long... array) 
	{
			return array;
	}	
	
	public static Float[] of(Float... array) 
	{
			return array;
	}
	
	public static Double[] of(Double... array) 
	{
			return array;
	}	
	
	public static String[] of(String... array)
	{
		return array;
	}
	
	/**
	 * If a caller passes an existing Object[] or String[] here, Java passes that array itself
	 * rather than wrapping it in a one-element array, so the caller gets back its own array.
	 */
	public static Object[] of(Object... array)
	{
		return array;
	}
	
		
}
