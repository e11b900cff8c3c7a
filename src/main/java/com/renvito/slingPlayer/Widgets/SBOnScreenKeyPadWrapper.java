package com.renvito.slingPlayer.Widgets;

import android.app.Activity;
import android.view.ViewGroup;

import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.PlayerEngine;
import com.renvito.slingPlayer.SPEKHandler.PlayerEngine.tsRemoteCmd;
import com.renvito.slingPlayer.SlingPlayerApplication;

import java.util.Vector;

/**
 * Wrapper class to embed SBOnScreenKeyPad into SBOnScreenControlInterface. It implements SBOnScreenControlInterface and OnScreenKeyPadListener.
 * This sets the properties to the keypad and sends the callback when a channel is entered.
 * @see SBOnScreenControlInterface
 * @see SBOnScreenKeyPad.OnScreenKeyPadListener
*/
public class SBOnScreenKeyPadWrapper implements SBOnScreenControlInterface,SBOnScreenKeyPad.OnScreenKeyPadListener
{
	/**
	 * Created only in SetControlProps. RemoveFromTree and SetVisibility need that call to have
	 * happened first.
	 */
	private SBOnScreenKeyPad mKeypad = null;
	private SBOnScreenKeyPad.OnScreenKeyPadListener mList = null;
	private int mKeyPadMode =0;
	/**
	 * Constructor which sets the reference of OnScreenKeyPadListener passed to it to the member variable
	 * @param aList OnScreenKeyPadListener instance sent from the parent using which the properties have to be set
	 */
	public SBOnScreenKeyPadWrapper(SBOnScreenKeyPad.OnScreenKeyPadListener aList)
	{
		mList = aList;
	}
	/**
	 * This sets the keypad mode to the member
	 * @param aMode int value indicating the keypad mode
	 * @see SBOnScreenKeyPad#KEY_PAD_MODE_HOME_CHANNEL_
	 * @see SBOnScreenKeyPad#KEY_PAD_MODE_REMOTE_
	 */
	public void SetKeyPadMode(int aMode)
	{
		// The mode is read only when SetControlProps builds the keypad, so it must be set before
		// that call.
		mKeyPadMode = aMode;
	}
	/**
	 * Property implemented from the interface
	 * @param aParent top level viewGroup from where the control has to be removed
	 * @see SBOnScreenControlInterface#RemoveFromTree(ViewGroup)
	 */
	@Override
	public void RemoveFromTree(ViewGroup aParent)
	{
		mKeypad.RemoveFromTree(aParent);
	}
	/**
	 * Property implemented from the interface
	 * @param aActivity Activity passed by the parent into which this control will be inflated
	 * @param aParent ViewGroup of the parent passed to the control
	 * @param aVCommands vector containing the remote commands passed down from the parent. All remote commands supported by the player engine are sent in
	 * @see SBOnScreenControlInterface#SetControlProps(Activity, ViewGroup, Vector)
	 */
	@Override
	public void SetControlProps(Activity aActivity, ViewGroup aParent,Vector<tsRemoteCmd> aVCommands)
	{
		// With no listener given, this wrapper takes the callback itself and sends an explicit
		// channel change. A listener that is given replaces that behavior.
		if(mList == null)
		{
			mKeypad = new SBOnScreenKeyPad(aParent,aActivity,this,mKeyPadMode);
		}
		else
		{
			mKeypad = new SBOnScreenKeyPad(aParent,aActivity,mList,mKeyPadMode);
		}
	}
	/**
	 * Property implemented from the interface
	 * @param aBool boolean value determining the visibility of the UI
	 * @param aAnimate boolean value which determines if an animation is to be rendered
	 * @see SBOnScreenControlInterface#SetVisibility(boolean, boolean)
	 */
	@Override
	public void SetVisibility(boolean aBool,boolean aAnimate)
	{
		mKeypad.EnableView(aBool,aAnimate);
	}
	/**
	 * Property implemented from the interface SBOnScreenKeyPad.OnScreenKeyPadListener.
	 * This sends an explicit change channel command with the entered channel to the engine
	 * @param aChannelString the channel entered on the keypad
	 * @see SBOnScreenKeyPad.OnScreenKeyPadListener#ChannelEntered(String)
	 */

	@Override
	public void ChannelEntered(String aChannelString)
	{
		PlayerEngine Engine = SlingPlayerApplication.GetInstance().GetPlayerEngineInstance();
		// The engine is initialized before the channel change, in the same way as the other
		// controls do before they send a command.
		Engine.InitializeVideoInput();
		Engine.ChangeChannel(PlayerEngine.teChannelChangeCmds.E_SE_Explicit , aChannelString);
	}
}
