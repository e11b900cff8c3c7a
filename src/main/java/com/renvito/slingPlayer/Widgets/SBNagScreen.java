package com.renvito.slingPlayer.Widgets;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renvito.slingPlayer.R;

/***
 * <code>SBNagScreen</code> provides the {@link View} / {@link ViewGroup} for
 * displaying the NagScreen
 * 
 */
public class SBNagScreen implements View.OnClickListener
{

	// ok button
	Button m_OkButton = null;

	/**
	 * Root of the inflated nag_screen layout; removing it from m_Parent dismisses the whole
	 * screen.
	 */
	ViewGroup m_MySelf = null;

	// parent view group
	ViewGroup m_Parent = null;

	/**
	 * <code>SBNagScreen</code> corresponding to the parent activity
	 * 
	 * @param aActivity
	 *            {@link Activity} in which the parent {@link View} lies
	 * @param aParent
	 *            the {@link ViewGroup} into which the <code>SBNagScreen</code>
	 *            will be inflated of type nag_screen.XML
	 */
	public SBNagScreen(Activity aActivity, ViewGroup aParent)
	{

		aActivity.getLayoutInflater().inflate(R.layout.nag_screen, aParent);

		m_Parent = aParent;

		// this is the view group for the entire control
		// animation can be applied to this variable
		m_MySelf = (ViewGroup) aParent.findViewById(R.id.nag_screen);

		// The button is found through the parent, so the parent must hold only one view with this
		// id.
		m_OkButton = (Button) aParent.findViewById(R.id.Nag_Ok_Button);
		m_OkButton.setOnClickListener(this);
		return;
	}

	@Override
	public void onClick(View view)
	{

		// set this screen to gone..
		if (view == m_OkButton)
		{

			// delete this view from the parent
			m_Parent.removeView(m_MySelf);

		}
	}

}
