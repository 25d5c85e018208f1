/*
 * Stand-in for the banner size of the old ad library, which is not rebuilt here.
 */
package com.google.ads;

public class AdSize
{
	public static final AdSize BANNER = new AdSize();
}
