/*
 * Shows the about screen: it fills the version line from two string resources and closes when the
 * done button is pressed, with the search key ignored.
 */
package com.renvito.slingPlayer.Activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvito.slingPlayer.R;

public class SBAboutScreen extends SBBaseActivity 
implements View.OnClickListener {

	/**
	 * Handle to the button
	 */
	private Button mDoneButton;
	/**
	 * Handle to the textview
	 */
	private TextView mVersionTextView = null;
	
	/*Called when about dialog is launched
	 * 
	 * @see com.renvito.slingPlayer.Activities.SBBaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		mDoneButton = (Button) findViewById(R.id.AboutDone_Button);
		// The activity itself is the click listener, so onClick must check which view was pressed.
		mDoneButton.setOnClickListener(this);
		mVersionTextView = (TextView) findViewById(R.id.SlingPlayerVersion_Text);
		
		String lString = getResources().getString(R.string.playerversion_string);
		String lVer = getResources().getString(R.string.slingplayer_version);
		// The label and version are joined with one space, so a label "Version" and a version
		// "2.0" show as "Version 2.0".
		lString = lString.concat(" " + lVer);
		mVersionTextView.setText(lString);
	}

	@Override
	public void onClick(View v) {
		if(v == mDoneButton){
			finish();
		}		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Search key is ignored
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		// Every key except search goes to the base activity.
		return super.onKeyDown(keyCode, event);
	}
}
