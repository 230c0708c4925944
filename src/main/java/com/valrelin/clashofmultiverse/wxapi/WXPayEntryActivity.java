/*
 * Receives WeChat SDK callbacks for payment results, following the same lookup-and-forward pattern
 * as the general entry activity. The shared PluginWeiXin instance is found by its registered name
 * and given the incoming intent, with this activity as the event handler. onReq brings the game
 * activity forward. onResp forwards only pay-type responses to the plugin and closes the screen.
 */
package com.valrelin.clashofmultiverse.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.caesars.game.Coz2Activity;
import com.caesars.plugin.PluginUtils;
import com.caesars.plugin.PluginWeiXin;
import com.caesars.plugin.helper.MoYuLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private PluginWeiXin plugin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The plugin is stored in a field, but the other methods here look it up again. If the
            // lookup throws, the catch closes the screen.
            plugin = (PluginWeiXin) PluginUtils.getInstance().getPluginByName("com/caesars/plugin/PluginWeiXin");
            if(plugin == null)
            {
                this.finish();
                return;
            }
            // A false return means nothing will call back, so the screen closes immediately. On
            // true it stays open for onReq or onResp.
            if(!plugin.handleIntent(this.getIntent(), this))
                this.finish();

        } catch (Exception e) {
            e.printStackTrace();
            this.finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent below return this new intent rather than the
        // original launch intent.
        setIntent(intent);
        PluginWeiXin weiXinPlugin = (PluginWeiXin) PluginUtils.getInstance().getPluginByName("com/caesars/plugin/PluginWeiXin");
        if(weiXinPlugin == null)
        {
            finish();
            return;
        }
        weiXinPlugin.handleIntent(getIntent(), this);
        this.finish();
    }

    @Override
    public void onReq(BaseReq req) {
        Log.e("PluginWeiXin", "onReq");
        try {
            // Any failure to start the game activity is swallowed so finish still runs.
            startActivity(new Intent(this, Coz2Activity.class));
        } catch (Exception e) {
        }
        this.finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("PluginWeiXin", "onPayFinish, errCode = " + resp.errCode);
        // Only pay responses reach the plugin and close the screen. A response of any other type
        // is logged with its errCode, and the activity is left open.
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            MoYuLog.i("支付回调");
            Log.e("PluginWeiXin", "onResp");
            PluginWeiXin weiXinPlugin = (PluginWeiXin) PluginUtils.getInstance().getPluginByName("com/caesars/plugin/PluginWeiXin");
            if(weiXinPlugin != null)
                weiXinPlugin.onResp(resp);
            this.finish();

        }
    }
}
