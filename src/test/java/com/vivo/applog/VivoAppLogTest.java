package com.vivo.applog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.vivo.applog.game.GameReportUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VivoAppLogTest {

    /** The calls VivoControl makes (init with "" + VIVO_SRC_ID, register, pay) reach the core. */
    @Test
    public void channelControlCallsReachCore() {
        InitConfig config = new InitConfig.Builder().setSrcId("" + null).create();
        VivoAppLog.init(RuntimeEnvironment.getApplication(), config);
        assertSame(config, AppLogCore.getInstance().getConfig());
        assertEquals("null", ((InitConfig) AppLogCore.getInstance().getConfig()).getSrcId());

        GameReportUtil.onEventRegister();
        GameReportUtil.onEventPurchase(6 * 100, "solsavio-ORD7", true);

        List<AppLogCore.Received> events = AppLogCore.getInstance().getEvents();
        AppLogCore.Received reg = events.get(events.size() - 2);
        AppLogCore.Received pay = events.get(events.size() - 1);
        assertEquals("888888", reg.appId);
        assertEquals("REGISTER", reg.eventId);
        assertEquals(102, reg.eventType);
        assertEquals(0, reg.params.size());
        assertEquals("PURCHASE", pay.eventId);
        assertEquals("600", pay.params.get("value"));
        assertEquals("solsavio-ORD7", pay.params.get("channelName"));
        assertEquals("true", pay.params.get("isSuccessful"));
    }
}
