/*
 * Wraps the ThinkingData analytics SDK behind the EventTracker interface as one shared instance.
 * init builds the config from app id and server URL, switches to debug mode and track logging when
 * asked, obtains the shared SDK object and turns on automatic reporting of install, start, end,
 * screen view and crash events. Every tracking and user-property method forwards to that SDK
 * object and does nothing while it is still null, that is before init.
 */
package com.lansaren.opensdk.core.base;

import android.content.Context;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.TDFirstEvent;
import cn.thinkingdata.android.TDUpdatableEvent;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.lansaren.opensdk.common.event.EventTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TAEventTracker implements EventTracker {

    /**
     * Created with the class, so getInstance never returns null; the private constructor keeps
     * this the only instance.
     */
    private static TAEventTracker instance = new TAEventTracker();

    /**
     * Set only at the end of init, after auto tracking is enabled.
     */
    private boolean init;
    private ThinkingAnalyticsSDK mSDK;

    public static TAEventTracker getInstance() {
        return instance;
    }

    private TAEventTracker() {
    }

    /**
     * Null until init has run.
     */
    public ThinkingAnalyticsSDK getSDK() {
        return mSDK;
    }

    public void init(Context context, String appId, String url, boolean debug) {
        TDConfig config = TDConfig.getInstance(context,appId,url);
        // When debug is false the mode stays at the config's own default.
        if (debug) config.setMode(TDConfig.ModeEnum.DEBUG);

        // The methods below test this field, not the init flag, to decide whether to forward.
        mSDK = ThinkingAnalyticsSDK.sharedInstance(config);

        // 打印内部日志信息
        ThinkingAnalyticsSDK.enableTrackLog(debug);

        // 自动上报事件选择
        List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
        mSDK.enableAutoTrack(eventTypeList);

        init = true;
    }

    public boolean isInit() {
        return init;
    }

    /**
     * The logging switch is static on the SDK class, but it is only changed once an instance
     * exists.
     */
    public void enableTrackLog(boolean enable) {
        if (mSDK != null) {
            ThinkingAnalyticsSDK.enableTrackLog(enable);
        }
    }

    @Override
    public void track(String eventName) {
        if (mSDK != null) {
            mSDK.track(eventName);
        }
    }

    @Override
    public void track(String eventName, JSONObject properties) {
        if (mSDK != null) {
            mSDK.track(eventName, properties);
        }
    }

    @Override
    public void timeEvent(String eventName) {
        if (mSDK != null) {
            mSDK.timeEvent(eventName);
        }
    }

    @Override
    public void trackFirst(String eventName, JSONObject properties) {
        if (mSDK != null) {
            mSDK.track(new TDFirstEvent(eventName, properties));
        }
    }

    /**
     * eventId goes into the updatable event so the SDK can tie this report to the earlier one with
     * the same id.
     */
    @Override
    public void trackUpdate(String eventName, JSONObject properties, String eventId) {
        if (mSDK != null) {
            mSDK.track(new TDUpdatableEvent(eventName, properties, eventId));
        }
    }

    @Override
    public void login(String accountId) {
        if (mSDK != null) {
            mSDK.login(accountId);
        }
    }

    @Override
    public void logout() {
        if (mSDK != null) {
            mSDK.logout();
        }
    }

    @Override
    public void identify(String distinctId) {
        if (mSDK != null) {
            mSDK.identify(distinctId);
        }
    }

    @Override
    public void user_set(JSONObject properties) {
        if (mSDK != null) {
            mSDK.user_set(properties);
        }
    }

    @Override
    public void user_setOnce(JSONObject properties) {
        if (mSDK != null) {
            mSDK.user_setOnce(properties);
        }
    }

    @Override
    public void user_add(JSONObject properties) {
        if (mSDK != null) {
            mSDK.user_add(properties);
        }
    }

    @Override
    public void user_append(JSONObject properties) {
        if (mSDK != null) {
            mSDK.user_append(properties);
        }
    }

    @Override
    public void user_add(String key, Number value) {
        if (mSDK != null) {
            mSDK.user_add(key, value);
        }
    }

    @Override
    public void user_delete() {
        if (mSDK != null) {
            mSDK.user_delete();
        }
    }

    /**
     * The varargs array is passed on as one array; a call with no names passes an empty array.
     */
    @Override
    public void user_unset(String... properties) {
        if (mSDK != null) {
            mSDK.user_unset(properties);
        }
    }

    @Override
    public void setSuperProperties(JSONObject properties) {
        if (mSDK != null) {
            mSDK.setSuperProperties(properties);
        }
    }

    public void trackAppInstall() {
        if (mSDK != null) {
            mSDK.trackAppInstall();
        }
    }
}
