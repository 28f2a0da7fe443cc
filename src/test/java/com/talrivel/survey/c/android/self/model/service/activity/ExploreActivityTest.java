/*
 * Drives the case screen (ExploreActivity) under Robolectric against a local StandInServer whose
 * data lives in a fresh temporary folder, checking what each case status shows and what each
 * service button starts, toasts or broadcasts. Every test builds the screen through open with a
 * case number and status, then taps through click, which idles the main looper so posted work
 * runs. Work done on worker threads is awaited by polling helpers that sleep and idle up to 250
 * times, 20 ms apart (about five seconds), before asserting. setUp points the static
 * ServerConfig.appServerUrl at the server and stores a login id and user id, and several tests
 * repoint that URL under "/none/" to make requests fail.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.ngcc.uwc.UwcClientFactory;
import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.c.android.self.entity.RegistInfoEntity;
import com.talrivel.survey.c.android.self.parser.SelfSingleLossParser;
import com.talrivel.survey.c.android.self.userauth.ServerConfig;
import com.talrivel.survey.c.android.self.util.FileUtil;
import com.talrivel.survey.c.android.self.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ExploreActivityTest {

    /**
     * Gives each test a new folder that is removed afterwards; setUp hands a subfolder of it to
     * the server as its root.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Created in setUp and stopped in tearDown, so each test talks to its own server; its url
     * method builds the addresses the app's requests go to.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(tmp.newFolder());
        // A static field, so it keeps whatever the last test set; each setUp points it back at
        // this test's server before any screen is opened.
        ServerConfig.appServerUrl = server.url("/app/");
        // The case data is matched against this login: C2026001 belongs to it, while C2026003
        // belongs to another login, which is why transferring that case fails below.
        PrefUtil.putString("tec_auth_loginid", "zhangsan");
        PrefUtil.putString("tec_auth_userid", "1001");
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so no server is left running into the next test.
        server.stop();
    }

    /** The case screen for a case of the stand-in's data (C2026001 is zhangsan's). */
    private static ExploreActivity open(String caseNo, int status) {
        // The uuid drops the first character of the case number, so C2026001 gives "uuid-2026001".
        RegistInfoEntity carInfo = new RegistInfoEntity();
        carInfo.setCaseNo(caseNo);
        carInfo.setUuid("uuid-" + caseNo.substring(1));
        carInfo.setCaseStatus(status);
        carInfo.setLicenseNo("京A12345");
        carInfo.setDamagePlace("北京市海淀区");
        // setup() runs create, start and resume, so the views are bound and filled before the
        // screen is returned.
        return Robolectric.buildActivity(ExploreActivity.class, new Intent().putExtra("carinfo", carInfo)).setup().get();
    }

    /**
     * Taps a view, then runs every task queued on the main looper, so handlers that post work or
     * toasts on the main thread have finished; background threads are not awaited here.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while the worker threads run, until the toast shows. */
    private static void waitForToast(String text) throws InterruptedException {
        // Each round sleeps so the worker can progress, then idles the looper so whatever it
        // posted back, such as the toast, is shown; the final assert names the missing text.
        for (int i = 0; i < 250 && !ShadowToast.showedToast(text); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(text, ShadowToast.showedToast(text));
    }

    private static Intent waitForStarted() throws InterruptedException {
        // Same polling on the application's queue of started screens; getNextStartedActivity then
        // removes the intent, returning null if nothing started within about five seconds.
        for (int i = 0; i < 250 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void waitUntilFinishing(Activity activity) throws InterruptedException {
        // Same polling, ending once finish() has been called on the screen.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    /** The step icons' and service buttons' pictures, "-" for none; a lit line adds "+". */
    private static String pictures(Activity activity) {
        // Ten views in order: the three step icons, each followed by its connecting line, then the
        // four service buttons.
        int[] ids = { R.id.stateIconOne, R.id.stateOneLine, R.id.stateIconTwo, R.id.stateTwoLine, R.id.stateIconThree,
                R.id.stateThreeLine, R.id.servicePaiZhao, R.id.serviceShiPin, R.id.servicRenGong, R.id.serviceLiPei };
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            Drawable picture = activity.findViewById(id).getBackground();
            // Lines are plain ColorDrawables: only the color 0xFFC91F22 appends "+", and it is
            // appended with no space, so it sticks to the preceding icon's name.
            if (picture instanceof ColorDrawable) {
                text.append(((ColorDrawable) picture).getColor() == 0xFFC91F22 ? "+" : "");
            } else {
                // Other backgrounds are named by resource entry with "service_" dropped, each
                // after a space; a view with no background reads as "-".
                text.append(' ').append(picture == null ? "-" : activity.getResources()
                        .getResourceEntryName(shadowOf(picture).getCreatedFromResId()).replace("service_", ""));
            }
        }
        // trim drops the space before the first entry, e.g. " state_one_pressed+ state_two_default
        // ..." becomes "state_one_pressed+ state_two_default ...".
        return text.toString().trim();
    }

    @Test
    public void caseScreenShowsTheCaseAndItsStepsAndGivesTheMediaFolder() {
        ExploreActivity activity = open("C2026001", 0);
        assertEquals("C2026001", ((TextView) activity.findViewById(R.id.explore_case_no)).getText().toString());
        assertEquals("京A12345", ((TextView) activity.findViewById(R.id.explore_licenceno)).getText().toString());
        assertEquals("北京市海淀区", ((TextView) activity.findViewById(R.id.explore_damage_place)).getText().toString());
        // At status 0 only the first step is lit, and photo, video and agent are pressed while the
        // claim button is not.
        assertEquals("state_one_pressed+ state_two_default state_three_default pz_pressed sp_pressed rg_pressed lp_default",
                pictures(activity));
        assertEquals(0xFFA50F10, ((TextView) activity.findViewById(R.id.stateIconOneTxt)).getCurrentTextColor());
        assertEquals(0xFF0F0F0F, ((TextView) activity.findViewById(R.id.stateIconTwoTxt)).getCurrentTextColor());
        // The UwcClient for this screen must hold FileUtil.getLocalPath() under "localpath" once
        // the screen has been set up.
        assertEquals(FileUtil.getLocalPath(), UwcClientFactory.getUwcClient(activity).getUWCData().get("localpath"));

        click(activity, R.id.img_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterStatusesLightMoreStepsAndOthersNone() {
        // Status 1 lights two steps and only the agent button; status 8 lights all three and only
        // the claim button; status 5 lights no step and leaves all four buttons without a picture.
        assertEquals("state_one_pressed+ state_two_pressed+ state_three_default pz_default sp_default rg_pressed lp_default",
                pictures(open("C2026001", 1)));
        assertEquals("state_one_pressed+ state_two_pressed+ state_three_pressed+ pz_default sp_default rg_default lp_pressed",
                pictures(open("C2026001", 8)));
        assertEquals("state_one_default state_two_default state_three_default - - - -", pictures(open("C2026001", 5)));
    }

    @Test
    public void photoAndVideoOpenTheSurveysOnlyAtStatusZero() {
        ExploreActivity activity = open("C2026001", 0);
        click(activity, R.id.servicePaiZhao);
        // At status 0 photo starts TakePictureForSelectorCarActivity with the case as "dataOne",
        // and video starts ExploreVideoActivity with it as "carinfo".
        Intent photo = shadowOf(activity).getNextStartedActivity();
        assertEquals(TakePictureForSelectorCarActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("C2026001", ((RegistInfoEntity) photo.getSerializableExtra("dataOne")).getCaseNo());
        click(activity, R.id.serviceShiPin);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExploreVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("C2026001", ((RegistInfoEntity) video.getSerializableExtra("carinfo")).getCaseNo());

        // At status 2 neither tap starts anything; each shows the same toast, two in all.
        activity = open("C2026001", 2);
        click(activity, R.id.servicePaiZhao);
        click(activity, R.id.serviceShiPin);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("已查勘完成,请等待查勘结果", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transferToAnAgentClosesTheCaseScreenOrToastsItsFailure() throws Exception {
        ExploreActivity activity = open("C2026001", 1);
        click(activity, R.id.servicRenGong);
        // The transfer finishes the screen only after the server answers, so the test polls for
        // finishing instead of checking right after the click.
        waitUntilFinishing(activity);
        String caseNo = null;
        // Keeps the case number of the last ACTION_CHANGE_REN_GONG broadcast the app sent.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("ACTION_CHANGE_REN_GONG".equals(sent.getAction())) {
                caseNo = sent.getStringExtra("dataOne");
            }
        }
        assertEquals("C2026001", caseNo);

        activity = open("C2026003", 0); // lisi's case
        click(activity, R.id.servicRenGong);
        waitForToast("转人工失败");
        assertFalse(activity.isFinishing());

        // At status 2 the refusal toast is already shown once click has idled the looper, so no
        // polling is needed.
        click(open("C2026001", 2), R.id.servicRenGong);
        assertEquals("已查勘完成,请等待查勘结果", ShadowToast.getTextOfLatestToast());

        // Clears the earlier failure toast so the next wait can only pass on a new one.
        ShadowToast.reset();
        ServerConfig.appServerUrl = server.url("/none/"); // the request fails
        activity = open("C2026001", 1);
        click(activity, R.id.servicRenGong);
        waitForToast("转人工失败");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void claimOpensTheBillListAndAcceptingItClosesIt() throws Exception {
        // The claim asks the server on a worker thread before starting the bill list, hence
        // waitForStarted; the intent carries the loss data as "dataOne" and the case number as
        // "dataThree".
        click(open("C2026001", 2), R.id.serviceLiPei); // loss state 1
        Intent bills = waitForStarted();
        assertEquals(BillListActivity.class.getName(), bills.getComponent().getClassName());
        assertEquals("C2026001", bills.getStringExtra("dataThree"));
        SelfSingleLossParser.Jsonstr loss = (SelfSingleLossParser.Jsonstr) bills.getSerializableExtra("dataOne");
        assertEquals("左前大灯", loss.getLossSingleSelfDtoList().get(1).getItemName());

        // The bill list is built from the very intent the case screen produced, so it reads the
        // same extras; the loss data holds two items.
        BillListActivity list = Robolectric.buildActivity(BillListActivity.class, bills).setup().get();
        assertEquals(2, ((ListView) list.findViewById(R.id.bill_list)).getAdapter().getCount());
        // Accepting sends a request, then the list finishes and the success toast shows.
        click(list, R.id.bill_ren_ke);
        waitUntilFinishing(list);
        waitForToast("认可成功");
    }

    @Test
    public void lossStateDecidesTheBillListsControlsAndRefusalsToast() throws Exception {
        click(open("C2026002", 8), R.id.serviceLiPei); // loss state 3
        Intent bills = waitForStarted();
        // Loss state 3 starts the list with "dataTwo" false, and the list then hides its accept
        // and reject buttons.
        assertFalse(bills.getBooleanExtra("dataTwo", true));
        BillListActivity list = Robolectric.buildActivity(BillListActivity.class, bills).setup().get();
        assertEquals(View.GONE, list.findViewById(R.id.bill_buttons).getVisibility());

        click(open("C2026003", 2), R.id.serviceLiPei); // no loss state, no items
        waitForToast("正在定损中");
        click(open("C2026404", 2), R.id.serviceLiPei); // unknown to the server
        waitForToast("无此案件");
        // Reset so the next wait proves the direct run shows the toast again.
        ShadowToast.reset();
        // run() executes the thread's body on the test thread; no new thread is started.
        new SingleLossThread(open("C2026404", 2), "C2026404", true).run();
        waitForToast("无此案件");
        // Nothing has started since the bill list taken above, so every refusal here kept to the
        // case screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Statuses 0 and 1 answer the claim button at once, each with its own toast.
        click(open("C2026001", 0), R.id.serviceLiPei);
        assertEquals("请选择查勘方式", ShadowToast.getTextOfLatestToast());
        click(open("C2026001", 1), R.id.serviceLiPei);
        assertEquals("请等待查勘结果", ShadowToast.getTextOfLatestToast());

        ServerConfig.appServerUrl = server.url("/none/"); // the requests fail
        new LossStateThread(open("C2026001", 2), "C2026001").run();
        new SingleLossThread(open("C2026001", 2), "C2026001", true).run();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void refusedRejectionToastsAndKeepsTheBillList() throws Exception {
        click(open("C2026001", 2), R.id.serviceLiPei);
        Intent bills = waitForStarted();
        assertTrue(bills.getBooleanExtra("dataTwo", false));
        // The case number is swapped for one the server doesn't know, so rejecting fails and the
        // list stays open.
        BillListActivity list = Robolectric.buildActivity(BillListActivity.class, bills.putExtra("dataThree", "C2026404"))
                .setup().get();
        click(list, R.id.bill_no_ren_ke);
        waitForToast("不认可失败");
        assertFalse(list.isFinishing());

        // With requests failing, accepting toasts its own failure and the list stays open too.
        ServerConfig.appServerUrl = server.url("/none/"); // the request fails
        click(list, R.id.bill_ren_ke);
        waitForToast("认可失败");
        assertFalse(list.isFinishing());
    }

    @Test
    public void broadcastsShowTheCasesPicturesOrCloseTheCaseScreen() {
        ExploreActivity activity = open("C2026001", 0);
        // The broadcast carries a part type; the screen starts ShowPicImageActivity with its own
        // case number as "dataOne" and that type as "dataTwo", and stays open.
        activity.sendBroadcast(new Intent("ACTION_SHOW_IMAGE_VIEW").putExtra("dataOne", "05"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertNotNull(viewer);
        assertEquals(ShowPicImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("C2026001", viewer.getStringExtra("dataOne"));
        assertEquals("05", viewer.getStringExtra("dataTwo"));
        assertFalse(activity.isFinishing());

        // Each action closes a freshly opened screen; the action is the assertion message so a
        // failure names it.
        String[] closing = { "BROAD_CAST_SIPPHONE_MY_RELEASE_CALL", "ACTION_All_MODEL_UP_TASK_FINISH" };
        for (String action : closing) {
            activity = open("C2026001", 0);
            activity.sendBroadcast(new Intent(action));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(action, activity.isFinishing());
        }
    }
}
