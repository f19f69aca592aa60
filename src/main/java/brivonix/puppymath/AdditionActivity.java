/*
 * Runs an addition drill. Each round shows two random digits and five sorted number buttons, one
 * of which is their sum. A correct pick adds a letter of PUPPY to the progress text, a wrong pick
 * removes one, and every pick starts a new round. On the fifth net correct pick it spins a puppy
 * picture, locks the buttons for two seconds, then clears the progress. The answer field links
 * setEquation, which writes it, to setButtons and handleAnswer, which read it.
 */
package brivonix.puppymath;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AdditionActivity extends Activity {
	public int answer;
	/**
	 * Net count of correct picks, from 0 to 4 between rounds; win sets it back to 0 once it
	 * reaches 5.
	 */
	public int score = 0;
	/**
	 * Picture numbers 0 to lastpic in shuffled order, so no puppy repeats until all 21 have been
	 * shown.
	 */
	List<Integer> usedpics = new ArrayList<Integer>();
	/**
	 * Index into usedpics of the next picture to show.
	 */
	int currentpic = 0;
	int lastpic = 20;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add);
		// setEquation must run before setButtons, because setButtons builds the choices around the
		// answer field that setEquation sets.
		setEquation();

		setButtons();
		// The bound is inclusive, so this adds 21 numbers, 0 through 20.
		for (int i = 0; i <= lastpic; i++) {
			usedpics.add(i);
		}
		Collections.shuffle(usedpics);

		Button btn1 = (Button) findViewById(R.id.ans1);
		Button btn2 = (Button) findViewById(R.id.ans2);
		Button btn3 = (Button) findViewById(R.id.ans3);
		Button btn4 = (Button) findViewById(R.id.ans4);
		Button btn5 = (Button) findViewById(R.id.ans5);

		btn1.setOnClickListener(onClickListener);
		btn1.setHapticFeedbackEnabled(true);

		btn2.setOnClickListener(onClickListener);
		btn2.setHapticFeedbackEnabled(true);

		btn3.setOnClickListener(onClickListener);
		btn3.setHapticFeedbackEnabled(true);

		btn4.setOnClickListener(onClickListener);
		btn4.setHapticFeedbackEnabled(true);

		btn5.setOnClickListener(onClickListener);
		btn5.setHapticFeedbackEnabled(true);
	}

	private void resetAdd() {
		setEquation();
		setButtons();
	}

	private void setEquation() {
		Random randomGenerator = new Random();
		int firstNumber = randomGenerator.nextInt(10);
		int secondNumber = randomGenerator.nextInt(10);

		TextView firstText = (TextView) findViewById(R.id.first);
		firstText.setText(Integer.toString(firstNumber));
		firstText.setTextColor(Color.BLACK);
		TextView secondText = (TextView) findViewById(R.id.second);
		secondText.setText(Integer.toString(secondNumber));
		secondText.setTextColor(Color.BLACK);
		TextView answerText = (TextView) findViewById(R.id.answer);
		answerText.setText("?");
		answerText.setTextColor(Color.BLACK);
		TextView operatorText = (TextView) findViewById(R.id.operator);
		operatorText.setTextColor(Color.BLACK);
		TextView equalsText = (TextView) findViewById(R.id.equals);
		equalsText.setTextColor(Color.BLACK);
		answer = firstNumber + secondNumber;
	}

	private void setButtons() {
		Random randomGenerator = new Random();
		Button b1 = (Button) findViewById(R.id.ans1);
		Button b2 = (Button) findViewById(R.id.ans2);
		Button b3 = (Button) findViewById(R.id.ans3);
		Button b4 = (Button) findViewById(R.id.ans4);
		Button b5 = (Button) findViewById(R.id.ans5);
		
		List<Integer> answers = new ArrayList<Integer>();
		answers.add(answer);
		// Adds distinct values from 0 to 17 until there are five. For example, with answer 7 and
		// draws 3, 7, 15, 0, 11, the repeated 7 is skipped and the sorted labels are 0, 3, 7, 11,
		// 15.
		while (answers.size()<5) {
			int wrong = randomGenerator.nextInt(18);
			if (!answers.contains(wrong)) {
				answers.add(wrong);
			}
		}
		// After sorting, the answer's button position depends only on its value among the five
		// choices.
		Collections.sort(answers);
		
		b1.setText(Integer.toString(answers.get(0)));
		b2.setText(Integer.toString(answers.get(1)));
		b3.setText(Integer.toString(answers.get(2)));
		b4.setText(Integer.toString(answers.get(3)));
		b5.setText(Integer.toString(answers.get(4)));
	}

	/**
	 * All five buttons share this listener. It reads back the clicked button's label, which
	 * setButtons wrote with Integer.toString, and passes it on as the guess.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ans1:
				Button b1 = (Button) findViewById(R.id.ans1);
				b1.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				handleAnswer(Integer.parseInt((String) b1.getText()));
				break;
			case R.id.ans2:
				Button b2 = (Button) findViewById(R.id.ans2);
				b2.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				handleAnswer(Integer.parseInt((String) b2.getText()));
				break;
			case R.id.ans3:
				Button b3 = (Button) findViewById(R.id.ans3);
				b3.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				handleAnswer(Integer.parseInt((String) b3.getText()));
				break;
			case R.id.ans4:
				Button b4 = (Button) findViewById(R.id.ans4);
				b4.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				handleAnswer(Integer.parseInt((String) b4.getText()));
				break;
			case R.id.ans5:
				Button b5 = (Button) findViewById(R.id.ans5);
				b5.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				handleAnswer(Integer.parseInt((String) b5.getText()));
				break;
			}
		}
	};

	private void handleAnswer(int userAnswer) {
		if (userAnswer == answer) {
			correctAnswer();
		} else {
			incorrectAnswer();
		}
	}

	/**
	 * Blocks picks while the win animation plays and allows them again afterwards.
	 */
	private void answerButtonEnabler(boolean b) {
		Button btn1 = (Button) findViewById(R.id.ans1);
		Button btn2 = (Button) findViewById(R.id.ans2);
		Button btn3 = (Button) findViewById(R.id.ans3);
		Button btn4 = (Button) findViewById(R.id.ans4);
		Button btn5 = (Button) findViewById(R.id.ans5);

		btn1.setEnabled(b);
		btn2.setEnabled(b);
		btn3.setEnabled(b);
		btn4.setEnabled(b);
		btn5.setEnabled(b);

	}

	private void win() {
		TextView pp = (TextView) findViewById(R.id.puppyprogress);
		pp.setText("PUPPY");

		// Turns the picture from 180 to 360 degrees about the point 15, 15 in its own pixels,
		// once, over one second.
		RotateAnimation anim = new RotateAnimation(180, 360, 15, 15);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(0);
		anim.setDuration(1000);

		// Start animating the image
		final ImageView puppyViewer = (ImageView) findViewById(R.id.puppyviewer);
		puppyViewer.setImageDrawable(getDrawablePuppy());
		puppyViewer.startAnimation(anim);

		// The buttons stay disabled until the delayed task in clearPuppyProgress runs two seconds
		// later.
		answerButtonEnabler(false);
		try {
			resetPuppyProgress();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// The score resets at once, while the PUPPY text stays on screen until the delayed clear.
		score = 0;

	}

	public void resetPuppyProgress() throws InterruptedException {
		runOnUiThread(new Runnable() {
			public void run() {
				clearPuppyProgress();
			}
		});
	}

	private void clearPuppyProgress() {
		// The Handler is created inside the runOnUiThread task, so it posts to the UI thread.
		// After 2000 ms the task clears the progress text, re-enables the buttons and starts a new
		// round, which is the only new round after a win.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				TextView pp = (TextView) findViewById(R.id.puppyprogress);
				pp.setText("");
				answerButtonEnabler(true);
				resetAdd();
			}
		}, 2000);
	}

	private void correctAnswer() {
		score++;
		TextView pp = (TextView) findViewById(R.id.puppyprogress);
		// The fifth net correct pick wins. Otherwise the progress text shows the first score
		// letters of PUPPY and a new round starts at once.
		if (score == 5) {
			win();
		} else {
			switch (score) {
			case 0:
				pp.setText("");
				break;
			case 1:
				pp.setText("P");
				break;
			case 2:
				pp.setText("PU");
				break;
			case 3:
				pp.setText("PUP");
				break;
			case 4:
				pp.setText("PUPP");
				break;
			}
			resetAdd();
		}
	}

	private Drawable getDrawablePuppy() {
		// Builds a resource name such as @drawable/puppy7 and looks up its id by name at run time.
		// It then advances currentpic, wrapping from lastpic back to 0, so the 22nd win reuses the
		// first shuffled picture.
		int puppyPicker = usedpics.get(currentpic);
		String uri = "@drawable/puppy" + puppyPicker;
		int imageResource = getResources().getIdentifier(uri, null,
				getPackageName());
		Drawable puppy = getResources().getDrawable(imageResource);
		if (currentpic < lastpic) {
			currentpic++;
		} else {
			currentpic=0;
		}
		return puppy;
	}

	private void incorrectAnswer() {
		// A wrong pick at score 0 only changes the problem. Above 0 it drops one letter; for
		// example, PUP becomes PU.
		if (score > 0) {
			score--;
			TextView pp = (TextView) findViewById(R.id.puppyprogress);
			switch (score) {
			case 0:
				pp.setText("");
				break;
			case 1:
				pp.setText("P");
				break;
			case 2:
				pp.setText("PU");
				break;
			case 3:
				pp.setText("PUP");
				break;
			case 4:
				pp.setText("PUPP");
				break;
			}
		}
		// Every pick, right or wrong, moves on to a fresh problem.
		resetAdd();

	}
}
