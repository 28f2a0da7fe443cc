/*
 * Drives the video survey screen (ExploreVideoActivity) under Robolectric against a StandInServer:
 * tapping the video button runs the queue and call steps off the main thread, and tests poll until
 * the expected text shows either as a toast or in the screen's checkMessageView. setUp points the
 * app URL at the server and stores a phone number and user id; the skill id on the case decides
 * the outcome, 1001 reaching an agent and 1009 being queued. open keeps the ActivityController so
 * a test can destroy one screen before opening another, and tearDown unregisters and disposes the
 * UwcClient of the last screen before stopping the server.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.android.player.VideoRenderer;
import com.talletia.ngcc.uwc.UwcClientFactory;
import com.talletia.sipphone.android.SipPhoneDriver;
import com.talletia.sipphone.android.SipPhoneState;
import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.c.android.self.entity.RegistInfoEntity;
import com.talrivel.survey.c.android.self.userauth.ServerConfig;
import com.talrivel.survey.c.android.self.util.PrefUtil;
import com.talrivel.survey.client.android.self.app.ChewangwangApp;
import com.talrivel.survey.client.android.self.video.RecordingPolicy;
import com.talrivel.survey.client.android.self.video.UserPhoneService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ExploreVideoActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StandInServer server;
    /**
     * Kept so a test can destroy the current screen before reopening; activity always holds the
     * last one opened.
     */
    private ActivityController<ExploreVideoActivity> controller;
    private ExploreVideoActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(tmp.newFolder());
        ServerConfig.appServerUrl = server.url("/app/");
        PrefUtil.putString("tec_auth_phone", "13800000001");
        PrefUtil.putString("tec_auth_userid", "1001");
    }

    @After
    public void tearDown() {
        // Every test must have called open, since the client is looked up from the last screen and
        // dereferenced here.
        UwcClientFactory.getUwcClient(activity).unregist();
        UwcClientFactory.getUwcClient(activity).dispose();
        server.stop();
    }

    private void open(String skill) {
        RegistInfoEntity carInfo = new RegistInfoEntity();
        carInfo.setCaseNo("C2026001");
        // Only the case number and skill are set on the case passed as "carinfo".
        carInfo.setSkillID(skill);
        controller = Robolectric.buildActivity(ExploreVideoActivity.class,
                new Intent().putExtra("carinfo", carInfo)).setup();
        activity = controller.get();
    }

    private void wifi() {
        // Makes the active network a connected WiFi one; without it the shadow network reads as
        // 2G, which asks for a resolution the shadow camera lacks.
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void waitFor(String text) throws InterruptedException {
        // Up to 500 rounds, about ten seconds; idling comes before the sleep so anything already
        // posted is handled at once.
        for (int i = 0; i < 500 && !shown(text); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(text, shown(text));
    }

    private boolean shown(String text) {
        // Some steps report in checkMessageView instead of a toast, so either counts.
        return ShadowToast.showedToast(text) || text.equals(activity.checkMessageView.getText().toString());
    }

    @Test
    public void videoSurveyReachesAnAgentWithTheCasesSkill() throws Exception {
        open("1001");
        wifi();
        // The click only starts the work; waitFor drives the looper until the agent is reached.
        activity.findViewById(R.id.video_btn).performClick();

        waitFor("排队成功接入坐席");
        // The call proxy URL, service URL and agent id come from the server's answers, and the
        // local number lands in the app state.
        assertEquals(server.url("/was"), activity.webCallProxyUrl);
        assertEquals(server.url("/magw"), activity.ngccServiceUrl);
        assertEquals("95500", activity.agentId);
        assertEquals("0108001", ChewangwangApp.getInstance().getAppState().localNumber);
        // WiFi asks for 720P; Robolectric's back camera has VGA but no 720P preview
        assertEquals(12, RecordingPolicy.getInstance(activity).getResolution());
        assertEquals(6, VideoRenderer.resolution);
    }

    @Test
    public void withoutFreeAgentTheQueuePlaceIsShown() throws Exception {
        open("1009");
        // Robolectric's network reads as 2G: CIF, which its camera lacks, so the screen closes
        activity.findViewById(R.id.video_btn).performClick();
        waitFor("无分辨率支持");
        assertTrue(activity.isFinishing());

        // The first screen closed for lack of a resolution; it is destroyed before the same skill
        // is tried again over WiFi, which queues it second.
        controller.destroy();
        open("1009");
        wifi();
        activity.findViewById(R.id.video_btn).performClick();
        waitFor("您当前排在第2位,预计等待时间为2分钟,请稍候....");
        assertEquals(View.VISIBLE, activity.settingLayout.getVisibility());

        // Cancel hides the settings panel and shows the video_orign view again.
        activity.findViewById(R.id.video_cancle).performClick();
        assertEquals(View.GONE, activity.settingLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_orign).getVisibility());

        // the queue is full now: a phone that is not in it is counted after the two in it
        controller.destroy();
        // A phone and user id not yet in the queue; besides the third place, a queue failure toast
        // also shows.
        PrefUtil.putString("tec_auth_phone", "13800000002");
        PrefUtil.putString("tec_auth_userid", "1002");
        open("1009");
        activity.findViewById(R.id.video_btn).performClick();
        waitFor("您当前排在第3位,预计等待时间为5分钟,请稍候....");
        assertTrue(ShadowToast.showedToast("排队失败"));
    }

    @Test
    public void failedStepsUnregisterOrReportTheNetwork() throws Exception {
        open("1001");
        // Requests under this path fail, so the first step reports the network error.
        ServerConfig.appServerUrl = server.url("/none/");
        activity.findViewById(R.id.video_btn).performClick();
        waitFor("网络异常");

        // Cancel, restore the server URL and switch to a phone number for which binding fails.
        activity.findViewById(R.id.video_cancle).performClick();
        ServerConfig.appServerUrl = server.url("/app/");
        PrefUtil.putString("tec_auth_phone", "13700000000");
        activity.findViewById(R.id.video_btn).performClick();
        waitFor("绑定控件失败");
        // The phone driver returns to NOT_READY on its own thread, so this polls it for about two
        // seconds without idling the looper.
        for (int i = 0; i < 100 && SipPhoneDriver.getState() != SipPhoneState.NOT_READY; i++) {
            Thread.sleep(20);
        }
        assertEquals(SipPhoneState.NOT_READY, SipPhoneDriver.getState());
    }

    @Test
    public void callEndClosesTheCaseAndLeavingStopsThePhoneService() throws Exception {
        open("1001");
        // The release-call broadcast ends the connection: the end message shows, the screen
        // broadcasts ACTION_CASE_STATE_CHANGE and finishes.
        activity.sendBroadcast(new Intent("com.talletia.ngcc.sipphone.release.call"));
        waitFor("连接结束");
        // Index 0 is the release-call broadcast the test just sent through this screen, so the
        // screen's own state change is at index 1, carrying the case number and 1.
        Intent state = shadowOf(activity).getBroadcastIntents().get(1);
        assertEquals("ACTION_CASE_STATE_CHANGE", state.getAction());
        assertEquals("C2026001", state.getStringExtra("dataOne"));
        assertEquals(1, state.getIntExtra("dataTwo", 0));
        assertTrue(activity.isFinishing());

        // Destroying the screen stops UserPhoneService.
        controller.destroy();
        assertEquals(UserPhoneService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void hangingUpOnTheTalkingScreenClosesIt() {
        open("1001");
        // This action closes the screen as soon as the looper runs, with no server work to wait
        // for.
        activity.sendBroadcast(new Intent("BROAD_CAST_SIPPHONE_MY_RELEASE_CALL"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
