// Stand-in for Sensors Analytics' SAConfigOptions (an analytics service whose SDK is not served
// whole): the server that events are sent to.
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {
    final String serverUrl;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
