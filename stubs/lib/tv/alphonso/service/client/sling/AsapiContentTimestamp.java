package tv.alphonso.service.client.sling;

/**
 * Stand-in for Alphonso's ASAPI client: how the source's content times are stamped.
 */
public enum AsapiContentTimestamp
{
	ASAPI_CONTENT_START_TIME_RECEIVED
}
