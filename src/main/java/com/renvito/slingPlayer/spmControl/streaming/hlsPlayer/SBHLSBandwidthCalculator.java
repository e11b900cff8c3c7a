package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

/**
 * Bandwidth of the HLS downloads: bytes fetched over the time taken, summed since the last stop.
 */
public class SBHLSBandwidthCalculator
{
	private static SBHLSBandwidthCalculator _instance = null;

	private long _bytes = 0;
	private long _millis = 0;

	public static synchronized SBHLSBandwidthCalculator getSBHLSBandwidthCalculator()
	{
		if (null == _instance)
		{
			_instance = new SBHLSBandwidthCalculator();
		}
		return _instance;
	}

	synchronized void addSample(long aBytes, long aMillis)
	{
		_bytes += aBytes;
		_millis += aMillis;
	}

	/**
	 * @return kilobits per second, 0 before any sample.
	 */
	synchronized int getBandwidth()
	{
		int kbps = 0;
		if (_millis > 0)
		{
			// Bits per millisecond equal kilobits per second. For example, 250,000 bytes in 1,000
			// ms gives 2,000,000 / 1,000 = 2000.
			kbps = (int) ((_bytes * 8) / _millis);
		}
		return kbps;
	}

	public synchronized void stopBandwidthCalculation()
	{
		// Zeroing both sums makes getBandwidth return 0 until new samples arrive.
		_bytes = 0;
		_millis = 0;
	}
}
