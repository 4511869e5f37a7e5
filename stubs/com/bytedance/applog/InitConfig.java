// Stand-in for RangersAppLog's InitConfig (an analytics service whose SDK is not served whole):
// the app id and channel that AppLog starts with.
package com.bytedance.applog;

public class InitConfig {
    private final String aid;
    private final String channel;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }
}
