package com.talletia.ngcc.uwc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.talletia.sipphone.android.message.Message;
import com.talletia.sipphone.android.message.MessageType;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws the time and GPS text of a snapshot onto the picture. The parameter has the SDK's
 * key=value|key=value form with the keys path, time and gps.
 */
public class ImageUtil {

    /**
     * Parsed through the SDK's Message; a missing key gives "".
     */
    private static String getValue(String parameter, String key) {
        return new Message(MessageType.UNKNOWN, parameter).getArgValueAsString(key, "");
    }

    public static String getPictureTime(String parameter) {
        return getValue(parameter, "time");
    }

    public static String getPictureGPS(String parameter) {
        return getValue(parameter, "gps");
    }

    /**
     * Draws time and gps in the lower left corner and saves the picture in place.
     *
     * @return the picture's path, or null when there is no picture to draw on
     */
    public static String drawTextToBitmap(Context context, String parameter, String time,
            String gps) throws IOException {
        String path = getValue(parameter, "path");
        // An empty path means there is no picture. A file that cannot be decoded also gives null
        // and ends here.
        Bitmap source = "".equals(path) ? null : BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        // A decoded bitmap may be immutable and Canvas needs a mutable one, so the text is drawn
        // on this ARGB_8888 copy.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.YELLOW);
        // The text is a twentieth of the picture height and at least 12 px: a 1080-pixel-high
        // picture gets 54.
        paint.setTextSize(Math.max(12, bitmap.getHeight() / 20));
        // The time line sits one line height (1.2 text sizes) above the gps line.
        float line = paint.getTextSize() * 1.2f;
        canvas.drawText(time, 10, bitmap.getHeight() - line - 10, paint);
        canvas.drawText(gps, 10, bitmap.getHeight() - 10, paint);
        FileOutputStream out = new FileOutputStream(path);
        try {
            // Keeps PNG for .png paths. Any other path is written back as JPEG at quality 90, over
            // the original file.
            bitmap.compress(path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return path;
    }
}
