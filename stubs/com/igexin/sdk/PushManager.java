// Stand-in for GeTui's PushManager (com.igexin.sdk, push SDK not served; there is no push server here): records what
// the app tells it (initialisation, its push services, tags, alias) and delivers nothing by itself.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<?> pushService;
    private Class<?> intentService;
    private Tag[] tags = new Tag[0];
    private String alias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushServiceClass) {
        pushService = pushServiceClass;
    }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
        intentService = intentServiceClass;
    }

    /** Replaces the tags of this client; 0 means accepted. */
    public int setTag(Context context, Tag[] tags, String sn) {
        this.tags = tags.clone();
        // Always 0 in this stub; GeTui's SDK returns nonzero codes on rejection.
        return 0;
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    public Class<?> getPushService() {
        return pushService;
    }

    public Class<?> getIntentService() {
        return intentService;
    }

    public Tag[] getTags() {
        return tags.clone();
    }

    public String getAlias() {
        return alias;
    }
}
