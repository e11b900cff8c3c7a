package com.renvito.slingPlayer.spmEPG;

import java.util.ArrayList;

/*
 * contains Channel Information and its airing schedule 
 * information.
 */
public class SpmChannel implements Comparable<SpmChannel> {

	public SpmChannel(String a_ChannelNumber, String aChannelLogo, String aChannelCallSign, int aChannelNetAfId 
			, int a_IsChannelHdOnly )
	{
		_channelNumber = a_ChannelNumber;
		_channleLogo = aChannelLogo;
		_channelCallSign = aChannelCallSign;
		_channelNetAfId = aChannelNetAfId;
		// Any positive value marks the channel HD-only. Zero or a negative value does not.
		if ( a_IsChannelHdOnly > 0 ) {
			_isChannelHd = true;
		}
		else {
			_isChannelHd = false;
		}
	}
	
	/*
	 * Returns all the program information for the channel
	 */
	public ArrayList<SpmProgram> getProgramArray()
	{
		return _programArray;
	}
	/*
	 *	adds a program
	 */
	public void AddProgram(SpmProgram a_SpmProgram)
	{
		// The list is created on the first add, so getProgramArray returns null until a program is
		// added.
		if ( _programArray == null ) {
			_programArray = new ArrayList<SpmProgram>();
		}
		_programArray.add(a_SpmProgram);
	}
	
	/*
	 * @return : program at the index provided, or null if there are no programs
	 * @param : program index thats to be retrieved
	 * @throws : IndexOutOfBoundsException if index is not correct
	 */
	public SpmProgram  GetProgramAt(int a_ProgramIndex) throws ArrayIndexOutOfBoundsException
	{
		SpmProgram spmProgram = null;
		
		if ( _programArray != null ) {
			spmProgram = _programArray.get(a_ProgramIndex);
		}
		return spmProgram;
	}
	
	/*
	 *@ return program count thats in the channel object
	 */
	public int GetProgramCount()
	{
		int programCount = 0;
		if ( _programArray != null ) {
			programCount = _programArray.size();
		}
		return programCount;
	}
	
	/*
	 * @param channel thats in the favourite list s or
	 * not
	 */
	public void SetFavorite(boolean a_IsChannelFav)
	{
		_sChannelFav = a_IsChannelFav;
	}
	
	/*
	 * @return: true if the channel is in the favourite list
	 */
	public boolean IsFavorite()
	{
		return _sChannelFav;
	}
	
	/*
	 * @return channel number for the channel
	 */
	public String GetNumber()
	{
		return _channelNumber;
	}
	
	/*
	 * @return channel Logo Url exposed by the api
	 */
	public String GetLogo() 
	{
		return _channleLogo;
	}
	
	/*
	 * @return channel's CallSign exposed by the api
	 */
	public String GetCallSign()
	{
		return _channelCallSign;
	}

	
	/*
	 * @return Channel NetAfId provide by the api
	 */
	public int GetNetAfId()
	{
		return _channelNetAfId;
	}
		
	/*
	 * @return true: if the channel is a Hd Only Channel
	 *  false : otherwise
	 */
	public boolean isHdOnly()
	{
		return _isChannelHd;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 * @param another : Spm channel to  be compared with
	 * comparision is performed on the channel number if the
	 * the channel numbers are in the form 188 or 183.1 .
	 * But if the ChannelNumber format differs the comparision
	 * might be ambigious
	 * @return negative if current channel is less than another
	 * 			0 if current channel is same as another
	 * 			positive if current channel is greater than another
	 */
	@Override
	public int compareTo(SpmChannel another) {
		int retVal = 0;
		// A null other channel, or a null number on either side, compares as equal (0).
		if ( another != null ) {
			String otherChannelNumber = another.GetNumber();
			if ( otherChannelNumber != null && _channelNumber != null ) {
				// Integer math is used only when neither number has a dot. For example, "188"
				// versus "183" gives 5, while "183.1" versus "183" gives 1.
				if ( (true != otherChannelNumber.contains(".")) &&
						(true != _channelNumber.contains(".")) ) {
					// A number that is not numeric, such as "5A", throws NumberFormatException
					// from here or from Float.valueOf.
					int otherChannelNumberInt = Integer.valueOf(otherChannelNumber);
					int myChannelNumberInt = Integer.valueOf(_channelNumber);
					// Plain subtraction gives the distance, not only its sign.
					retVal = myChannelNumberInt - otherChannelNumberInt;
				}
				else {
					float otherChannelNumberFloat = Float.valueOf(otherChannelNumber);
					float myChannelNumberFloat = Float.valueOf(_channelNumber);
					if (myChannelNumberFloat > otherChannelNumberFloat) {
						retVal = 1;
					}
					else if (myChannelNumberFloat < otherChannelNumberFloat) {
						retVal = -1;
					}
					else {
						retVal = 0;
					}
				}
			}
		}
		return retVal;
	}
	
	private String _channelNumber = null;
	private String _channleLogo = null;
	private String _channelCallSign = null;
	private int _channelNetAfId;
	private boolean _isChannelHd = false;
	private boolean _sChannelFav = false;
	private ArrayList<SpmProgram> _programArray = null;
}
