/*
 * Sets the activity's layout on creation, then builds an Airpush object bound to this activity and
 * calls startAppWall on it.
 */
package ar.ralvilia.finddifferences_vol_tres;

import android.app.Activity;
import android.os.Bundle;

import com.pzpNamZy.lKoYdFZL116164.Airpush;

public class AirpushOfferWallActivity extends Activity {

	Airpush airpush;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airpush_layout);
		airpush = new Airpush(this);
		airpush.startAppWall();
	}

}
