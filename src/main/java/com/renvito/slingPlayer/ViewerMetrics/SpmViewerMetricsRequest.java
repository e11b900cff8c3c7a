/*
 * Assembles a viewer metrics HTTP request. Builder's constructor seeds a key/value table with the
 * event, box id, client, OS and member fields, and the chained setters add or overwrite stream,
 * program and ad fields. build() turns the table into an &-joined key=value body and pairs it with
 * a host URL. That URL's path embeds the member id from SpmSacWrapper and a fresh random
 * correlation id, and its host comes from the support config with a built-in fallback. The table
 * lives in the Builder, so each build() call serializes whatever has been set so far, and one
 * Builder can produce several requests.
 */
package com.renvito.slingPlayer.ViewerMetrics;

import android.os.Build;
import android.text.TextUtils;

import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.controlWrapper.SpmSacWrapper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * A single metrics request form a builder class.
 *
 */

public class SpmViewerMetricsRequest {

    /**
     * Private so that instances come only from Builder.build(), which fills both fields directly.
     */
    private SpmViewerMetricsRequest() {
    }

    /**
     * Full request URL: the configured or fallback host followed by the metrics path and its
     * correlationId query.
     */
    private String _hostUrl;
    /**
     * Body of key=value pairs joined by &, in HashMap iteration order rather than the order in
     * which the fields were put.
     */
    private String _requestBody;

    public String getHostUrl() {
        return _hostUrl;
    }

    public String getRequestBody() {
        return _requestBody;
    }

    /**
     * Holds the mutable metrics table; setters return this for chaining, except setUniqueUserId,
     * which returns nothing.
     */
    static class Builder {

        private final Random _random = new Random();
        /**
         * Keyed by metric name; a later put with the same key replaces the earlier value, so
         * calling a setter twice keeps only the last value.
         */
        private Map<String, String> _metricsTable;

        /**
         * Initializes the metrics table
         *
         * @param event  Metrics event of type {@link SpmViewerMetricsConstants.ViewerMetricsEvent}.
         * @param boxId The device Id.
         */
        public Builder(SpmViewerMetricsConstants.ViewerMetricsEvent event, final String boxId) {

            // Rejects a null event, or a null or empty box id, before any table exists, so every
            // Builder starts with the seeded fields.
            if (event==null)
                throw new IllegalStateException("Please Specify a Stream Event");

            if (TextUtils.isEmpty(boxId)) {
                throw new IllegalStateException("Please Specify Box finder ID");
            }

            // The event's value fills both table_name and event.
            _metricsTable = getViewerMetricsTable(event.getValue(), boxId);
        }

        /**
         * Generates the metrics request.
         * @return Viewer Metrics request.
         */
        public SpmViewerMetricsRequest build() {

            SpmViewerMetricsRequest httpRequest = new SpmViewerMetricsRequest();

            SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();

            String memberId = sacWrapper.getMemberId();

            // Drawn fresh on each build() from 0 up to but excluding Integer.MAX_VALUE, so it is a
            // non-negative decimal string and two builds from one Builder get independent ids.
            String correlationId = String.valueOf (_random.nextInt(Integer.MAX_VALUE));

            // The member id goes into the path as is; for member id M and correlation id 42 the
            // path is /retail/vm/members/M/remote/viewer/metrics?correlationId=42.
            String urlRequest = String.format ("/retail/vm/members/%s/remote/viewer/metrics?correlationId=%s", memberId,correlationId);

            // The metrics server comes from config; the built-in host is the fallback.
            String hostUrl = sacWrapper.getConfigParam("support", "viewer-metrics-url", "url");
            // TextUtils.isEmpty covers both a null and an empty result from the config lookup.
            if (TextUtils.isEmpty(hostUrl)) {
                hostUrl = "http://analytics.metrics.example";
            }
            httpRequest._hostUrl = hostUrl + urlRequest;
            // Serialized at build time, so setters called before build() are included and later
            // ones affect only later builds.
            httpRequest._requestBody = getMetricsData();

            return httpRequest;
        }

        private String getMetricsData() {

            StringBuffer buff = new StringBuffer();

            Collection<Map.Entry<String, String>> entry = _metricsTable.entrySet();

            for (Map.Entry<String, String> row : entry) {
                // Each HashMap entry prints as key=value, so a table holding boxID=7 and
                // interval=420 yields &boxID=7&interval=420 in either order.
                buff.append("&").append(row.toString());
            }

            // Drops the leading & of the first pair; the constructor always puts nine entries, so
            // the buffer is never empty here.
            buff.deleteCharAt(0);

            String row = buff.toString();

            return row;
        }

