/*
 * Shared driver for the activity tests and also a runnable entry point. launch resolves and starts
 * the launcher activity, search presses Search and waits for the background work to finish, and
 * screen and text read the views back as strings. start strings these together from system
 * properties.
 */
package com.drarenex.hangincheater;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Start command: launches the app's launcher activity from the manifest under Robolectric, ticks
 * the boxes asked for, types the word, presses Search and prints the screen.
 * mvn -q test -Dtest=Launch [-Dword='c?t'] [-Danagram=true] [-Ddefs=true]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	@Test
	public void start() throws Exception
	{
		// Boolean.getBoolean is true only when the property equals "true" ignoring case, so both
		// boxes stay unticked when the flags are absent.
		Activity activity = launch().get();
		((CheckBox) activity.findViewById(R.id.chkAnag)).setChecked(Boolean.getBoolean("anagram"));
		((CheckBox) activity.findViewById(R.id.chkShowDef)).setChecked(Boolean.getBoolean("defs"));
		// Without a word property nothing is searched and only the start screen is printed.
		String word = System.getProperty("word");
		if (word != null)
			search(activity, word);
		System.out.println(screen(activity));
	}

	/** Starts the activity that the manifest names as the launcher, as Android does. */
	@SuppressWarnings("unchecked")
	static ActivityController<HanginCheaterActivity> launch() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the named launcher class is not an Activity.
		Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start, resume and visible; the cast is
		// unchecked, so a launcher that is not HanginCheaterActivity would fail only when a caller
		// uses get().
		return (ActivityController<HanginCheaterActivity>) Robolectric.buildActivity(main, intent).setup();
	}

	/** Types the word, presses Search and runs the app's tasks until Search is enabled again. */
	static String search(Activity activity, String word) throws InterruptedException
	{
		((EditText) activity.findViewById(R.id.txtWord)).setText(word);
		Button bSearch = activity.findViewById(R.id.bSearch);
		// The wait loop below assumes Search is disabled while the search runs.
		bSearch.performClick();
		// The deadline is one minute; on timeout the method returns whatever txtDef holds then.
		long end = System.currentTimeMillis() + 60000;
		do
		{
			// Idling the main looper runs tasks posted back from worker threads, and the sleep
			// gives those threads time. As a do-while, it idles at least once even when Search
			// never gets disabled.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		} while (!bSearch.isEnabled() && System.currentTimeMillis() < end);
		return ((TextView) activity.findViewById(R.id.txtDef)).getText().toString();
	}

	static String screen(Activity activity)
	{
		StringBuilder out = new StringBuilder();
		out.append("== ").append(text(activity, R.id.textView1)).append(" ==\n");
		out.append(text(activity, R.id.txtMain)).append("\n");
		for (int id : new int[] { R.id.chkAnag, R.id.chkShowDef })
		{
			CheckBox box = activity.findViewById(id);
			// isShown is false for a hidden box, such as the definitions box while the anagram box
			// is ticked, so it is left out.
			if (box.isShown())
				out.append(box.isChecked() ? "[x] " : "[ ] ").append(box.getText()).append("\n");
		}
		out.append("Word: ").append(text(activity, R.id.txtWord)).append("\n");
		// txtDef is appended only when visible, and its text already ends in a newline.
		if (activity.findViewById(R.id.txtDef).isShown())
			out.append(text(activity, R.id.txtDef));
		// This is the latest toast shown so far in the current test run.
		if (ShadowToast.getTextOfLatestToast() != null)
			out.append("Toast: ").append(ShadowToast.getTextOfLatestToast()).append("\n");
		return out.toString();
	}

	static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
