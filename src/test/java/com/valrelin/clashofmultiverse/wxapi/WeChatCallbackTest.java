/*
 * Drives the WeChat entry activities under Robolectric the way WeChat would: a response or request
 * is serialised, sent with WeChat's SDK sender, and the started intent is launched on an entry
 * activity. Each test checks whether the activity finishes and what reaches the MoYuLog tag. The
 * @Before step creates the game activity so that the plugin is registered first.
 */
package com.valrelin.clashofmultiverse.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.caesars.game.Coz2Activity;
import com.caesars.plugin.PluginUtils;
import com.caesars.plugin.PluginWeiXin;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Also refills the registry that nothingReportedWithoutWeChatIntentOrPlugin empties.
     */
    @Before
    public void startGame() {
        Robolectric.buildActivity(Coz2Activity.class).create();
    }

    private Intent send(Class<?> target, Bundle bundle) {
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // WeChat's side: its SDK's sender starts the target with the bundle.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = target.getName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // Robolectric records the started activity instead of running it, so the intent is fetched
        // here and then launched by start.
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent result(Class<?> target, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return send(target, bundle);
    }

    private Intent login(Class<?> target) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode keeps its default of 0, which gives the "errCode = 0" that
        // loginResultReachesGame expects.
        resp.code = "c0de";
        return result(target, resp);
    }

    private static Activity start(Class<? extends Activity> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).create().get();
    }

    private static List<ShadowLog.LogItem> reports() {
        // Robolectric resets this log for each test, so indexes count from the test's first
        // report.
        return ShadowLog.getLogsForTag("MoYuLog");
    }

    @Test
    public void gameStartRegistersWeChatPlugin() {
        assertTrue(PluginUtils.getInstance().getPluginByName("com/caesars/plugin/PluginWeiXin") instanceof PluginWeiXin);
    }

    @Test
    public void loginResultReachesGame() {
        assertTrue(start(WXEntryActivity.class, login(WXEntryActivity.class)).isFinishing());
        // Type 1 is what the SendAuth response reports, and the code part appears because onResp
        // appends it for SendAuth.Resp.
        assertEquals("type = 1, errCode = 0, code = c0de", reports().get(0).msg);
    }

    @Test
    public void requestFromWeChatOpensGame() {
        for (Class<? extends Activity> type : new Class[] {WXEntryActivity.class, WXPayEntryActivity.class}) {
            ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
            req.message = new WXMediaMessage();
            Bundle bundle = new Bundle();
            req.toBundle(bundle);
            assertTrue(start(type, send(type, bundle)).isFinishing());
            // A request from WeChat, as opposed to a response, leads each entry activity to start
            // the game activity and close.
            assertEquals(Coz2Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void onlyPayResultsPassThePayActivity() {
        PayResp pay = new PayResp();
        pay.errCode = -2;
        assertTrue(start(WXPayEntryActivity.class, result(WXPayEntryActivity.class, pay)).isFinishing());
        // The formatted pay result is the second report, and since a PayResp is not a
        // SendAuth.Resp, nothing follows errCode.
        assertEquals("type = 5, errCode = -2", reports().get(1).msg);
        // A login response sent to the pay activity leaves it open and adds no report, so the
        // count stays at 2.
        assertFalse(start(WXPayEntryActivity.class, login(WXPayEntryActivity.class)).isFinishing());
        assertEquals(2, reports().size());
    }

    @Test
    public void resultReachesOpenActivity() {
        Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().newIntent(login(WXEntryActivity.class))
                .get().onActivityResult(0, 0, login(WXEntryActivity.class));
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).create().newIntent(result(WXPayEntryActivity.class, new PayResp()));
        // 4 = one report each for the login results given by newIntent and by onActivityResult,
        // plus the two reports a pay result yields, as in onlyPayResultsPassThePayActivity.
        assertEquals(4, reports().size());
    }

    @Test
    public void nothingReportedWithoutWeChatIntentOrPlugin() throws Exception {
        assertTrue(start(WXEntryActivity.class, new Intent()).isFinishing());
        assertTrue(start(WXPayEntryActivity.class, new Intent()).isFinishing());
        // The registry field is private, so reflection is used to empty it for the no-plugin case.
        Field plugins = PluginUtils.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        ((Map<?, ?>) plugins.get(PluginUtils.getInstance())).clear();
        assertTrue(start(WXEntryActivity.class, login(WXEntryActivity.class)).isFinishing());
        assertTrue(start(WXPayEntryActivity.class, login(WXPayEntryActivity.class)).isFinishing());
        // Empty intents, and results arriving with no registered plugin, both end the activity
        // without any report.
        assertTrue(reports().isEmpty());
    }
}
