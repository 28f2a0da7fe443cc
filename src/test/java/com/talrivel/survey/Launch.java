package com.talrivel.survey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivel.survey.c.android.self.entity.RegistInfoEntity;
import com.talrivel.survey.c.android.self.userauth.ServerConfig;
import com.talrivel.survey.c.android.self.util.PrefUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The program's start, not a test (surefire's default names leave it out):
 * {@code mvn -q test -Dtest=Launch [-Dactivity=SimpleName]}. It starts the stand-in servers on
 * 127.0.0.1 and points the app's settings at them, lets Robolectric create the app from the
 * manifest, opens the activity (default: the manifest's launcher), prints the text of its visible
 * views and writes a PNG of the screen to target/launch-SimpleName.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(new File("target/standin-uploads"));
        try {
            ServerConfig.appServerUrl = server.url("/app/");
            ServerConfig.imageBaseUrl = server.url("/images/");
            ServerConfig.uploadUrl = server.url("/upload");
            // the signed-in user: the sign-in screen is not part of this code
            PrefUtil.putString("tec_auth_username", "张三");
            PrefUtil.putString("tec_auth_phone", "13800000001");
            PrefUtil.putString("tec_auth_loginid", "zhangsan");
            PrefUtil.putString("tec_auth_userid", "1001");

            // With no -Dactivity, or an empty one, this is the manifest's launcher intent.
            Intent intent = launchIntent(System.getProperty("activity"));
            // screens that read "carinfo" (the case screen) get case C2026001 of the stand-in's data
            RegistInfoEntity carInfo = new RegistInfoEntity();
            carInfo.setCaseNo("C2026001");
            carInfo.setUuid("uuid-2026001");
            carInfo.setLicenseNo("京A12345");
            carInfo.setUserName("张三");
            carInfo.setDamageDate("2026-12-01 09:30");
            carInfo.setDamagePlace("北京市海淀区中关村大街");
            intent.putExtra("carinfo", carInfo);
            // The class named by the intent must be an Activity, or asSubclass throws
            // ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs work posted during setup, so the printed text and the picture show its results.
            shadowOf(Looper.getMainLooper()).idle();

            View screen = activity.getWindow().getDecorView();
            System.out.println("== " + type.getSimpleName());
            printText(screen);
            // The picture has the decor view's laid-out size. A zero width or height makes
            // createBitmap throw IllegalArgumentException.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            File png = new File("target/launch-" + type.getSimpleName() + ".png");
            FileOutputStream out = new FileOutputStream(png);
            // PNG is lossless, so the quality argument has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("== screen: " + png);
        } finally {
            server.stop();
        }
    }

    /**
     * Picks the first manifest activity whose name ends in "." plus the simple name. An unknown
     * name throws.
     */
    private static Intent launchIntent(String simpleName) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        if (simpleName == null || simpleName.isEmpty()) {
            return pm.getLaunchIntentForPackage(pkg);
        }
        for (ActivityInfo info : pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.endsWith("." + simpleName)) {
                return new Intent().setClassName(pkg, info.name);
            }
        }
        throw new IllegalArgumentException("No activity " + simpleName + " in the manifest");
    }

    /**
     * Walks only shown views, depth first in child order. An empty TextView prints its hint in
     * brackets.
     */
    private static void printText(View view) {
        if (!view.isShown()) {
            return;
        }
        // Buttons and EditTexts are TextViews, so their text is printed too.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
