/*
 * Robolectric tests that drive the SDK plugin through PluginHost exec calls and check the last
 * line the host recorded, which is either the action's callback or a fired event. They cover init
 * success and failure, login, switch and logout, game exit, role data, payment outcomes, the
 * channel lookup, and whether lifecycle calls reach the SDK. XSDK.setPaymentResult steers the
 * payment outcome, and some checks read the XSDK log tag through ShadowLog.
 */
package BrareRix;

import com.gamesdk.sdk.api.XSDK;

import example.PluginHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plugin's SDK actions, sent as the web page sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class BrareRix_2Test {
    /**
     * A complete payment request; a body holding only buyNum is answered with an error, so pay
     * needs these fields.
     */
    private static final String PAY = "{\"buyNum\":1,\"coinNum\":60,\"extension\":\"ext\",\"money\":\"6.00\","
            + "\"currency\":\"CNY\",\"productId\":\"p1\",\"productName\":\"60 gems\",\"productDesc\":\"gems\","
            + "\"gameName\":\"game\",\"roleId\":\"r1\",\"roleLevel\":3,\"roleName\":\"hero\",\"serverId\":\"s1\","
            + "\"serverName\":\"one\",\"vip\":\"0\",\"gameOrderID\":\"o1\",\"payNotifyUrl\":\"http://127.0.0.1/notify\",\"ratio\":10}";
    /**
     * Role data that the test expects to reach doSubmitEnterGameEvent through submitData.
     */
    private static final String ROLE = "{\"dataType\":3,\"roleID\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"3\","
            + "\"serverID\":1,\"serverName\":\"one\",\"moneyNum\":5,\"roleCreateTime\":1,\"roleLevelUpTime\":2,\"vip\":\"0\","
            + "\"roleGender\":1,\"partyID\":\"\",\"partyMasterID\":\"\",\"partyName\":\"\",\"partyMasterName\":\"\"}";

    private PluginHost host;

    @Before
    public void setUp() {
        host = PluginHost.start();
    }

    private String last() {
        List<String> lines = host.lines();
        // Host lines are appended in order, so the last one answers the latest exec; this throws
        // if nothing has been recorded.
        return lines.get(lines.size() - 1);
    }

    private JSONObject lastPayload(String event) throws Exception {
        String line = last();
        assertTrue(line, line.startsWith("event " + event + " "));
        // Fails with the whole line if another event came last, then parses what follows the
        // prefix as the payload.
        return new JSONObject(line.substring(("event " + event + " ").length()));
    }

    private boolean xsdkLogged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XSDK")) {
            // Prefix match, so a log message counts even when details follow the given text.
            if (item.msg.startsWith(msg)) {
                return true;
            }
        }
        return false;
    }

    private void initAndLogin() {
        // The app id 10001 is the one getChannelId later returns as the channel; tests that need a
        // signed-in user start here.
        host.exec("init", "[false,\"10001\",{}]");
        host.exec("login", "[]");
    }

    @Test
    public void initAnswersItsCallback() {
        host.exec("init", "[false,\"10001\",{\"X_SILENT_LOGIN\":\"false\"}]");
        assertEquals("callback init OK {\"onInitResult\":\"星矢SDK初始化成功\"}", last());
    }

    @Test
    public void initAnswersWithoutEnvMetaData() {
        String pkg = host.activity().getPackageName();
        // Removes the ENV meta-data from the package info Robolectric serves, to show that init
        // still succeeds without it.
        shadowOf(host.activity().getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.metaData.remove("ENV");
        host.exec("init", "[false,\"10001\",{}]");
        assertEquals("callback init OK {\"onInitResult\":\"星矢SDK初始化成功\"}", last());
    }

    @Test
    public void initWithAnAppIdThatIsNoChannelFails() {
        host.exec("init", "[false,\"abc\",{}]");
        // The test expects an app id made of letters to give an error callback.
        assertTrue(last(), last().startsWith("callback init ERROR {\"onInitResult\":\"星矢SDK初始化失败"));
    }

    @Test
    public void loginSwitchAndLogoutFireTheirEvents() throws Exception {
        initAndLogin();
        long first = lastPayload("onLoginResult").getLong("userID");
        assertTrue(first > 0);

        host.exec("switchAccount", "[]");
        // A switch must produce a user id different from the first login's.
        assertNotEquals(first, lastPayload("onSwitchAccount").getLong("userID"));

        host.exec("logout", "[]");
        assertEquals("event onLogout \"注销成功\"", last());
    }

    @Test
    public void gameExitFinishesTheActivity() {
        initAndLogin();
        host.exec("gameExit", "[]");
        assertTrue(host.activity().isFinishing());
    }

    @Test
    public void submitDataReachesEnterGameAndAMissingKeyIsAnError() {
        host.exec("init", "[false,\"10001\",{}]");
        host.exec("submitData", "[" + ROLE + "]");
        assertEquals("callback submitData OK \"发送成功\"", last());
        assertTrue(xsdkLogged("doSubmitEnterGameEvent"));

        host.exec("submitData", "[{\"dataType\":3}]");
        assertTrue(last(), last().startsWith("callback submitData ERROR"));
    }

    @Test
    public void payReportsPaidCancelledAndFailed() {
        initAndLogin();
        host.exec("pay", "[" + PAY + "]");
        // Before setPaymentResult is called, pay ends as a failure, and the log must show the game
        // order id as cp_order_id.
        assertEquals("event onPayOrderFail \"支付失败\"", last());
        assertTrue(xsdkLogged("doPayment") && ShadowLog.getLogsForTag("XSDK").toString().contains("cp_order_id=o1"));

        // Result 1 gives success and result 2 gives a cancel; both arrive as events, not as the
        // pay callback.
        XSDK.setPaymentResult(1);
        host.exec("pay", "[" + PAY + "]");
        assertEquals("event onPayOrderSuccess \"\"", last());

        XSDK.setPaymentResult(2);
        host.exec("pay", "[" + PAY + "]");
        assertEquals("event onPayOrderFail \"支付取消\"", last());

        host.exec("pay", "[{\"buyNum\":1}]");
        // Missing fields are answered through the pay callback as an error instead of an event.
        assertEquals("callback pay ERROR \"支付参数不正确\"", last());
    }

    @Test
    public void getChannelIdAnswersTheChannel() {
        host.exec("init", "[false,\"10001\",{}]");
        host.exec("getChannelId", "[]");
        assertEquals("callback getChannelId OK \"10001\"", last());
    }

    @Test
    public void lifecycleReachesTheSdkOnlyAfterInit() {
        host.controller().pause().resume();
        // Before init, a pause and resume must leave no onPause in the XSDK log.
        assertFalse(xsdkLogged("onPause"));

        host.exec("init", "[false,\"10001\",{}]");
        host.controller().pause().resume();
        assertTrue(xsdkLogged("onPause") && xsdkLogged("onResume"));
    }
}
