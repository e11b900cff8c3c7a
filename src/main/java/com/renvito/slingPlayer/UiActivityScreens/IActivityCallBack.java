/*
 * Callback through which a screen reports its result (state, success or failure code, a data code
 * and two payloads) and asks for a dialog by id.
 */
package com.renvito.slingPlayer.UiActivityScreens;

public interface IActivityCallBack {

	public static enum EReturnCode {
		EReturnSuccess, EReturnFailure
	};

	public void onScreenReturn(IActivityScreenInterface.EScreenState aCurrentState,
	        EReturnCode aReturnCode, int aDataCode, Object aPrimaryOutData, Object aSecondaryOutData);

	public void ShowCustomDialog(int _dialogId);

}
