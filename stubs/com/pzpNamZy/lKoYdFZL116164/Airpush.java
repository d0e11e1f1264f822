// Stand-in for the offer wall ad service: it is not the service, it only lets the game's code
// start the wall. It shows nothing and fetches nothing.
package com.pzpNamZy.lKoYdFZL116164;

import android.content.Context;

public class Airpush {

	public Airpush(Context context) {
	}

	public void startAppWall() {
	}
}
