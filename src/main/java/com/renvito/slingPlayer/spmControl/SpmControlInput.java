/*
 * Describes one input through plain fields that are set one at a time. It also lets the caller
 * switch the box to that input through the shared SpmControlInternal instance. The index and
 * associated index stay at -1 until they are set.
 */
package com.renvito.slingPlayer.spmControl;

/**
 * One video input of the box, as SpmControl.getInputList reports it.
 */
public class SpmControlInput
{
	private int _index = -1;
	private int _inputType = 0;
	private int _deviceType = 0;
	private boolean _tuner = false;
	private String _brandString = null;
	private boolean _disabled = false;
	private int _associatedIndex = -1;
	private boolean _current = false;

	public void setIndex(int aIndex)
	{
		_index = aIndex;
	}

	public int getIndex()
	{
		return _index;
	}

	public int getInputType()
	{
		return _inputType;
	}

	public void setInputType(int aInputType)
	{
		_inputType = aInputType;
	}

	public int getDeviceType()
	{
		return _deviceType;
	}

	public void setDeviceType(int aDeviceType)
	{
		_deviceType = aDeviceType;
	}

	public void setTuner(boolean aTuner)
	{
		_tuner = aTuner;
	}

	public String getBrandString()
	{
		return _brandString;
	}

	public void setBrandString(String aBrandString)
	{
		_brandString = aBrandString;
	}

	public boolean isInputDisabled()
	{
		return _disabled;
	}

	public void setDisabled(boolean aDisabled)
	{
		_disabled = aDisabled;
	}

	public int getAssociatedIndex()
	{
		return _associatedIndex;
	}

	public void setAssociatedIndex(int aAssociatedIndex)
	{
		_associatedIndex = aAssociatedIndex;
	}

	public boolean isCurrent()
	{
		return _current;
	}

	public void setCurrent(boolean aCurrent)
	{
		_current = aCurrent;
	}

	/**
	 * Asks the box to switch to this input; the change completes with ESpmOpInputChange.
	 */
	public void switchToInput()
	{
		// Looked up on every call rather than stored, so the input always goes to whatever control
		// instance exists at that moment.
		SpmControlInternal controlInternal = SpmControlInternal.getControlInstance();
		if (null == controlInternal)
		{
			// Thrown when getControlInstance returns null, so a call made without a control
			// instance fails at once instead of being ignored.
			throw new IllegalStateException();
		}
		// The index goes out unchanged, so an input whose index was never set asks for input -1.
		controlInternal.switchToInput(_index);
	}
}
