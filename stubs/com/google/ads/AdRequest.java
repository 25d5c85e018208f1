/*
 * Stand-in for the ad request of the old ad library, which is not rebuilt here. It carries nothing.
 */
package com.google.ads;

public class AdRequest
{
}
