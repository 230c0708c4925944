/*
 * Wraps a WeChat OpenSDK API object. handleIntent passes WeChat's callback intents to a handler,
 * and onResp turns a response into one log line with its type, its error code and, for login
 * responses, the auth code.
 */
package com.caesars.plugin;

import android.content.Context;
import android.content.Intent;

import com.caesars.plugin.helper.MoYuLog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat plugin: reads WeChat's callback intents with the OpenSDK and hands the results to the game.
 */
public class PluginWeiXin {

    private IWXAPI api;

    public PluginWeiXin(Context context) {
        // Passes the application context rather than the given activity, since the plugin stays in
        // the static registry after that activity ends.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
    }

    // True when the intent came from WeChat and was dispatched to the handler's onReq or onResp.
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return api.handleIntent(intent, handler);
    }

    // The game engine that consumes the result is not part of this code: it is reported to the log.
    public void onResp(BaseResp resp) {
        String result = "type = " + resp.getType() + ", errCode = " + resp.errCode;
        if(resp instanceof SendAuth.Resp)
            result += ", code = " + ((SendAuth.Resp) resp).code;
        MoYuLog.i(result);
    }
}
