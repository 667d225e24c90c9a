/*
 * Tests settings taken from manifest meta-data and online_config preferences. These cover the pay
 * support flags, the pay status and its toast, and a touch-blocking overlay shown until login.
 * They also cover the limit and block tips, the certification check and exiting. Each test writes
 * its settings with meta or online before or between calls to the pay manager.
 */
package com.common.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsJobsTest extends PayTestBase {

    @Test
    public void payStateAndSettingsComeFromTheManifestAndTheGame() {
        // Written before init, which the test expects to read these flags.
        meta("SupportPay", true);
        meta("supportMsgPay", true);
        meta("isShowBuyPriceMoreThen30", false);
        pay().init(activity);
        assertTrue(PayManagerCom.isSupportPayStatic());
        assertTrue(PayManagerCom.supportMsgPayStatic());
        assertFalse(PayManagerCom.isShowBuyPriceMoreThen30Static());
        assertEquals("2.1", PayManagerCom.getPayVarStatic());
        assertEquals("google", PayManagerCom.getPayChannelStatic("sku.a"));

        // setPayStatusStatic is expected both to keep the status and to toast its message.
        PayManagerCom.setPayStatusStatic(PayManagerCom.ADR_IAP_FAIL, "no money");
        assertEquals(PayManagerCom.ADR_IAP_FAIL, PayManagerCom.getPayStatusStatic());
        await(() -> "no money".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theLoginInterruptTakesAllTouchesUntilLogin() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        pay().init(activity);
        // Without forceLogin and LoginInterrupt, init adds no view over the content.
        assertEquals(0, content.getChildCount());

        meta("forceLogin", 1);
        meta("LoginInterrupt", 1);
        // A second init with both flags set puts the overlay in as the content view's first child.
        pay().init(activity);
        View over = content.getChildAt(0);
        // true means the overlay consumed the touch, so nothing under it receives it.
        assertTrue(over.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        // A failed login leaves the overlay attached; only a successful one removes it.
        pay().onLoginResult(false);
        assertEquals(content, over.getParent());
        pay().onLoginResult(true);
        assertNull(over.getParent());
    }

    @Test
    public void limitedAndBlockedPlayersGetTheirTips() {
        pay().init(activity);
        assertFalse(pay().isLimitPay());
        // isLimitPay is expected to follow the value just written: "1" limits and shows the limit
        // tip, while "-1" limits and shows the block tip.
        online("certification_info", "1");
        assertTrue(pay().isLimitPay());
        await(() -> app.getString(R.string.certification_limit_tips).equals(ShadowToast.getTextOfLatestToast()));
        online("certification_info", "-1");
        assertTrue(pay().isLimitPay());
        await(() -> app.getString(R.string.certification_block_tips).equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(pay().needCertification(false));
        online("GameCert", "3");
        assertTrue(pay().needCertification(false));
        // Starting from -1 shows whether the callback ran; type 0 is expected with these settings.
        int[] skipped = {-1};
        pay().startCertification(type -> skipped[0] = type, 1);
        assertEquals(0, skipped[0]);
    }

    @Test
    public void exitFinishesTheGamesActivities() {
        pay().init(activity);
        pay().exitGame(activity);
        // finish() on the activity sets isFinishing, which is what the assertion reads.
        assertTrue(activity.isFinishing());
    }
}
