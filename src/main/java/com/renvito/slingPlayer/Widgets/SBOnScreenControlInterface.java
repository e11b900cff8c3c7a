package com.renvito.slingPlayer.Widgets;

import android.app.Activity;
import android.view.ViewGroup;

import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.tsRemoteCmd;

import java.util.Vector;

/***
 * Defines the interface for all the on screen components
 * 
 */
// the basic interface that every component will implement...
public interface SBOnScreenControlInterface
{

	/***
	 * Sets the {@link Activity} and the parent {@link ViewGroup} to which this
	 * component will be added to
	 * 
	 * @param aActivity
	 *            the parent activity to which this component will belong to
	 * @param aParent
	 *            the parent view group reference to which this component will
	 *            be a child of
	 */
	public void SetControlProps(Activity aActivity, ViewGroup aParent, Vector<tsRemoteCmd> aVCommands);

	/***
	 * Sets the individual views contained by this control to be visible or
	 * invisible
	 * 
	 * @param aBool
	 *            <code>false</code> indicates they will be <code>invisible</code>
	 *            and <code>true</code> indicates they will be <code>visible</code>
	 * @param aAnimate
	 *            <code>true</code> indicates that a animation needs to be
	 *            applied at the time of toggling visibility
	 */
	public void SetVisibility(boolean aBool, boolean aAnimate);

	/***
	 * Removes the individual view groups tha this object adds to its parent
	 * view group
	 * 
	 * @param aParent
	 *            top level {@link ViewGroup}
	 */
	public void RemoveFromTree(ViewGroup aParent);

}
