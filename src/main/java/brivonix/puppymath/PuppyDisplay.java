package brivonix.puppymath;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

/**
 * Shows the puppy layout for ten seconds, then closes.
 *
 */
public class PuppyDisplay extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.puppy);
		// Holds the calling thread for 10000 ms, then closes this screen.
		SystemClock.sleep(10000);
		finish();
	}
}
