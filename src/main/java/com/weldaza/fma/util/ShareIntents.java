/*
 * Builds a chooser intent that shares a text message plus a drawable rendered to PNG. The image
 * goes to a new temp file in the cache's shared-images folder and is exposed through FileProvider
 * with the package name plus ".fileprovider" as authority. If that fails, the intent is sent as
 * plain text.
 */
package com.weldaza.fma.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import logging.AppLogger;

public class ShareIntents {

    public static Intent createShareIntent(Context context, String shareMessage, Drawable shareImage) {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

        OutputStream outputStream = null;
        File file;
        File directory;

        try {
            directory = new File(context.getCacheDir() + File.separator + "shared-images");

            if (!directory.exists()) {
                // The mkdir result is ignored. If the folder still doesn't exist, createTempFile
                // throws IOException and the text-only path runs.
                directory.mkdir();
            }

            // createTempFile adds a unique part to the name, so each call leaves a new file in the
            // cache.
            file = File.createTempFile("image", ".png", directory);
            outputStream = new FileOutputStream(file);
            DrawableKt.toBitmap(
                    shareImage,
                    shareImage.getIntrinsicWidth(),
                    shareImage.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888
            ).compress(Bitmap.CompressFormat.PNG, 100, outputStream);

            Uri shareUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            shareIntent.setType("image/png");
        } catch (IOException | SecurityException e) {
            AppLogger.e("Caught exception when trying to share image");

            // EXTRA_TEXT was set before the try, so this path still shares the message.
            shareIntent.setType("text/plain");
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                AppLogger.e("Failed to close output stream");
            }
        }

        return Intent.createChooser(shareIntent, null);
    }

}
