package tv.alphonso.service.client.sling;

/**
 * Stand-in for Alphonso's ASAPI client (served by no registry): audio format of the source.
 */
public enum AsapiStreamFormat
{
	ASAPI_STREAM_FORMAT_AAC,
	ASAPI_STREAM_FORMAT_LPCM
}
