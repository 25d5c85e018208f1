/*
 * Stand-in for the banner view of the old ad library, which is not rebuilt here. It is an empty
 * view that takes its place in the layout; loadAd fetches and shows no ad.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View
{
	public AdView(Activity activity, AdSize adSize, String adUnitId)
	{
		super(activity);
	}

	public void loadAd(AdRequest request)
	{
	}
}
