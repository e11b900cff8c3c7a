package com.renvito.slingPlayer.controlWrapper;

import com.renvito.slingPlayer.spmSac.SpmSacDelegate;

/**
 * Screens and services that follow SAC results register this with SpmSacWrapper.
 */
public interface ISacEventsNotifyUI
{
	/**
	 * aOpCode names the finished operation and aErrorCode its result.
	 */
	void onSacOperationCompleteCallBack(SpmSacDelegate.SpmSacOpCode aOpCode, SpmSacDelegate.SpmSacErrorCode aErrorCode);

	void onSacErrorCallBack(SpmSacDelegate.SpmSacErrorCode aErrorCode);

	void onSacRefreshEventCallBack(SpmSacDelegate.eSERefreshModeType a_RefreshModeType);
}
