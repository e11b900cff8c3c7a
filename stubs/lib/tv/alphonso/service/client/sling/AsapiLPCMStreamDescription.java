package tv.alphonso.service.client.sling;

/**
 * Stand-in for Alphonso's ASAPI client: the layout of LPCM audio.
 */
public class AsapiLPCMStreamDescription
{
	public enum SampleRate { ASAPI_SAMPLE_RATE_32K }

	public enum NumChannels { ASAPI_NUM_CHANNELS_2 }

	public enum BitsPerSample { ASAPI_BITS_PER_SAMPLE_16 }

	public enum Endianess { ASAPI_ENDIANESS_LITTLE_ENDIAN }

	public SampleRate mSampleRate;
	public NumChannels mNumChannels;
	public BitsPerSample mBitsPerSample;
	public Endianess mEndianess;
}
