/*
 * Start screen that shows the main layout and at once opens the addition drill. sendMessage opens
 * the drill again from a view's click.
 */
package brivonix.puppymath;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class PuppyMathActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// To immediately launch the addition screen
		Intent intent = new Intent(PuppyMathActivity.this,
				AdditionActivity.class);
		startActivity(intent);

	}

	/**
	 * Takes a View so it can serve as a click handler; the view itself is not used.
	 */
	public void sendMessage(View view) {
		Intent intent = new Intent(PuppyMathActivity.this,
				AdditionActivity.class);
		startActivity(intent);
	}
}
