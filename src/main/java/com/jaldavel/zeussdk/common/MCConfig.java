package com.jaldavel.zeussdk.common;

import android.content.Context;

import com.jaldavel.zeussdk.utils.MCLogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings, read once from the asset file mc_config.properties.
 */
public class MCConfig {
    public static final String CONFIG_FILE = "mc_config.properties";
    private static MCConfig instance;
    final Properties settings = new Properties();

    public static MCConfig getInstance() {
        if (instance == null) {
            instance = new MCConfig();
        }
        return instance;
    }

    public void load(Context context) {
        if (!settings.isEmpty()) {
            return;
        }
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            settings.load(in);
        } catch (IOException e) {
            MCLogUtil.e("MCConfig", "cannot read " + CONFIG_FILE + ": " + e);
        }
    }

    /** Key that signs each request. */
    public String getMCHKEY() {
        return settings.getProperty("mch_key", "");
    }

    /** Address of the SDK's server, ending with "/". */
    public String getServerUrl() {
        return settings.getProperty("server_url", "");
    }

    public String getGameInfoUrl() {
        return settings.getProperty("game_info_url", "");
    }

    public boolean isNeedVulkan() {
        return Boolean.parseBoolean(settings.getProperty("need_vulkan", "false"));
    }
}
