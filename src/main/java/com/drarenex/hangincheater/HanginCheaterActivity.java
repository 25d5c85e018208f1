/*
 * Drives a word-finding screen that searches either the bundled SQLite dictionary or a raw
 * word-list resource. onCreate makes sure the dictionary is in place, shows a banner ad, and wires
 * the anagram checkbox and the Search and Exit buttons. Search chooses one of two paths: a LIKE
 * query through DataBaseHelperNew when definitions are wanted, or otherwise a chain of background
 * tasks. In that chain, LoadWordsTask fills the shared words list once and then starts
 * FindWordsTask in anagram mode or FindWordGuessesTask in pattern mode. The find tasks write into
 * the shared StringBuilder sb, which their onPostExecute shows in txtDef before re-enabling the
 * inputs.
 */
package com.drarenex.hangincheater;

import android.app.Activity;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class HanginCheaterActivity extends Activity 
{

	private int progressBarStatus = 0;
	List<String> foundwords = new ArrayList<String>();
	/**
	 * Result text shared by the find tasks; it is cleared before each task chain starts and read
	 * in their onPostExecute.
	 */
	StringBuilder sb = new StringBuilder();
	int delay = 40;
	/**
	 * Maximum of the progress bar. The tasks advance the bar by word count in steps of 1000 and
	 * set it to this value when done.
	 */
	int maxBarValue = 81500;
	int counter;
	StringBuilder anags = new StringBuilder(); 
	int typeBar;
	/**
	 * Built at field initialisation with this activity as its context; onCreate calls
	 * createDataBase before any query can run.
	 */
	DataBaseHelperNew dh = new DataBaseHelperNew(this);
	/**
	 * Word list loaded from R.raw.wordlist. It is filled once and reused by later searches, since
	 * LoadWordsTask reads the resource only while the list is empty.
	 */
	List<String> words = new ArrayList<String>();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
    	LinearLayout parent = (LinearLayout) findViewById(R.id.llMain);
    	AdView ad = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
    	parent.addView(ad);
    	AdRequest r = new AdRequest();
    	ad.loadAd(r);

	    final Button bSearch = (Button) findViewById(R.id.bSearch);
	    final Button bExit = (Button) findViewById(R.id.bExit);
	    final EditText et = (EditText) findViewById(R.id.txtWord);
	    final TextView tdef = (TextView) findViewById(R.id.txtDef);
	    final TextView tmain = (TextView) findViewById(R.id.txtMain);
	    final TextView tvwordlen = (TextView) findViewById(R.id.tvWordLen);
	    final CheckBox chkShowDef = (CheckBox) findViewById(R.id.chkShowDef);
		final CheckBox chkAnag = (CheckBox) findViewById(R.id.chkAnag);

		final ProgressBar pgAnag = (ProgressBar) findViewById(R.id.pgAnag);

		try 
		{
			// Copies the asset dictionary into the databases directory when it is not already
			// there, so that ClickRoutine's queries find it.
			dh.createDataBase();
	
		} 
		catch (IOException e1) 
		{
            Log.e("tag", e1.getMessage());
		}	
		
		tdef.setText("");
		tdef.setVisibility(TextView.GONE);
		tvwordlen.setVisibility(TextView.GONE);
		pgAnag.setVisibility(ProgressBar.GONE);
		
	    // Anagram mode hides the show-definitions option, because that path never queries the
	    // dictionary.
	    chkAnag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
	    {	
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				if (isChecked == true)
				{
					tmain.setText(R.string.AnagInst);
					chkShowDef.setVisibility(CheckBox.GONE);
				}
				else
				{
					tmain.setText(R.string.Instructions);
					chkShowDef.setVisibility(CheckBox.VISIBLE);
				}
				
			}
	    	
	    });
	    
	    bSearch.setOnClickListener(new View.OnClickListener() 
	    {

			@Override
			public void onClick(View v) 
			{
				// Empty input does nothing; anagram mode resets anags and counter before
				// searching.
				if(et.getText().length() > 0)
					{
						if (chkAnag.isChecked())
						{
							anags.delete(0, anags.length());
							counter = 0;
							getMatchesInDict(et.getText().toString(), tdef, chkShowDef, pgAnag, v);
						}
						else
						{
							ClickRoutine(v, et, tdef, pgAnag, chkShowDef);
						}
					}
				
			}

	    });
	    bExit.setOnClickListener(new View.OnClickListener() {
	    	  public void onClick(View v) {
	    		finish();
	    	  }
	    	});
		
	}
	
	/**
	 * With definitions on and at least three characters, queries the dictionary directly and fills
	 * tdef with the results. Each ? becomes the LIKE wildcard _, so c?t matches cat and cot;
	 * shorter input does nothing. With definitions off, resets the progress bar and shared buffers
	 * and starts LoadWordsTask, which leads to the pattern search.
	 */
	public void ClickRoutine(View v, EditText et, TextView tdef, ProgressBar pg, CheckBox chkShowDef)
	{
		CharSequence t = et.getText();
		String s = t.toString();
		int length;
		Boolean showdef = false;
		
		if (chkShowDef.isChecked()) showdef = true;

		if (showdef == true)
		{
			length = s.length();
			try 
			{
				if (length > 2)
					{
						List<String> words = dh.selectOne(s.replace("?", "_"), showdef); //Make sure to use 'replace' in case "?"s are used
				        // This local builder shadows the field sb, so the buffer the tasks use is
				        // untouched here.
				        StringBuilder sb = new StringBuilder();
				        if (words.size() > 0)
				        	sb.append("Word matches found in the dictionary for '" + t.toString() + "':\n");
				        else
				        	sb.append("No word matches found in the dictionary for '" + t.toString() + "'.\n");
				        
				        for (String word : words)
				        {
				        	sb.append(word + "\n");
				        }
				        tdef.setText(sb.toString());
				        tdef.setVisibility(TextView.VISIBLE);
				        return;
					}
			} 
			catch (SQLiteException e) 
			{
	            Log.e("tag", e.getMessage());
			}	        
		}
		else //showdef is false
		{
			pg.setMax(maxBarValue);
			pg.setProgress(0);
			pg.setVisibility(ProgressBar.VISIBLE);
			
			sb.delete(0, sb.length());
			foundwords.clear();
			new LoadWordsTask().execute("param");
		}
	}	
	
	/**
	 * Accepts 3 to 12 letters. Input in that range starts the load-then-anagram chain, more than
	 * 12 shows a toast, and fewer than 3 is silently ignored.
	 */
	public void getMatchesInDict(String letters, TextView tdef, CheckBox chkShowDef, ProgressBar pg, View v)
	{
		if (letters.length() > 2
				&& letters.length() <= 12)
			{
				pg.setMax(maxBarValue);
				pg.setProgress(0);
				pg.setVisibility(ProgressBar.VISIBLE);

				sb.delete(0, sb.length());
				foundwords.clear();
				new LoadWordsTask().execute("param");
				tdef.setVisibility(TextView.VISIBLE);
			}
			if (letters.length() > 12)
			{
				Toast.makeText(this, "Only enter 12 characters or less.", Toast.LENGTH_SHORT).show();
			}
	}	    
	
	@Override  
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	    if (newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE) 
	    {
	    	  Toast.makeText(this,"landscape", Toast.LENGTH_SHORT).show();
	    }
	    else if (newConfig.orientation==Configuration.ORIENTATION_PORTRAIT)
	    {
	    	  Toast.makeText(this,"portrait", Toast.LENGTH_SHORT).show();
	    }
	}		

    /**
     * Pattern search: a word matches when it has the same length as the input and equals it,
     * case-sensitively, at every position that is not ?. For input c?t, cat passes, cart fails on
     * length, and cab fails at the third position.
     */
    public class FindWordGuessesTask extends AsyncTask<String, String, String> {

    	
		  protected void onPreExecute(){}
		  protected String doInBackground(String... params)
          {
			  ProgressBar pg = (ProgressBar)HanginCheaterActivity.this.findViewById(R.id.pgAnag);
			  pg.setProgress(0);
			  List<String> foundwords = new ArrayList<String>();
			  int total = 0;
			  EditText et = (EditText)HanginCheaterActivity.this.findViewById(R.id.txtWord);
			  try
              {
				  	for(String word : words)
    	    		{
  					  	boolean hasallletters = true;
 	    	    		// Read once per word; the input cannot change because LoadWordsTask
 	    	    		// disabled it for the search.
 	    	    		String sourceletters = et.getText().toString();
	    	    		for (int pos = 0; pos < sourceletters.length(); pos++)
	    	    		{
		    	    		// The length check sits inside the loop, so a word of the wrong length
		    	    		// is rejected at position 0.
		    	    		if (word.length() != sourceletters.length())
		    	    		{
		    	    			hasallletters=false;
		    	    			break;
		    	    		}
	    	    			
	    	    			if (sourceletters.substring(pos,pos+1).equals("?"))
	    	    			{
	    	    				hasallletters=true;
	    	    				continue;
	    	    			}
		    	    		if (!word.substring(pos,pos+1).equals(sourceletters.substring(pos,pos+1)))
		    	    		{
		    	    			hasallletters=false;
		    	    			break;
		    	    		}
		    	    		else
		    	    		{
		    	    			hasallletters = true;
		    	    		}
	    	    		}	    	    		
    	    		
    	    		if (hasallletters == true) foundwords.add(word);
					total++;
	    	    		
	    	    		// Every 1000 words scanned, the bar moves to the running count.
	    	    		if (total % 1000 == 0)
	    	    		{
	    	    			pg.setProgress(total);
	    	    			publishProgress();
	    	    		}
    	    		}
    	    		// The header and matches go into the shared sb; the local foundwords here is
    	    		// separate from the activity field.
    	    		if (foundwords.size() > 0)
    		        	sb.append("Word matches found in the dictionary for '" + et.getText().toString() + "':\n");
    		        else
    		        	sb.append("No word matches found in the dictionary for '" + et.getText().toString() + "'.\n");
					
    	    		for (String fword : foundwords)
					{
    	    			sb.append(fword + "\n");
					}
	  		  }
	  		  catch (Exception e)
	  		  {
	  			Log.e("tag", e.getMessage());
	  		  }
			  return null;
          }
          protected void onProgressUpdate(String progress) 
          {
          }    
          /**
           * Runs on the UI thread. It fills and hides the bar, hides the length hint, re-enables
           * the controls LoadWordsTask disabled, and shows the buffered results.
           */
          protected void onPostExecute(String result) 
          {
        	  ((ProgressBar)HanginCheaterActivity.this.findViewById(R.id.pgAnag)).setProgress(maxBarValue);
        	  ((ProgressBar)HanginCheaterActivity.this.findViewById(R.id.pgAnag)).setVisibility(ProgressBar.GONE);
        	  
  			  TextView tdef = (TextView)HanginCheaterActivity.this.findViewById(R.id.txtDef);
  			  TextView twl = (TextView)HanginCheaterActivity.this.findViewById(R.id.tvWordLen);
  			  EditText et = (EditText)HanginCheaterActivity.this.findViewById(R.id.txtWord);
  			  et.setEnabled(true);
  			  Button bSearch = (Button)HanginCheaterActivity.this.findViewById(R.id.bSearch);
  		      bSearch.setEnabled(true);
  		      ((CheckBox)HanginCheaterActivity.this.findViewById(R.id.chkAnag)).setEnabled(true);
  			  twl.setVisibility(TextView.GONE);
  			  tdef.setText(sb.toString());
  			  tdef.setVisibility(TextView.VISIBLE);
          }            
	}	    
    /**
     * First step of both word-list searches. It disables the input, Search and the anagram box so
     * the query and mode cannot change mid-run, loads the list if needed, then hands off to the
     * matching task.
     */
    public class LoadWordsTask extends AsyncTask<String, String, String> {

		  protected void onPreExecute()
		  {
			  TextView twl = (TextView)HanginCheaterActivity.this.findViewById(R.id.tvWordLen);
			  twl.setVisibility(TextView.VISIBLE);
			  Button bSearch = (Button)HanginCheaterActivity.this.findViewById(R.id.bSearch);
		      bSearch.setEnabled(false);
		      EditText et = (EditText)HanginCheaterActivity.this.findViewById(R.id.txtWord);
			  et.setEnabled(false);
			  ((CheckBox)HanginCheaterActivity.this.findViewById(R.id.chkAnag)).setEnabled(false);
		  }
          protected String doInBackground(String... params)
          {
				// Reads the resource only on the first search; later runs reuse words as already
				// loaded.
				if (words.size() <= 0)
				{
					int total = 0;
					InputStream wordlist = HanginCheaterActivity.this.getResources().openRawResource(R.raw.wordlist);
					try 
					{
						DataInputStream in = new DataInputStream(wordlist);
						BufferedReader br = new BufferedReader(new InputStreamReader(in));
						String strLine;
	
						while ((strLine = br.readLine()) != null)   
						{
							// Lines shorter than three characters are skipped but still counted
							// for progress, so the bar tracks lines read rather than words kept.
							if (strLine.length() >= 3)
							{
								words.add(strLine);
							}
							total++;
							if (total % 1000 == 0)
							{
								((ProgressBar)HanginCheaterActivity.this.findViewById(R.id.pgAnag)).setProgress(total);
								publishProgress();
							}
						}
	
						in.close();
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
					}
				}
	
				return null;
          }
          protected void onProgressUpdate(String progress) 
          {
          }    
          protected void onPostExecute(String result) 
          {
        	  ((ProgressBar)HanginCheaterActivity.this.findViewById(R.id.pgAnag)).setProgress(maxBarValue);
			  CheckBox chkAnag = (CheckBox)HanginCheaterActivity.this.findViewById(R.id.chkAnag);
			  // The checkbox is disabled from the click until the search ends, so it holds the mode clicked.
			  if (chkAnag.isChecked())
			  {
				  // FindWordsTask handles anagram mode; otherwise FindWordGuessesTask does the ?
				  // pattern match.
				  new FindWordsTask().execute("param");
			  }
			  else
			  {
				  new FindWordGuessesTask().execute("param");
			  }
          }            
	}	    
    /**
     * Anagram search: a word matches when every letter in it can be taken from the input letters,
     * with each input letter used at most once. The word need not use all the input letters. With
     * input tacx, cat passes and leaves x, while tat fails because only one t is available.
     */
    public class FindWordsTask extends AsyncTask<String, String, String> {

    	
		  protected void onPreExecute(){}
		  protected String doInBackground(String... params)
          {
			  ProgressBar pg = (ProgressBar)HanginCheaterActivity.this.findViewById(R.id.pgAnag);
			  pg.setProgress(0);
			  List<String> foundwords = new ArrayList<String>();
			  int total = 0;
        	  EditText et = (EditText)HanginCheaterActivity.this.findViewById(R.id.txtWord);
    	  
			  try
              {
	  			  for(String word : words)
	    	    		{
	    	    		  	boolean hasallletters = true;
	    	    		  	String sourceletters = et.getText().toString();

	    	    		  	for (char letter : word.toCharArray())
		    	    		{
		    	    			// indexOf finds the first remaining copy of the letter; a letter
		    	    			// not among the remaining input rejects the word.
		    	    			int pos = sourceletters.indexOf(letter);
		    	    			if (pos < 0)
		    	    			{
		    	    				hasallletters=false;
		    	    				break;
		    	    			}
		    	    			else
		    	    			{
		    	    				hasallletters = true;
		    	    			}

	    	    				//We found a match for a letter in the source letters; remove it so it is used only once.
		    	    			sourceletters = sourceletters.substring(0, pos) + sourceletters.substring(pos + 1, sourceletters.length());
		    	    		}
            		
		    	    		if (hasallletters == true) foundwords.add(word);
							total++;
		    	    		
		    	    		if (total % 1000 == 0)
		    	    		{
		    	    			pg.setProgress(total);
		    	    			publishProgress();
		    	    		}
	    	    		}
	    	    		if (foundwords.size() > 0)
	    		        	sb.append("Word matches found in the dictionary for '" + et.getText().toString() + "':\n");
	    		        else
	    		        	sb.append("No word matches found in the dictionary for '" + et.getText().toString() + "'.\n");
						
	    	    		for (String fword : foundwords)
						{
	    	    			sb.append(fword + "\n");
						}
        		  }
        		  catch (Exception e)
        		  {
        			Log.e("tag", e.getMessage());
        		  }
        		  return null;		  
          }
          protected void onProgressUpdate(String progress) 
          {
          }    
          /**
           * Same completion steps as FindWordGuessesTask: the bar is filled and hidden, the
           * controls are re-enabled and sb is shown.
           */
          protected void onPostExecute(String result) 
          {
        	  ((ProgressBar)HanginCheaterActivity.this.findViewById(R.id.pgAnag)).setProgress(maxBarValue);
        	  ((ProgressBar)HanginCheaterActivity.this.findViewById(R.id.pgAnag)).setVisibility(ProgressBar.GONE);
        	  
  			  TextView tdef = (TextView)HanginCheaterActivity.this.findViewById(R.id.txtDef);
  			  TextView twl = (TextView)HanginCheaterActivity.this.findViewById(R.id.tvWordLen);
  			  EditText et = (EditText)HanginCheaterActivity.this.findViewById(R.id.txtWord);
  			  et.setEnabled(true);
  			  Button bSearch = (Button)HanginCheaterActivity.this.findViewById(R.id.bSearch);
  		      bSearch.setEnabled(true);
  		      ((CheckBox)HanginCheaterActivity.this.findViewById(R.id.chkAnag)).setEnabled(true);
  			  twl.setVisibility(TextView.GONE);
  			  tdef.setText(sb.toString());
  			  tdef.setVisibility(TextView.VISIBLE);
          }            
    }
}
