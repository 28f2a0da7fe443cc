/*
 * Drives UserPhoneService with SIP events sent through SipPhoneJNI.onMessage, then checks which
 * screens start, which broadcasts go out and which SipPhone calls show up in a captured log. setUp
 * registers a UwcClient against a fresh StandInServer, copies the phone number it got into the app
 * state, creates the service and attaches a log handler; tearDown undoes these steps in reverse.
 * SipPhone actions are seen only as log message text, so assertions match exact strings. Each
 * event is followed by 200 ms of main-looper time so work the service posts takes effect before
 * the checks.
 */
package com.talrivel.survey.client.android.self.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.android.player.VideoRenderer;
import com.talletia.ngcc.uwc.UwcClient;
import com.talletia.ngcc.uwc.UwcClientFactory;
import com.talletia.sipphone.android.jni.SipPhoneJNI;
import com.talletia.sipphone.android.message.MessageType;
import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.client.android.self.app.ChewangwangApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The phone service's handling of the SIP side's events, played through SipPhoneJNI.onMessage, and
 * the ringing and talking screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPhoneServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Taken from the application already created for the run; the service and screens share its
     * state, such as localNumber.
     */
    private final ChewangwangApp app = ChewangwangApp.getInstance();
    /**
     * Logger named for the SipPhone class; each record's message is appended to sipLog, which is
     * how tests see calls such as acceptCall.
     */
    private final Logger sipLogger = Logger.getLogger("com.talletia.sipphone.android.SipPhone");
    private final List<String> sipLog = new ArrayList<String>();
    /**
     * flush and close do nothing because records go straight into the in-memory list.
     */
    private final Handler sipLogHandler = new Handler() {
        public void publish(LogRecord record) {
            sipLog.add(record.getMessage());
        }

        public void flush() {
        }

        public void close() {
        }
    };
    private StandInServer server;
    private UwcClient client;
    private ServiceController<UserPhoneService> service;

    @Before
    public void setUp() throws Exception {
        // A new temporary folder per test keeps files from different tests apart.
        server = new StandInServer(tmp.newFolder());
        client = UwcClientFactory.getUwcClient(app);
        HashMap<String, String> settings = new HashMap<String, String>();
        settings.put("wasurl", server.url("/was"));
        settings.put("magwurl", server.url("/magw"));
        // The same map is passed on to regist, so it still holds the URL keys alongside uid and
        // vcid.
        client.setServerURL(settings);
        settings.put("uid", "13800000000");
        settings.put("vcid", "1");
        client.regist(settings);
        // a call the MAGW cannot take leaves no outgoing call pending from earlier tests
        settings.put("accesscode", "95500");
        settings.put("servicekey", "12");
        settings.put("skillno", "1009");
        client.beginCall(settings);
        // localNumber comes from the phonenum held by the client after registration; the
        // own-number test depends on it matching the caller it plays.
        app.getAppState().localNumber = client.getUWCData().get("phonenum");
        service = Robolectric.buildService(UserPhoneService.class).create();
        // Attached after the rest of set-up, so sipLog holds only what the tests themselves cause.
        sipLogger.addHandler(sipLogHandler);
    }

    @After
    public void tearDown() {
        // The Logger is shared by name across tests, so without removing the handler earlier
        // tests' lists would keep receiving records.
        sipLogger.removeHandler(sipLogHandler);
        service.destroy();
        client.unregist();
        client.dispose();
        server.stop();
    }

    /**
     * Events enter through the JNI callback with the type's numeric code; the 200 ms idle runs
     * main-thread work due within that time.
     */
    private void play(MessageType type, String arg) {
        SipPhoneJNI.onMessage(type.getType(), arg);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Counts all broadcasts with this action since the test began, so expected values grow, e.g. 1
     * then 2 after two CONNECTED events.
     */
    private int broadcasts(String action) {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            count += action.equals(intent.getAction()) ? 1 : 0;
        }
        return count;
    }

    /**
     * Pops the next started activity and fails unless it is of the given class; if none was
     * started, the null intent throws NullPointerException instead.
     */
    private Intent started(Class<?> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void ownNumberIsAnsweredAtOnceWithARecordFile() {
        play(MessageType.NOTIFY_INCOMING_CALL, "0108001");
        // No ringing screen starts for the own number; the last two log lines must be a record
        // file named with 17 digits and .mp4, then acceptCall.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(sipLog.toString(), sipLog.get(sipLog.size() - 2).matches("SipPhone.setRecordFile\\(\\d{17}\\.mp4\\)"));
        assertEquals("SipPhone.acceptCall()", sipLog.get(sipLog.size() - 1));

        // The first CONNECTED opens CallingActivity with the media type as an extra and also
        // broadcasts the type.
        play(MessageType.NOTIFY_CONNECTED, "2");
        assertEquals("2", started(CallingActivity.class).getStringExtra("mediatype"));
        assertEquals(1, broadcasts("com.talletia.ngcc.sipphone.media.type"));
        // a later CONNECTED only tells the media type
        play(MessageType.NOTIFY_CONNECTED, "2");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(2, broadcasts("com.talletia.ngcc.sipphone.media.type"));
    }

    @Test
    public void otherCallerRingsAndAnswerOpensTheTalkingScreen() {
        play(MessageType.NOTIFY_INCOMING_CALL, "13900000009");
        // The ringing screen is built from the very intent the service started, so it sees the
        // caller it was given.
        RingCallActivity ringing = Robolectric.buildActivity(RingCallActivity.class,
                started(RingCallActivity.class)).setup().get();
        assertEquals("13900000009", ((TextView) ringing.findViewById(R.id.ring_caller)).getText().toString());
        ringing.findViewById(R.id.ring_answer).performClick();
        assertTrue(sipLog.contains("SipPhone.acceptCall()"));
        assertTrue(ringing.isFinishing());

        play(MessageType.NOTIFY_CONNECTED, "2");
        started(CallingActivity.class);
    }

    @Test
    public void rejectOrPeerHangupClosesTheRingingScreen() {
        play(MessageType.NOTIFY_INCOMING_CALL, "13900000009");
        Intent ring = started(RingCallActivity.class);
        RingCallActivity ringing = Robolectric.buildActivity(RingCallActivity.class, ring).setup().get();
        ringing.findViewById(R.id.ring_reject).performClick();
        assertTrue(sipLog.contains("SipPhone.rejectCall()"));
        assertTrue(ringing.isFinishing());

        // A second ringing screen from the same intent shows that a peer cancel alone finishes it;
        // after reject, cancel and hang-up two release broadcasts are expected in all.
        ringing = Robolectric.buildActivity(RingCallActivity.class, ring).setup().get();
        play(MessageType.NOTIFY_PEER_CANCELED, "");
        assertTrue(ringing.isFinishing());
        play(MessageType.NOTIFY_PEER_HANGUP, "");
        assertEquals(2, broadcasts("com.talletia.ngcc.sipphone.release.call"));
    }

    @Test
    public void talkingScreenSendsThePreviewShowsInfoAndHangsUp() {
        // CallingActivity is launched directly with the media type extra, without any SIP event.
        CallingActivity talking = Robolectric.buildActivity(CallingActivity.class,
                new Intent().putExtra("mediatype", "2")).setup().get();
        assertEquals("2", ((TextView) talking.findViewById(R.id.calling_mediatype)).getText().toString());
        SurfaceView preview = (SurfaceView) talking.findViewById(R.id.calling_preview);
        // Robolectric creates no real surface, so each registered callback is told surfaceCreated
        // by hand before the camera's preview callback is invoked.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // VideoRenderer.frameCount grows by one per putFrameToEncoder call, so a single preview
        // frame must add exactly one.
        long frames = VideoRenderer.frameCount;
        shadowOf(talking.camera).invokePreviewCallback(new byte[16]);
        assertEquals(frames + 1, VideoRenderer.frameCount);

        // Each message's INFOMSG part is appended to the info text with a trailing newline, in
        // arrival order.
        play(MessageType.NOTIFY_INFO_MSG, "VCID=1;AGTID=7001;INFOMSG=请拍车头");
        play(MessageType.NOTIFY_INFO_MSG, "VCID=1;AGTID=7001;INFOMSG=请拍车尾");
        assertEquals("请拍车头\n请拍车尾\n", ((TextView) talking.findViewById(R.id.calling_info)).getText().toString());

        // Hanging up must log hungupAndBye, send the user's own release broadcast once and finish
        // the screen.
        talking.findViewById(R.id.calling_hangup).performClick();
        assertTrue(sipLog.contains("SipPhone.hungupAndBye()"));
        assertEquals(1, broadcasts("BROAD_CAST_SIPPHONE_MY_RELEASE_CALL"));
        assertTrue(talking.isFinishing());
    }

    @Test
    public void resetIsBroadcastAndOptionTimeoutToasts() {
        // Reset is passed on as a broadcast, while an option timeout is shown as a toast instead.
        play(MessageType.NOTIFY_RESET, "");
        assertEquals(1, broadcasts("com.talletia.ngcc.sipphone.info.reset"));
        play(MessageType.NOTIFY_OPTION_TIMEOUT, "");
        assertEquals("检测到Option链路超时", ShadowToast.getTextOfLatestToast());
    }
}
