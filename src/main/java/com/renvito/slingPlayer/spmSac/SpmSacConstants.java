package com.renvito.slingPlayer.spmSac;

public class SpmSacConstants
{
	/**
	 * Kind of change UpdateBox makes to the account's box list (op codes UpdateBoxAdd, Edit,
	 * Delete).
	 */
	public enum ESACUpdateType
	{
		/**
		 * UpdateBox sends the ordinal, so EAdd, EEdit and EDelete must stay 0, 1 and 2 in this
		 * order.
		 */
		EAdd,
		EEdit,
		EDelete
	}
}
