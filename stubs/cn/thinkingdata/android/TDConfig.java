/*
 * Stand-in for the ThinkingData analytics SDK's configuration (the SDK is not served): the app id,
 * the server URL and the mode, one config per app id.
 */
package cn.thinkingdata.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TDConfig {
    public enum ModeEnum {
        NORMAL, DEBUG, DEBUG_ONLY
    }

    private static final Map<String, TDConfig> instances = new HashMap<>();

    final String appId;
    final String serverUrl;
    ModeEnum mode = ModeEnum.NORMAL;

    private TDConfig(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static synchronized TDConfig getInstance(Context context, String appId, String serverUrl) {
        TDConfig config = instances.get(appId);
        if (config == null) {
            config = new TDConfig(appId, serverUrl);
            instances.put(appId, config);
        }
        return config;
    }

    public void setMode(ModeEnum mode) {
        // Only logged here; ThinkingData's debug modes change how records are sent.
        this.mode = mode;
    }
}
