package com.renvito.slingPlayer.Widgets.EPG;

import com.renvito.slingPlayer.spmEPG.SpmChannel;
import com.renvito.slingPlayer.spmEPG.SpmProgram;

/**
 * What the guide reports to the screen that shows it.
 */
public interface ISpmEPGProgramSelectListener
{
	/** A program running now was picked: tune to its channel. */
	void onEPGCurrentProgramSelected(SpmChannel channel, SpmProgram selected_program);

	/** A past or future program was picked. */
	void onEPGFutureProgramSelected(SpmChannel channel, SpmProgram selected_program);

	/** A program was long pressed (reminder). */
	void onEPGCurrentProgramLongPressed(SpmChannel channel, SpmProgram selected_program, ProgramRow row);

	/** Favourites were edited and saved: the channels added and removed, sorted. */
	void onEPGFavoritesEditCompleted(String[] a_dwAddChannelNumbers, String[] a_dwAddChannelNames, int add_array_count,
			String[] a_dwRemoveChannelNumbers, String[] a_dwRemoveChannelNames, int deleted_array_count);

	/** The DVR row was picked. */
	void onDVRSeletcted();

	/** The guide could not load its lists. */
	void onEPGLoadError();
}
