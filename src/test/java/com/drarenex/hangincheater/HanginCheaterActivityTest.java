/*
 * Drives the launched activity through its views: it ticks the anagram or definition box, types a
 * word, presses Search through Launch.search and compares the text left in txtDef. Other tests
 * check the start screen, the exit button and that a rotation keeps the same activity instance.
 */
package com.drarenex.hangincheater;

import static com.drarenex.hangincheater.Launch.launch;
import static com.drarenex.hangincheater.Launch.search;
import static com.drarenex.hangincheater.Launch.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HanginCheaterActivityTest
{
	@Test
	public void startShowsScreenWithAdAndCopiesDictionary() throws Exception
	{
		HanginCheaterActivity activity = launch().get();
		assertEquals(activity.getString(R.string.Instructions), text(activity, R.id.txtMain));
		assertEquals(View.GONE, activity.findViewById(R.id.txtDef).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.pgAnag).getVisibility());
		LinearLayout llMain = activity.findViewById(R.id.llMain);
		// The ad banner is the last child added to llMain.
		assertTrue(llMain.getChildAt(llMain.getChildCount() - 1) instanceof AdView);
		try (InputStream asset = activity.getAssets().open("HC.db"))
		{
			// The database file under the app's database path matches the HC.db asset byte for
			// byte, so the first launch copies the asset unchanged.
			assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(activity.getDatabasePath("HC.db").toPath()));
		}
	}

	@Test
	public void patternSearchListsWordListMatchesAndKeepsTheList() throws Exception
	{
		HanginCheaterActivity activity = launch().get();
		// "?" stands for one letter, and the output is a header naming the pattern followed by one
		// lower-case word per line.
		String expected = "Word matches found in the dictionary for 'c?t':\ncat\ncot\ncut\n";
		assertEquals(expected, search(activity, "c?t"));
		// The word list is loaded by the first search; the second search must not make it grow.
		int loaded = activity.words.size();
		assertEquals(expected, search(activity, "c?t"));
		assertEquals(loaded, activity.words.size());
		// After a search, input is enabled again and the progress and word-length views are
		// hidden.
		assertTrue(activity.findViewById(R.id.txtWord).isEnabled());
		assertEquals(View.GONE, activity.findViewById(R.id.pgAnag).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.tvWordLen).getVisibility());
	}

	@Test
	public void patternSearchWithoutMatchOrInput() throws Exception
	{
		HanginCheaterActivity activity = launch().get();
		assertEquals("No word matches found in the dictionary for 'zz?'.\n", search(activity, "zz?"));
		// An empty entry leaves the previous result in txtDef rather than clearing it or
		// searching.
		assertEquals("No word matches found in the dictionary for 'zz?'.\n", search(activity, ""));
	}

	@Test
	public void definitionSearchQueriesTheDictionary() throws Exception
	{
		HanginCheaterActivity activity = launch().get();
		((CheckBox) activity.findViewById(R.id.chkShowDef)).setChecked(true);
		// A two-character pattern shows no text at all and keeps txtDef hidden, unlike the
		// no-match message that 'zz?' gives below.
		assertEquals("", search(activity, "c?"));
		assertEquals(View.GONE, activity.findViewById(R.id.txtDef).getVisibility());
		// With definitions, each line is the upper-case word, its part of speech in brackets and
		// its definition.
		assertEquals("Word matches found in the dictionary for 'c?t':\n"
				+ "CAT (n) : a small animal kept as a pet\n"
				+ "COT (n) : a small bed for a child\n"
				+ "CUT (v) : to divide with a knife or scissors\n", search(activity, "c?t"));
		assertEquals("No word matches found in the dictionary for 'zz?'.\n", search(activity, "zz?"));
	}

	@Test
	public void anagramSearchUsesEachLetterOnce() throws Exception
	{
		HanginCheaterActivity activity = launch().get();
		((CheckBox) activity.findViewById(R.id.chkAnag)).setChecked(true);
		// Each listed word uses letters of 'tacs' at most once and may be shorter than the input;
		// the list is alphabetical.
		assertEquals("Word matches found in the dictionary for 'tacs':\nact\nacts\ncast\ncat\ncats\nsat\nscat\n",
				search(activity, "tacs"));
	}

	@Test
	public void anagramSearchBounds() throws Exception
	{
		HanginCheaterActivity activity = launch().get();
		((CheckBox) activity.findViewById(R.id.chkAnag)).setChecked(true);
		// Two letters give neither output nor a toast.
		assertEquals("", search(activity, "ta"));
		assertNull(ShadowToast.getTextOfLatestToast());
		// Thirteen characters are one over the limit of 12, so a toast is shown and no result
		// appears.
		search(activity, "tacsbdefghijk");
		assertEquals("Only enter 12 characters or less.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.pgAnag).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.txtDef).getVisibility());
	}

	@Test
	public void anagramBoxSwitchesInstructionsAndDefinitionBox() throws Exception
	{
		HanginCheaterActivity activity = launch().get();
		CheckBox chkAnag = activity.findViewById(R.id.chkAnag);
		chkAnag.setChecked(true);
		// Ticking the anagram box swaps in the anagram instructions and hides the definitions box;
		// unticking restores both.
		assertEquals(activity.getString(R.string.AnagInst), text(activity, R.id.txtMain));
		assertEquals(View.GONE, activity.findViewById(R.id.chkShowDef).getVisibility());
		chkAnag.setChecked(false);
		assertEquals(activity.getString(R.string.Instructions), text(activity, R.id.txtMain));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.chkShowDef).getVisibility());
	}

	@Test
	public void exitClosesTheScreen() throws Exception
	{
		HanginCheaterActivity activity = launch().get();
		activity.findViewById(R.id.bExit).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rotationIsHandledByTheActivity() throws Exception
	{
		ActivityController<HanginCheaterActivity> controller = launch();
		HanginCheaterActivity activity = controller.get();
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		// get() returning the same object shows the activity was not recreated for the new
		// orientation and handled it itself by showing a toast.
		assertSame(activity, controller.get());
		assertEquals("landscape", ShadowToast.getTextOfLatestToast());
	}
}
