/*
 * Checks the dictionary helper that a launched activity keeps in its dh field, so each test starts
 * from a database the activity has already prepared. It covers the four select methods with and
 * without definitions, an insert followed by deleteAll, and a second launch that must keep rows
 * added after the first one.
 */
package com.drarenex.hangincheater;

import static com.drarenex.hangincheater.Launch.launch;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.database.sqlite.SQLiteDatabase;

/** Through the helper that the activity builds and prepares in onCreate. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperNewTest
{
	@Test
	public void selectsReadTheDictionary() throws Exception
	{
		DataBaseHelperNew dh = launch().get().dh;
		List<String> all = dh.selectAll(false);
		// The dictionary holds 30 rows, and pattern-free reads return the words upper-cased,
		// starting ACT, APPLE, BAT.
		assertEquals(30, all.size());
		assertEquals(asList("ACT", "APPLE", "BAT"), all.subList(0, 3));
		assertEquals("ACT (n) : a thing done", dh.selectAll(true).get(0));
		// The pattern is an SQL LIKE pattern where "_" matches one character and "%" matches any
		// run, so "c_t" yields CAT, COT and CUT.
		assertEquals(asList("CAT", "COT", "CUT"), dh.selectOne("c_t", false));
		assertEquals(asList("CAKE (n) : a sweet baked food", "CAST (v) : to throw something",
				"CAT (n) : a small animal kept as a pet"), dh.selectOne("ca%", true));
		// selectMany takes an already quoted, comma-separated list, and the rows come back
		// ascending whatever order the list gives: 'DOG','CAT' returns CAT then DOG.
		assertEquals(asList("CAT", "DOG"), dh.selectMany("'DOG','CAT'", false));
		// With definitions on, the lower-case 'cat' finds nothing and only DOG comes back.
		assertEquals(asList("DOG (n) : an animal kept to guard or hunt"), dh.selectMany("'DOG','cat'", true));
		// An exact lookup keeps the stored case, so "cat" matches while "CAT" on the next line
		// returns an empty list.
		assertEquals(asList("cat (n) : a small animal kept as a pet"), dh.selectOneExact("cat"));
		assertTrue(dh.selectOneExact("CAT").isEmpty());

		// Each select opens a new handle; the one before it must not be left open.
		Field handle = DataBaseHelperNew.class.getDeclaredField("myDataBase");
		// setAccessible lets get() read the field even if it is not public.
		handle.setAccessible(true);
		SQLiteDatabase earlier = (SQLiteDatabase) handle.get(dh);
		dh.selectOne("c_t", false);
		// The handle held before the call has been closed by the next select.
		assertFalse(earlier.isOpen());
	}

	@Test
	public void insertAddsRowsAndDeleteAllEmptiesTheTable() throws Exception
	{
		DataBaseHelperNew dh = launch().get().dh;
		// The arguments are id, word, part of speech and definition; the word keeps its case for
		// exact lookup but comes back upper-cased from the pattern lookup.
		dh.insert(100L, "zebra", "n", "a horse with stripes");
		assertEquals(asList("zebra (n) : a horse with stripes"), dh.selectOneExact("zebra"));
		assertEquals(asList("ZEBRA"), dh.selectOne("z%", false));
		dh.deleteAll();
		assertTrue(dh.selectAll(false).isEmpty());
	}

	@Test
	public void createDataBaseKeepsAnExistingCopy() throws Exception
	{
		launch().get().dh.insert(100L, "zebra", "n", "a horse with stripes");
		// The second launch runs the activity's setup again over the same database file, and the
		// zebra row is still there, so the copy is not redone.
		DataBaseHelperNew again = launch().get().dh;
		assertEquals(asList("ZEBRA"), again.selectOne("zebra", false));
	}
}
