/*
 * Walks the photo survey under Robolectric: the part selector (TakePictureForSelectorCarActivity),
 * the parts screen, the confirm pager, the upload screen and the photo viewer, checking what
 * CasePartRepository stores per part. setUp opens the selector with case C001 as "dataOne";
 * takePhoto plays the camera app by writing a 64×48 red JPEG to the EXTRA_OUTPUT path and then
 * delivering the result, so every stored photo has a known width. Later screens are built from the
 * intents earlier ones start, through next, so they read the same extras. Only the confirm test
 * starts a StandInServer, whose received files land in an uploads folder.
 */
package com.talrivel.survey.c.android.self.model.service.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivel.survey.c.android.self.R;
import com.talrivel.survey.c.android.self.entity.RegistInfoEntity;
import com.talrivel.survey.c.android.self.model.service.dao.CasePartRepository;
import com.talrivel.survey.c.android.self.model.service.model.CaseImageDbModel;
import com.talrivel.survey.c.android.self.model.service.model.CasePartImageDbModel;
import com.talrivel.survey.c.android.self.model.service.model.CasePartVideoDbModel;
import com.talrivel.survey.c.android.self.model.service.model.CaseVideoDbModel;
import com.talrivel.survey.c.android.self.model.service.wight.CasePartView;
import com.talrivel.survey.c.android.self.userauth.ServerConfig;
import com.talrivel.survey.client.android.self.view.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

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
public class PhotoSurveyTest {

    /**
     * Holds the video file made by addVideo and the uploads folder of the confirm test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The case every test works on; other case numbers appear only to check that parts stay per
     * case.
     */
    private final RegistInfoEntity caseModel = new RegistInfoEntity();
    private TakePictureForSelectorCarActivity selector;

