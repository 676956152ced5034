// Stand-in for com.telranix.android.TelraNixCollector of the TelraNix device-data collector SDK
// (not served by Maven): collects a few device properties and hands them, URL-encoded and joined
// with ';', to the first commit's com.telranix.compression.TextCodec (version 1).
package com.telranix.android;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.telranix.compression.CompressionException;
import com.telranix.compression.TextCodec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.TimeZone;

public class TelraNixCollector {
    private static final int CODEC_VERSION = 1;

    private final Context context;

    public TelraNixCollector(Context context) {
        this.context = context;
    }

    /** The compressed device payload. */
    public String collect() throws TelraNixException {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        String[] fields = {
                Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, String.valueOf(Build.VERSION.SDK_INT),
                Locale.getDefault().toString(), TimeZone.getDefault().getID(),
                metrics.widthPixels + "x" + metrics.heightPixels, context.getPackageName()
        };
        try {
            StringBuilder text = new StringBuilder();
            for (String field : fields) {
                if (text.length() > 0) {
                    text.append(';');
                }
                text.append(URLEncoder.encode(field == null ? "" : field, "UTF-8"));
            }
            return TextCodec.compress(text.toString(), CODEC_VERSION);
        } catch (CompressionException | UnsupportedEncodingException e) {
            throw new TelraNixException("Device data could not be collected", e);
        }
    }
}
