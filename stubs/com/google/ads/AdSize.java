// Stand-in for the ad service's banner size: only the size the game asks for.
package com.google.ads;

public class AdSize {

	/**
	 * The real BANNER is 320 by 50; this one holds no size.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
