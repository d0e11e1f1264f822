package ar.ralvilia.finddifferences_vol_tres;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdViewManager {

	private static AdView	instance1	= null;
	private static AdView	instance2	= null;

	/**
	 * Always builds a new banner and overwrites instance1, so calling this again replaces any
	 * cached view; getInstance1 reuses it instead.
	 */
	public static AdView getAdView1(Activity activity) {
		instance1 = new AdView(activity, AdSize.BANNER, "YOUR_AD_UNIT_ID_1");
		instance1.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		AdRequest re = new AdRequest();
		instance1.loadAd(re);
		return instance1;
	}

	/**
	 * Caches one view, bound to the first activity passed, until release; later activities get
	 * that same view and its context.
	 */
	public static AdView getInstance1(Activity activity) {
		if (instance1 == null) instance1 = AdViewManager.getAdView1(activity);
		return instance1;
	}

	/**
	 * Same as getAdView1, for instance2: always replaces it with a fresh banner and starts a new ad
	 * load.
	 */
	public static AdView getAdView2(Activity activity) {
		instance2 = new AdView(activity, AdSize.BANNER, "YOUR_AD_UNIT_ID_2");
		instance2.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		AdRequest re = new AdRequest();
		instance2.loadAd(re);
		return instance2;
	}

	public static AdView getInstance2(Activity activity) {
		if (instance2 == null) instance2 = AdViewManager.getAdView2(activity);
		return instance2;
	}

	/**
	 * Forgets both cached banners, so that the activity they were built for can be freed and the
	 * next one that asks gets new ones.
	 */
	public static void release() {
		instance1 = null;
		instance2 = null;
	}
}