        /**
         * Seeds the fields every request carries; finderId is the box id already checked in the
         * constructor.
         */
        private Map<String, String> getViewerMetricsTable(String event, final String finderId) {

            Map<String, String> table = new HashMap<String,String>();

            table.put("table_name", event);
            table.put("event", event);

            table.put("boxID", finderId);

            // Fixed value sent as the string 420 on every request.
            String interval = String.valueOf(420);

            table.put("interval", interval);

            table.put("client_id", SlingPlayerApplication.getAppInstance().getClientId());

            table.put("client_version", SlingPlayerApplication.getAppInstance().getConfigProductVersion());

            table.put("os_name", "ANDROID");

            table.put("os_version", Build.VERSION.RELEASE);

            SpmSacWrapper sacWrapper = SpmSacWrapper.getSpmSacWrapperInstance();

            // Fetched here for the body; build() fetches the member id again for the URL path.
            String memberId = sacWrapper.getMemberId();

            table.put("member_id", memberId);

            return table;
        }


        /**
         * Whole seconds since the Unix epoch via integer division, e.g. 12345678 ms gives "12345".
         */
        String getCurrentTimeEpoch() {

            long secondsSinceEpoch = System.currentTimeMillis()/1000;

            return String.valueOf(secondsSinceEpoch);
        }

        public Builder setLineupId(final String lineupId) {
            _metricsTable.put("lineupID", lineupId);
            return this;
        }

        public Builder setProgramContentType(final String contentType) {
            _metricsTable.put("contentType", contentType);
            return this;
        }

        public Builder setChannelNumber(final String number) {
            _metricsTable.put("channelNumber", number);
            return this;
        }

        public Builder setChannelName(final String callSign) {
            _metricsTable.put("channelName", callSign);
            return this;
        }

        public Builder setShowTitle(final String title) {
            _metricsTable.put("showTitle", title);
            return this;
        }

        public Builder setEpisodeTitle(final String title) {
            _metricsTable.put("episodeTitle", title);
            return this;
        }

        public Builder setShowTMSID(final String tmsId) {
            _metricsTable.put("showTMSID", tmsId);
            return this;
        }

        public Builder setEpisodeTMSID(final String tmsId) {
            _metricsTable.put("episodeTMSID", tmsId);
            return this;
        }

        public Builder setAiringTime(final String airingTime) {
            _metricsTable.put("airingTime", airingTime);
            return this;
        }

        public Builder setProgramStartTime(final String startTime) {
            _metricsTable.put("programStartTime", startTime);
            return this;
        }

        public Builder setProgramEndTime(final String endTime) {
            _metricsTable.put("programEndTime", endTime);
            return this;
        }

        public Builder setTimeElapsed(final String timeElapsed) {
            _metricsTable.put("timeElapsed", timeElapsed);
            return this;
        }

        public Builder setSessionId(final String sessionId) {
            _metricsTable.put("session_id", sessionId);
            return this;
        }

        /**
         * true is stored as LAN and false as WAN under wan_lan.
         */
        public Builder setWANorLAN(boolean lan) {
            String s = lan ? "LAN" : "WAN";
            _metricsTable.put("wan_lan", s);
            return this;
        }

        public Builder setClientWanIp(final String clientWanIp) {
            _metricsTable.put("client_wan_ip", clientWanIp);
            return this;
        }

        public Builder setSlingBoxWanIp(final String slingBoxWanIp) {
            _metricsTable.put("sb_wan_ip", slingBoxWanIp);
            return this;
        }

        public Builder setCurrentTime(final String currentTime) {

            _metricsTable.put("currentTime", currentTime);
            return this;
        }

        public Builder setAdInfo(final String adTitle, final String adBrand, final String googleAdsId) {

            // If either the title or the brand is null or empty, only isAd=false is written and
            // any adTitle, adBrand and adID put by an earlier call stay in the table; otherwise
            // all four keys are set and googleAdsId is stored without a check.
            if (TextUtils.isEmpty(adTitle) || TextUtils.isEmpty(adBrand)) {
                _metricsTable.put("isAd", Boolean.toString(false));
            } else {
                _metricsTable.put("isAd", Boolean.toString(true));
                _metricsTable.put("adTitle", adTitle);
                _metricsTable.put("adBrand", adBrand);
                _metricsTable.put("adID", googleAdsId);
            }

            return this;
        }

        /**
         * Sets the unique user id.
         * @param uuid Unique Player Id.
         */
        public void setUniqueUserId(String uuid) {

            // Stores unique_user only for a non-null, non-empty uuid; otherwise the table is left
            // unchanged.
            if (TextUtils.isEmpty(uuid)) {

            } else if (TextUtils.isEmpty(uuid)) {

            } else {
            _metricsTable.put("unique_user", uuid);
            }
        }

    }


}
