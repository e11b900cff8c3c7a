package com.renvito.slingPlayer.spmControl.streaming.hlsPlayer;

import com.renvito.slingPlayer.spmControl.streaming.engine.SpmStreamingEngine;

/**
 * Builds the playlist address SBExoPlayer plays: the box address, port and session id of the
 * running stream put into the URL template.
 */
class SBExoHlsRendererBuilder
{
	private String _urlTemplate = null;

	SBExoHlsRendererBuilder(String aUserAgent, String aUrlTemplate, String aContentId, SBHLSPlayerListener aListener)
	{
		_urlTemplate = aUrlTemplate;
	}

	/**
	 * Engine values are read at each call, so the address follows the current peer and session.
	 * String.replace replaces every occurrence of each placeholder, and a template without one is
	 * returned unchanged.
	 */
	String getUrl()
	{
		SpmStreamingEngine engine = SpmStreamingEngine.getPlayerEngineInstance();
		return _urlTemplate.replace("slingbox_ip", String.valueOf(engine.getPeerIp()))
				.replace("sling_port", String.valueOf(engine.getPeerPort()))
				.replace("sessiond_id", String.valueOf(engine.getSessionId()));
	}
}
