// Stand-in for the ad service's banner view: it is not the ad service, it only lets the game's
// code add, size, load and destroy a banner. It shows nothing and fetches nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	/**
	 * adSize and adUnitId are ignored; the real view takes its size from adSize.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void destroy() {
	}
}
