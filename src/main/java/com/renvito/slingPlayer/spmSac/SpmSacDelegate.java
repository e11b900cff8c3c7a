/*
 * Lists the account operations and result codes and the callbacks that carry them:
 * OnSacOperationComplete pairs an SpmSacOpCode with an SpmSacErrorCode, while errors, channel,
 * favourites and offline refresh results each have a callback of their own.
 */
package com.renvito.slingPlayer.spmSac;

/**
 * Callbacks of the SAC (account service) layer; SpmSacListener turns engine events into them.
 */
public interface SpmSacDelegate
{
	public enum SpmSacOpCode
	{
		ESacOpInit,
		ESacOpLogin,
		ESacOpLogout,
		ESacOpGetSACBoxList,
		ESacOpGetLANBoxList,
		ESacOpSparcsResponse,
		ESacUpdateMemberProfile,
		ESacRegisterSession,
		ESacUpdateSession,
		ESacZeusLogout,
		ESacInAppPurchase
	}

	public enum SpmSacErrorCode
	{
		ESpmSacSuccess,
		ESpmSacFailed,
		ESpmSacInvalidAccount,
		ESpmSacAuthenticationFailed,
		ESpmSacBoxlistEmpty,
		ESpmSacBoxParamsUnprocessable,
		ESpmSacFavUpdateUnprocessable,
		ESpmSacServerBusy,
		ESpmSacServerNotAvailable,
		ESpmSacServerInternalError,
		ESpmSacAppValidationFailedLogin,
		ESpmSacServerReqNotAllowed
	}

	/**
	 * What the engine refreshed while offline; the raw value equals the ordinal.
	 */
	public enum eSERefreshModeType
	{
		E_SE_Offline_Mode_ConfigInitialize(0),
		E_SE_Offline_Mode_ConfigRefresh(1),
		E_SE_Offline_Mode_ConfigReInitRefresh(2),
		E_SE_Offline_Mode_BoxListRefresh(3),
		E_SE_Offline_Mode_FavListRefresh(4),
		E_SE_Offline_Mode_MasterListRefresh(5),
		E_SE_Offline_Mode_TicketIdRefresh(6);

		/**
		 * Set only by the constructor and returned by GetRefreshModeType, so a raw 3 maps to
		 * E_SE_Offline_Mode_BoxListRefresh.
		 */
		int m_Value;

		eSERefreshModeType(int aValue)
		{
			m_Value = aValue;
		}

		public int GetRefreshModeType()
		{
			return m_Value;
		}
	}

	void OnSacOperationComplete(SpmSacOpCode aOpCode, SpmSacErrorCode aErrorCode);

	void OnSacError(SpmSacErrorCode aErrorCode);

	void onGetChannels(SpmSacErrorCode statusCode);

	/**
	 * Carries a raw long code, not an SpmSacErrorCode.
	 */
	void onFavoritesUpdated(long aErrorCode);

	void onRefreshEvent(eSERefreshModeType aRefreshModeType);
}
