package tv.alphonso.service.client.sling;

/**
 * Stand-in for Alphonso's ASAPI client: the audio source to recognise.
 */
public class AsapiSource
{
	public AsapiStreamFormat mFormat;
	public AsapiLPCMStreamDescription mLPCMParams;
	public String mHost;
	public String mZipcode;
	public String mCountry;
	public String mProvider;
	public AsapiContentTimestamp mContentTimestampType;
}
