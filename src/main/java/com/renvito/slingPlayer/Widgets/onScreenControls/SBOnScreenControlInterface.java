package com.renvito.slingPlayer.Widgets.onScreenControls;

import android.content.Context;
import android.view.ViewGroup;

import com.renvito.slingPlayer.Remote.SpmRemoteWrapper;
import com.renvito.slingPlayer.spmRemote.SpmRemoteCommand;

import java.util.ArrayList;

/***
 * Defines the interface for all the on screen remote components
 * 
 */
public interface SBOnScreenControlInterface
{

	/***
	 * Sets the context, the remote that sends the commands and the parent
	 * {@link ViewGroup} to which this component will be added to
	 */
	public void SetControlProps(Context aContext, SpmRemoteWrapper aspmRemote, ViewGroup aParent,
			ArrayList<SpmRemoteCommand> aVCommands);

	/***
	 * Sets the views of this control visible (<code>true</code>) or not, with
	 * or without animation
	 */
	public void SetVisibility(boolean aBool, boolean aAnimate);

	/***
	 * Removes the view groups that this object adds to its parent view group
	 */
	public void RemoveFromTree(ViewGroup aParent);

}
