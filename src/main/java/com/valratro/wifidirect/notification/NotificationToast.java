/*
 * Shows short or long toasts from any thread, optionally with the whole text in one color. The
 * text is styled on the caller's thread, and the Toast is made and shown in a runnable posted to
 * the main looper, so code on background threads such as the network listeners can call it.
 */
package com.valratro.wifidirect.notification;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

/**
 * Toasts that may be asked for from any thread; they are shown on the main thread.
 */
public class NotificationToast {

    public static void showToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT, 0);
    }

    public static void showLongToast(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG, 0);
    }

    public static void showRedToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT, Color.RED);
    }

    public static void showLongGreenToast(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG, Color.GREEN);
    }

    // color 0 keeps the default text color
    private static void show(final Context context, String message, final int duration, int color) {
        final SpannableString text = new SpannableString(message);
        // The span runs from 0 to the text length, so every character takes the color.
        if (color != 0)
            text.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }
}
