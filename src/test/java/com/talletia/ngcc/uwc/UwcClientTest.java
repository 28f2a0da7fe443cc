/*
 * Runs UwcClient's jobs under Robolectric against a StandInServer serving the /was and /magw
 * endpoints, with the SIP phone driven through SipPhoneJNI.onMessage. setUp gives each test a
 * fresh server and upload folder, points the client at the server, and attaches two collectors: a
 * listener that keeps every message the client delivers, and a java.util.logging handler that
 * keeps each SipPhone log message. The tests judge the client by its return codes, the message
 * types it delivers, and the SipPhone calls named in that log. tearDown undoes setUp in reverse
 * order.
 */
package com.talletia.ngcc.uwc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.android.player.VideoRenderer;
import com.talletia.ngcc.uwc.message.OnMessageListener;
import com.talletia.sipphone.android.SipPhoneDriver;
import com.talletia.sipphone.android.SipPhoneState;
import com.talletia.sipphone.android.jni.SipPhoneJNI;
import com.talletia.sipphone.android.message.Message;
import com.talletia.sipphone.android.message.MessageType;

import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The SDK's jobs through UwcClient as the app calls it, against the stand-in WAS, MAGW and SIP
 * phone.
 */
@RunWith(RobolectricTestRunner.class)
public class UwcClientTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StandInServer server;
    private UwcClient client;
    /**
     * Messages in delivery order. Tests clear the list to look only at what a later step delivers.
     */
    private final List<Message> heard = new ArrayList<Message>();
    /**
     * The message text of each SipPhone log record, used to see which SipPhone calls the client
     * made and with what arguments.
     */
    private final List<String> sipLog = new ArrayList<String>();
    private final OnMessageListener listener = new OnMessageListener() {
        public void onMessage(Message message) {
            heard.add(message);
        }
    };
    private final Handler sipLogHandler = new Handler() {
        public void publish(LogRecord record) {
            sipLog.add(record.getMessage());
        }

        public void flush() {
        }

        public void close() {
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(tmp.newFolder("uploads"));
        client = UwcClientFactory.getUwcClient(RuntimeEnvironment.getApplication());
        // The server URLs are set before any other job.
        assertEquals(0, client.setServerURL(map("wasurl", server.url("/was"), "magwurl", server.url("/magw"))));
        client.addListener(listener);
        Logger.getLogger("com.talletia.sipphone.android.SipPhone").addHandler(sipLogHandler);
    }

    @After
    public void tearDown() {
        // The log handler is removed first so the next test does not collect this test's records.
        // Then the client is unregistered and disposed, and the server is stopped.
        Logger.getLogger("com.talletia.sipphone.android.SipPhone").removeHandler(sipLogHandler);
        client.unregist();
        client.dispose();
        server.stop();
    }

    /**
     * Pairs keys with the values that follow them, so map("a", "1", "b", "2") gives {a=1, b=2}. An
     * odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static HashMap<String, String> map(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private HashMap<String, String> call(String skill) {
        // The call parameters shared by the call tests; only the skill number varies.
        return map("accesscode", "95500", "servicekey", "12", "skillno", skill, "mediatype", "2");
    }

    private List<MessageType> heardTypes() {
        // Runs the main looper for 200 ms of virtual time, so messages posted there reach the
        // listener before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        List<MessageType> types = new ArrayList<MessageType>();
        for (Message message : heard) {
            types.add(message.getType());
        }
        return types;
    }

    @Test
    public void registLogsInWithTheAccountWasGave() {
        assertEquals(0, client.regist(map("uid", "user1", "vcid", "1")));

        assertEquals(SipPhoneState.IDLE, SipPhoneDriver.getState());
        assertEquals(MessageType.NOTIFY_LOGIN_SUCC, heard.get(0).getType());
        // The login message carries a number, and getUWCData's phonenum is that same number with a
        // leading 0.
        assertEquals("108001", heard.get(0).getArg());
        assertEquals("0108001", client.getUWCData().get("phonenum"));
        // The registration hands both SIP server addresses to the SIP phone, as the log shows.
        assertTrue(sipLog.toString(), sipLog.toString().contains("sipserver=127.0.0.1:5060,127.0.0.1:5062"));
    }

    @Test
    public void registFailsWithoutWasUrlOrWhenWasRefuses() {
        // An empty uid gives -2, and an empty WAS URL gives -1. Neither failure registers the
        // phone or delivers a message.
        assertEquals(-2, client.regist(map("uid", "", "vcid", "1")));
        client.setServerURL(map("wasurl", "", "magwurl", server.url("/magw")));
        assertEquals(-1, client.regist(map("uid", "user1", "vcid", "1")));

        assertEquals(SipPhoneState.NOT_READY, SipPhoneDriver.getState());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void unregistEndsRegistrationAndSipListeners() {
        client.regist(map("uid", "user1", "vcid", "1"));
        heard.clear();

        assertEquals(0, client.unregist());
        assertEquals(SipPhoneState.NOT_READY, SipPhoneDriver.getState());
        // After unregist, an event from the SIP phone no longer reaches the listener.
        SipPhoneJNI.onMessage(MessageType.NOTIFY_INCOMING_CALL.getType(), "13800000000");
        assertTrue(heardTypes().isEmpty());
        // WAS no longer knows the terminal
        assertEquals(-2, client.unregist());
    }

    @Test
    public void beginAndCancelCallAgainstMagw() throws Exception {
        assertEquals("999", client.beginCall(call("1001")).get("qresult"));
        // Right after beginCall the cancel gives -5. After a wait of just over 3 seconds it gives
        // 0, and with nothing left to cancel it gives -1.
        assertEquals(-5, client.cancelCall());
        Thread.sleep(3100);
        assertEquals(0, client.cancelCall());
        assertEquals(-1, client.cancelCall());

        // the freed agent takes the next call; the skill's only agent is then busy
        assertEquals("999", client.beginCall(call("1001")).get("qresult"));
        // A second call on the same skill gets "3", and a call without skillno gets "-1".
        assertEquals("3", client.beginCall(call("1001")).get("qresult"));
        HashMap<String, String> noSkill = call("1001");
        noSkill.remove("skillno");
        assertEquals("-1", client.beginCall(noSkill).get("qresult"));
    }

    @Test
    public void sipEventsReachTheAppAsUwcClientSays() {
        client.regist(map("uid", "user1", "vcid", "1"));
        client.beginCall(call("1002"));
        heard.clear();

        // the platform calling back on the dialled number is answered, not shown
        SipPhoneJNI.onMessage(MessageType.NOTIFY_INCOMING_CALL.getType(), "95500");
        // An incoming call from the dialled access code is accepted through SipPhone.acceptCall
        // and never delivered to the app.
        assertTrue(sipLog.contains("SipPhone.acceptCall()"));
        assertTrue(heardTypes().isEmpty());
        // the first CONNECTED after beginCall is held back, later ones pass
        SipPhoneJNI.onMessage(MessageType.NOTIFY_CONNECTED.getType(), "mediatype=2");
        assertTrue(heardTypes().isEmpty());
        SipPhoneJNI.onMessage(MessageType.NOTIFY_CONNECTED.getType(), "mediatype=2");
        assertEquals(MessageType.NOTIFY_CONNECTED, heardTypes().get(0));

        heard.clear();
        SipPhoneJNI.onMessage(MessageType.NOTIFY_INCOMING_CALL.getType(), "13800000000");
        assertEquals(MessageType.NOTIFY_INCOMING_CALL, heardTypes().get(0));
        assertEquals("13800000000", heard.get(0).getArg());

        heard.clear();
        SipPhoneJNI.onMessage(MessageType.NOTIFY_INFO_MSG.getType(), "VCID=12;AGTID=34;INFOMSG=hello");
        // The app receives only the INFOMSG part of the info text.
        assertEquals("hello", heard.get(0).getArg());
        client.sendInfoMsg("reply");
        // The reply reuses the VCID and AGTID of the last info message received.
        assertTrue(sipLog.contains("SipPhone.sendInfoMsg(VCID=12;AGTID=34;INFOMSG=reply)"));
    }

    @Test
    public void videoAndMediaSettings() {
        assertEquals(0, client.setVideoParam(map("resolution", "VGA", "fps", "15")));
        // For "VGA" the test expects a renderer resolution of 6 and the given fps. An empty map
        // gives -1.
        assertEquals(6, VideoRenderer.resolution);
        assertEquals(15, VideoRenderer.fps);
        assertEquals(-1, client.setVideoParam(map()));
        long frames = VideoRenderer.frameCount;
        client.putFrameToEncoder(new byte[16], 90);
        // Each frame passed to the encoder adds one to the renderer's frame count.
        assertEquals(frames + 1, VideoRenderer.frameCount);

        // localpath is read back as it was set. An empty map gives -1.
        assertEquals(0, client.setUWCData(map("localpath", "/sdcard/media")));
        assertEquals("/sdcard/media", client.getUWCData().get("localpath"));
        assertEquals(-1, client.setUWCData(map()));

        assertFalse(client.getCameraSupportPreviewSizes(0).isEmpty());
    }

    @Test
    public void saveInfoToPictureDrawsTimeAndGps() throws Exception {
        File picture = tmp.newFile("snap.jpg");
        // A black 320x240 picture saved as a JPEG, so any drawn text shows up as bright pixels.
        Bitmap blank = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.BLACK);
        FileOutputStream out = new FileOutputStream(picture);
        blank.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        // The info string holds key=value pairs split by "|" for the path, the time and the GPS
        // position.
        assertEquals(0, client.saveInfoToPicture("path=" + picture + "|time=2026-12-12 10:00|gps=116.4,39.9"));
        Bitmap drawn = BitmapFactory.decodeFile(picture.getPath());
        assertNotNull(drawn);
        int bright = 0;
        // Counts pixels whose red value is above 128 in the bottom-left 160x60 block, x 0..159 and
        // y 180..239, where the test expects the text to be drawn.
        for (int x = 0; x < 160; x++) {
            for (int y = 180; y < 240; y++) {
                if (Color.red(drawn.getPixel(x, y)) > 128) {
                    bright++;
                }
            }
        }
        assertTrue("text pixels: " + bright, bright > 20);
        assertEquals(-1, client.saveInfoToPicture(""));
        assertEquals(-1, client.saveInfoToPicture(null));
        // An empty string, a null, and a path to a file that does not exist each give -1.
        assertEquals(-1, client.saveInfoToPicture("path=" + tmp.getRoot() + "/missing.jpg|time=t|gps=g"));
    }
}
