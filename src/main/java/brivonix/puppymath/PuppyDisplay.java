package brivonix.puppymath;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Shows the puppy layout for ten seconds, then closes.
 *
 */
public class PuppyDisplay extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.puppy);
		// Closes this screen 10000 ms later, without holding the UI thread.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				finish();
			}
		}, 10000);
	}
}
