/*
 * Game activity whose creation registers a WeChat plugin, built from this activity, in the shared
 * plugin registry.
 */
package com.caesars.game;

import android.app.Activity;
import android.os.Bundle;

import com.caesars.plugin.PluginUtils;
import com.caesars.plugin.PluginWeiXin;

/**
 * The game's activity and the program's start. The game engine that draws in it on a device is
 * not part of this code, so it shows no content of its own.
 */
public class Coz2Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each create registers again, and the new plugin replaces the old one under the same key.
        PluginUtils.getInstance().registerPlugin(new PluginWeiXin(this));
    }
}
