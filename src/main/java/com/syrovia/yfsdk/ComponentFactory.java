package com.syrovia.yfsdk;

import android.app.Activity;

/**
 * Loads the SDK's parameters from its assets file and makes the channel plugins they name.
 */
public class ComponentFactory {
    private static final String CONFIG_FILE = "yf_sdk_config.properties";
    private static ComponentFactory instance;
    private Activity activity;
    private SDKConfigData sdkConfigData;

    public static ComponentFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        sdkConfigData = new SDKConfigData(SDKTools.getAssetPropConfig(activity, CONFIG_FILE));
    }

    public SDKConfigData getSDKConfigData() {
        return sdkConfigData;
    }

    /**
     * Makes the plugin configured for a kind through its (Activity) constructor.
     *
     * @param type YFSDK.TYPE_GAME or YFSDK.TYPE_PAY
     * @return the plugin, or null when none is configured or it cannot be made
     */
    Object initComponent(int type) {
        String name = sdkConfigData.getString(type == YFSDK.TYPE_GAME ? "game_plugin" : "pay_plugin");
        try {
            return Class.forName(name).getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
