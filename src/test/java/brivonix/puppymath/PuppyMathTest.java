/*
 * Robolectric tests drive the launcher activity, the addition quiz and the puppy display through
 * their views, reading the shown question from TextViews and clicking answer Buttons. The helpers
 * parse the shown operands on each call to pick a right or wrong button, so tests can move the
 * score up or down without knowing the random question. Tests that depend on timers advance the
 * main looper clock with idleFor instead of sleeping.
 */
package brivonix.puppymath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.HapticFeedbackConstants;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PuppyMathTest {
	/**
	 * Listed in screen order, which assertQuestion expects to hold strictly rising values.
	 */
	private static final int[] ANSWER_IDS = { R.id.ans1, R.id.ans2, R.id.ans3, R.id.ans4, R.id.ans5 };

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads both operand views afresh on each call, so after a click it gives the new question's
	 * sum.
	 */
	private static int shownSum(Activity a) {
		return Integer.parseInt(text(a, R.id.first)) + Integer.parseInt(text(a, R.id.second));
	}

	/**
	 * Returns the first button whose value matches the sum when right is true, or differs from it
	 * when false; for 3 + 4 with choices 5,6,7,8,9 that is 7 or 5. Throws AssertionError if no
	 * button qualifies.
	 */
	private static Button choice(Activity a, boolean right) {
		for (int id : ANSWER_IDS) {
			Button b = (Button) a.findViewById(id);
			// Comparing the match result with right lets one test select either kind of button.
			if ((Integer.parseInt(b.getText().toString()) == shownSum(a)) == right) {
				return b;
			}
		}
		throw new AssertionError("no such choice");
	}

	private static AdditionActivity startAddition(Intent intent) {
		return Robolectric.buildActivity(AdditionActivity.class, intent).setup().get();
	}

	private static AdditionActivity startAddition() {
		return startAddition(new Intent(RuntimeEnvironment.getApplication(), AdditionActivity.class));
	}

	/**
	 * Checks operands in 0..9, the fixed symbols, the "?" placeholder and the choices; starting
	 * previous at -1 lets a choice of 0 pass, and strict increase also proves the five values
	 * distinct.
	 */
	private static void assertQuestion(Activity a) {
		int first = Integer.parseInt(text(a, R.id.first));
		int second = Integer.parseInt(text(a, R.id.second));
		assertTrue(first >= 0 && first <= 9 && second >= 0 && second <= 9);
		assertEquals("+", text(a, R.id.operator));
		assertEquals("=", text(a, R.id.equals));
		assertEquals("?", text(a, R.id.answer));
		Set<Integer> seen = new HashSet<Integer>();
		int previous = -1;
		for (int id : ANSWER_IDS) {
			int value = Integer.parseInt(text(a, id));
			assertTrue("ascending and distinct", value > previous);
			previous = value;
			seen.add(value);
		}
		assertTrue("one choice is the sum", seen.contains(first + second));
	}

	@Test
	public void launcherStartsAdditionScreen() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("brivonix.puppymath");
		// Resolves the launcher intent through the package manager, so the manifest, not the test,
		// decides which activity starts.
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launch, 0).activityInfo;
		assertEquals(PuppyMathActivity.class.getName(), info.name);

		Activity main = Robolectric.buildActivity(PuppyMathActivity.class,
				launch.setClassName(info.packageName, info.name)).setup().get();
		// Setting up the launcher activity starts the addition screen without any click; that
		// intent is then used to build it.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AdditionActivity.class.getName(), next.getComponent().getClassName());
		assertQuestion(startAddition(next));
	}

	@Test
	public void mainButtonOpensAdditionScreenAgain() {
		Activity main = Robolectric.buildActivity(PuppyMathActivity.class).setup().get();
		// Drains the start made during setup, so the next read sees only the intent from the
		// click.
		shadowOf(main).getNextStartedActivity();
		Button button = (Button) main.findViewById(R.id.button1);
		assertFalse(button.getText().toString().isEmpty());

		button.performClick();
		assertEquals(AdditionActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void everyQuestionHasFiveSortedDistinctChoicesWithTheSum() {
		AdditionActivity add = startAddition();
		// Wrong answers keep the score at zero, so 300 clicks sample many fresh random questions.
		for (int i = 0; i < 300; i++) {
			assertQuestion(add);
			choice(add, false).performClick();
		}
	}

	@Test
	public void rightAnswersSpellPuppyLetterByLetter() {
		AdditionActivity add = startAddition();
		String[] letters = { "P", "PU", "PUP", "PUPP" };
		for (int i = 0; i < letters.length; i++) {
			Button right = choice(add, true);
			right.performClick();
			// Each right click should give VIRTUAL_KEY haptic feedback on the clicked button.
			assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, shadowOf(right).lastHapticFeedbackPerformed());
			assertEquals(i + 1, add.score);
			assertEquals(letters[i], text(add, R.id.puppyprogress));
			assertQuestion(add);
		}
	}

	@Test
	public void wrongAnswersDropALetterButNeverBelowNone() {
		AdditionActivity add = startAddition();
		// At score 0 a wrong answer leaves 0; then two right ones give 2 and one wrong drops it to
		// 1, "P".
		choice(add, false).performClick();
		assertEquals(0, add.score);
		assertEquals("", text(add, R.id.puppyprogress));

		choice(add, true).performClick();
		choice(add, true).performClick();
		choice(add, false).performClick();
		assertEquals(1, add.score);
		assertEquals("P", text(add, R.id.puppyprogress));
		assertQuestion(add);
	}

	/**
	 * Five right clicks from score 0 spell PUPPY; returns the resource id the viewer's drawable
	 * came from, so callers must start from score 0.
	 */
	private static int win(AdditionActivity add) {
		for (int i = 0; i < 5; i++) {
			choice(add, true).performClick();
		}
		ImageView viewer = (ImageView) add.findViewById(R.id.puppyviewer);
		return shadowOf(viewer.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void fifthRightAnswerWinsAPuppyThenStartsOver() {
		AdditionActivity add = startAddition();
		assertTrue(win(add) != 0);
		assertEquals("PUPPY", text(add, R.id.puppyprogress));
		assertNotNull(add.findViewById(R.id.puppyviewer).getAnimation());
		for (int id : ANSWER_IDS) {
			assertFalse(add.findViewById(id).isEnabled());
		}

		// Within two seconds the win resets: progress cleared, score 0, buttons enabled again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("", text(add, R.id.puppyprogress));
		assertEquals(0, add.score);
		for (int id : ANSWER_IDS) {
			assertTrue(add.findViewById(id).isEnabled());
		}
		assertQuestion(add);
		choice(add, true).performClick();
		assertEquals("P", text(add, R.id.puppyprogress));
	}

	@Test
	public void allTwentyOnePuppiesShowOnceBeforeTheOrderRepeats() {
		AdditionActivity add = startAddition();
		Set<Integer> shown = new HashSet<Integer>();
		int first = 0;
		// Each win is followed by the two-second reset so the next win starts from zero; 21
		// distinct pictures then a repeat of the first shows the order cycles.
		for (int i = 0; i < 21; i++) {
			int picture = win(add);
			if (i == 0) {
				first = picture;
			}
			shown.add(picture);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		}
		assertEquals(21, shown.size());
		assertEquals(first, win(add));
	}

	@Test
	public void puppyDisplayShowsTenSecondsThenFinishes() {
		Activity display = Robolectric.buildActivity(PuppyDisplay.class,
				new Intent(RuntimeEnvironment.getApplication(), PuppyDisplay.class)).setup().get();
		assertNotNull(display.findViewById(R.id.textpuppy));
		assertFalse(text(display, R.id.buttonpuppy).isEmpty());
		assertFalse(display.isFinishing()); // onCreate returns at once, the layout is shown
		// Not finished after nine seconds but finished after ten, so the finish is scheduled in
		// between.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertFalse(display.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(display.isFinishing());
	}
}