    @Before
    public void setUp() {
        caseModel.setCaseNo("C001");
        caseModel.setUuid("uuid-1");
        caseModel.setLicenseNo("京A12345");
        // the case screen starts the selector with the case as "dataOne"
        selector = Robolectric.buildActivity(TakePictureForSelectorCarActivity.class,
                new Intent().putExtra("dataOne", caseModel)).setup().get();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as what a received result or broadcast
        // posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a part and plays the camera app: a JPEG into EXTRA_OUTPUT, then the result. */
    private void takePhoto(View part, int result) throws Exception {
        // The tap must start the camera for a result; its intent carries the file URI the photo is
        // written to.
        part.performClick();
        Intent camera = shadowOf(selector).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The file is written before the result arrives, so it exists when the selector handles
        // the result; with RESULT_CANCELED it is still written but counts nothing.
        FileOutputStream out = new FileOutputStream(output.getPath());
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(selector).receiveResult(camera, result, null);
        idle();
    }

    private static String types(List<CasePartImageDbModel> parts) {
        // Renders each part as its type followed by its photo count, e.g. type "12" with two
        // photos gives "122".
        StringBuilder text = new StringBuilder();
        for (CasePartImageDbModel part : parts) {
            text.append(part.getImageType()).append(part.getList().size()).append(' ');
        }
        return text.toString().trim();
    }

    private <T extends Activity> T next(Class<T> type) {
        // Takes, and so removes, the next intent started anywhere in the app, checks its target
        // class and builds that screen from it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private CaseVideoDbModel addVideo() throws Exception {
        // Creates the case's video part on first use and appends one saved video whose file is an
        // empty clip1.mp4 in the temporary folder.
        CasePartVideoDbModel part = CasePartRepository.getOrCreateVideoPart("C001", "uuid-1", "京A12345");
        CaseVideoDbModel video = new CaseVideoDbModel();
        video.setDataPath(tmp.newFile("clip1.mp4").getPath());
        video.save();
        part.getList().add(video);
        part.save();
        return video;
    }

    @Test
    public void photosCountPerPartExamplesShowAndPartsSortByPriority() throws Exception {
        takePhoto(selector.imageTypeView01, Activity.RESULT_OK);
        takePhoto(selector.imageTypeView12, Activity.RESULT_OK);
        takePhoto(selector.imageTypeView12, Activity.RESULT_OK);
        takePhoto(selector.imageTypeView12, Activity.RESULT_CANCELED); // the camera was left
        // Two accepted shots on 12 plus a canceled one give 2, and a part never shot shows 0.
        assertEquals("引擎盖（1张）", selector.imageTypeView01.getText().toString());
        assertEquals("右后车门（2张）", selector.imageTypeView12.getText().toString());
        assertEquals("左前车门（0张）", selector.imageTypeView02.getText().toString());

        // priority: "14" 1, "12" 3, "01" 5; unknown types first; an existing part is found again
        long id = CasePartRepository.getOrCreateImagePart("C001", "uuid-1", "京A12345", "14").getId();
        assertEquals(id, CasePartRepository.getOrCreateImagePart("C001", "uuid-1", "京A12345", "14").getId());
        CasePartRepository.getOrCreateImagePart("C001", "uuid-1", "京A12345", "99");
        // A part of another case, which must not appear in C001's lists.
        CasePartRepository.getOrCreateImagePart("C002", "uuid-2", "京B00000", "12");
        // Unknown 99 comes first, then 14, 12 and 01 by priority, each with its count; the shown
        // list leaves out the two parts with no photos here.
        assertEquals("990 140 122 011", types(CasePartRepository.findImageParts("C001")));
        assertEquals("122 011", types(CasePartRepository.findShownImageParts("C001")));

        // a long press shows the part's example
        selector.imageTypeView13.performLongClick();
        // The long press starts ImageShowActivity with the part type as "dataOne"; it shows the
        // part's name and its example picture.
        ImageShowActivity example = next(ImageShowActivity.class);
        assertEquals("13", example.getIntent().getStringExtra("dataOne"));
        assertEquals("右前车门", ((TextView) example.findViewById(R.id.textView)).getText().toString());
        ImageView picture = (ImageView) example.findViewById(R.id.showImage);
        assertEquals(R.drawable.service_icon_example_you_qian_che_men,
                shadowOf(picture.getDrawable()).getCreatedFromResId());
        example.findViewById(R.id.imgBack).performClick();
        assertTrue(example.isFinishing());

        // A type with no example shows a generic title and no picture.
        ImageShowActivity unknown = Robolectric.buildActivity(ImageShowActivity.class,
                new Intent().putExtra("dataOne", "1")).setup().get();
        assertEquals("拍照示例", ((TextView) unknown.findViewById(R.id.textView)).getText().toString());
        assertNull(((ImageView) unknown.findViewById(R.id.showImage)).getDrawable());
    }

    @Test
    public void partsScreenFollowsNewDeletedPhotosPartsAndVideos() throws Exception {
        takePhoto(selector.imageTypeView05, Activity.RESULT_OK);
        takePhoto(selector.imageTypeView01, Activity.RESULT_OK);
        addVideo();
        selector.findViewById(R.id.serviceNext).performClick();
        CarPhoneActivity parts = next(CarPhoneActivity.class);
        // Two part views, with 01 laid out before 05 although 05 was shot first; the video is not
        // among them.
        assertEquals(2, parts.partLayout.getChildCount());
        CasePartView part01 = (CasePartView) parts.partLayout.getChildAt(0);
        CasePartView part05 = (CasePartView) parts.partLayout.getChildAt(1);
        assertEquals("01", part01.getCasePartImageDbModel().getImageType());
        ViewGroup thumbnails05 = (ViewGroup) part05.findViewById(R.id.itemImages);

        // a new photo reaches the views of its part
        takePhoto(selector.imageTypeView05, Activity.RESULT_OK);
        assertEquals("拍照成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, thumbnails05.getChildCount());
        assertEquals(1, ((ViewGroup) part01.findViewById(R.id.itemImages)).getChildCount());

        // a deleted photo leaves them
        long photo = part05.getCasePartImageDbModel().getList().get(0).getId();
        parts.sendBroadcast(new Intent("ACTION_PIC_IMAGE_DELETE").putExtra("dataOne", photo));
        idle();
        assertEquals(1, thumbnails05.getChildCount());
        assertEquals(1, part05.getCasePartImageDbModel().getList().size());

        // a tap on a photo asks the case screen to show the part's photos
        thumbnails05.getChildAt(0).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast the app sent is the show request, with the part's type.
        Intent show = sent.get(sent.size() - 1);
        assertEquals("ACTION_SHOW_IMAGE_VIEW", show.getAction());
        assertEquals("05", show.getStringExtra("dataOne"));

        // a deleted part leaves the screen, and its count on the selector drops
        part01.findViewById(R.id.itemDelete).performClick();
        idle();
        assertEquals(1, parts.partLayout.getChildCount());
        assertEquals("引擎盖（0张）", selector.imageTypeView01.getText().toString());
        assertEquals("052", types(CasePartRepository.findShownImageParts("C001")));

        // the video area goes with the case's last video
        assertEquals(View.VISIBLE, parts.videoLayout.getVisibility());
        // Deleting the only video hides the video area and empties the video part.
        parts.videoList.findViewById(R.id.itemDelete).performClick();
        idle();
        assertEquals(View.GONE, parts.videoLayout.getVisibility());
        assertEquals(0, CasePartRepository.findVideoPart("C001").getList().size());
    }

    @Test
    public void confirmUploadsEveryPhotoAndVideoThenClosesTheSurvey() throws Exception {
        // Two photos and one video make the three pages and three uploads checked below.
        takePhoto(selector.imageTypeView01, Activity.RESULT_OK);
        takePhoto(selector.imageTypeView12, Activity.RESULT_OK);
        CaseVideoDbModel video = addVideo();
        selector.findViewById(R.id.serviceNext).performClick();
        CarPhoneActivity parts = next(CarPhoneActivity.class);
        parts.findViewById(R.id.carPhoneNext).performClick();
        // Peeks, without taking, at the confirm intent so a second confirm screen can be built
        // from it later; next then takes it.
        Intent confirmIntent = shadowOf(parts).peekNextStartedActivity();
        ConfirmImageActivity again = next(ConfirmImageActivity.class);
        assertEquals("C001", again.getIntent().getStringExtra("dataOne"));

        ViewPager pager = (ViewPager) again.findViewById(R.id.confirmPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Page 0 holds the first photo, 64 pixels wide like every shot takePhoto makes.
        PhotoView first = (PhotoView) pager.getChildAt(0);
        assertEquals(64, first.getBitmap().getWidth());
        pager.setCurrentItem(2, false);
        idle();
        assertTrue(first.getBitmap().isRecycled()); // the page left was freed
        // The retake button closes this confirm screen.
        again.findViewById(R.id.serviceAgainTxt).performClick();
        assertTrue(again.isFinishing());

        File uploads = tmp.newFolder("uploads");
        StandInServer server = new StandInServer(uploads);
        try {
            // Uploading to this path fails: the upload screen finishes with the failure toast and
            // the video keeps no source id.
            ServerConfig.uploadUrl = server.url("/nowhere");
            ShowConfirmActivity failing = Robolectric.buildActivity(ShowConfirmActivity.class,
                    new Intent().putExtra("dataOne", "C001")).setup().get();
            waitUntilFinishing(failing);
            assertEquals("上传失败，请重新上传", ShadowToast.getTextOfLatestToast());
            assertNull(CaseVideoDbModel.find(CaseVideoDbModel.class, video.getId()).getSourceid());
            ShadowToast.reset();

            // With the upload path, confirming from the last page starts ShowConfirmActivity; once
            // it finishes there is no toast and the confirm, parts and selector screens are all
            // closed.
            ServerConfig.uploadUrl = server.url("/upload");
            ConfirmImageActivity confirm = Robolectric.buildActivity(ConfirmImageActivity.class, confirmIntent).setup().get();
            pager = (ViewPager) confirm.findViewById(R.id.confirmPager);
            pager.setCurrentItem(2, false);
            idle();
            confirm.findViewById(R.id.serviceConfirmBtn).performClick();
            ShowConfirmActivity waiting = next(ShowConfirmActivity.class);
            waitUntilFinishing(waiting);
            assertNull(ShadowToast.getTextOfLatestToast());
            assertTrue(confirm.isFinishing());
            assertTrue(parts.isFinishing());
            assertTrue(selector.isFinishing());
        } finally {
            // In finally so a failed assertion still stops the server.
            server.stop();
        }
        // Each photo file and the video must reach the server under its file name, and each record
        // now holds a source id: the first is non-null and neighbours differ.
        List<String> ids = new ArrayList<String>();
        for (CasePartImageDbModel part : CasePartRepository.findImageParts("C001")) {
            for (CaseImageDbModel image : part.getList()) {
                assertTrue(new File(uploads, new File(image.getDataPath()).getName()).exists());
                ids.add(image.getSourceid());
            }
        }
        ids.add(CaseVideoDbModel.find(CaseVideoDbModel.class, video.getId()).getSourceid());
        assertTrue(new File(uploads, "clip1.mp4").exists());
        assertEquals(3, ids.size());
        assertNotNull(ids.get(0));
        assertNotEquals(ids.get(0), ids.get(1));
        assertNotEquals(ids.get(1), ids.get(2));
    }

    private static void waitUntilFinishing(Activity activity) throws InterruptedException {
        // Same five-second poll as on the case screen, idling so results posted back by the upload
        // are handled.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewerOpensAtTheTypesFirstPhotoAndFreesPagesItLeaves() throws Exception {
        takePhoto(selector.imageTypeView01, Activity.RESULT_OK);
        takePhoto(selector.imageTypeView12, Activity.RESULT_OK);
        takePhoto(selector.imageTypeView12, Activity.RESULT_OK);
        // as the case screen starts it: the case number and a type
        ShowPicImageActivity viewer = Robolectric.buildActivity(ShowPicImageActivity.class,
                new Intent().putExtra("dataOne", "C001").putExtra("dataTwo", "01")).setup().get();
        // Pages follow part priority, 12, 12 then 01, so type 01 opens at page 2 and type 12 at
        // page 0.
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.showPicPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());

        viewer = Robolectric.buildActivity(ShowPicImageActivity.class,
                new Intent().putExtra("dataOne", "C001").putExtra("dataTwo", "12")).setup().get();
        pager = (ViewPager) viewer.findViewById(R.id.showPicPager);
        assertEquals(0, pager.getCurrentItem());
        PhotoView page = (PhotoView) pager.getChildAt(0);
        assertEquals(64, page.getBitmap().getWidth());
        // Jumping to the last page frees page 0's bitmap but not that of the page now shown, the
        // last child.
        pager.setCurrentItem(2, false);
        idle();
        assertTrue(page.getBitmap().isRecycled());
        assertFalse(((PhotoView) pager.getChildAt(pager.getChildCount() - 1)).getBitmap().isRecycled());
    }
}
