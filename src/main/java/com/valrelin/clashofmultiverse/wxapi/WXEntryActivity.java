/*
 * Receives WeChat SDK callbacks for requests and responses. Each entry point looks up the shared
 * PluginWeiXin instance by its registered name and hands it the incoming intent, with this
 * activity as the event handler. onReq brings the game activity forward and onResp forwards the
 * response to the plugin. Both then close this screen.
 */
package com.valrelin.clashofmultiverse.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.caesars.game.Coz2Activity;
import com.caesars.plugin.PluginUtils;
import com.caesars.plugin.PluginWeiXin;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private PluginWeiXin plugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The plugin is kept in a field so onActivityResult can reuse it. If the lookup
            // throws, the field stays null and the catch closes the screen.
            plugin = (PluginWeiXin) PluginUtils.getInstance().getPluginByName("com/caesars/plugin/PluginWeiXin");
            if(plugin == null)
            {
                this.finish();
                return;
            }
            // A false return means the intent was not handled, so the screen closes at once. On
            // true it stays open so onReq or onResp can close it.
            if(!plugin.handleIntent(this.getIntent(), this))
                this.finish();

        } catch (Exception e) {
            e.printStackTrace();
            this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This guards against onCreate having failed before the plugin was stored.
        if(plugin != null)
            plugin.handleIntent(data, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent below return the new intent rather than the
        // launch intent.
        setIntent(intent);
        PluginWeiXin weiXinPlugin = (PluginWeiXin) PluginUtils.getInstance().getPluginByName("com/caesars/plugin/PluginWeiXin");
        if(weiXinPlugin == null)
        {
            finish();
            return;
        }
        weiXinPlugin.handleIntent(getIntent(), this);
        // The screen closes whatever handleIntent returned.
        this.finish();
    }

    @Override
	public void onReq(BaseReq req) {
        Log.e("PluginWeiXin", "onReq");
        try {
            // A failure to start the game activity is ignored so the finish below still runs.
            startActivity(new Intent(this, Coz2Activity.class));
        } catch (Exception e) {
        }
        this.finish();
	}

	@Override
	public void onResp(BaseResp resp) {
        Log.e("PluginWeiXin", "onResp");
        PluginWeiXin weiXinPlugin = (PluginWeiXin) PluginUtils.getInstance().getPluginByName("com/caesars/plugin/PluginWeiXin");
        if(weiXinPlugin != null)
            weiXinPlugin.onResp(resp);
        this.finish();
	}
}
