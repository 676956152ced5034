// Plain stand-in for the TelraNix device-data collector SDK, which Maven does not serve.
// It gathers a few facts about the device and packs them with the first commit's TextCodec.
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

    private final Context mContext;

    public TelraNixCollector(Context context) {
        mContext = context;
    }

    /**
     * The facts are URL-encoded and joined with ';', the characters the codec's tables know.
     */
    public String collect() throws TelraNixException {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        String[] facts = {
                Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, String.valueOf(Build.VERSION.SDK_INT),
                Locale.getDefault().toString(), TimeZone.getDefault().getID(),
                metrics.widthPixels + "x" + metrics.heightPixels, mContext.getPackageName()
        };
        StringBuilder payload = new StringBuilder();
        try {
            for (String fact : facts) {
                if (payload.length() > 0) {
                    payload.append(';');
                }
                payload.append(URLEncoder.encode(fact == null ? "" : fact, "UTF-8"));
            }
            return TextCodec.compress(payload.toString(), CODEC_VERSION);
        } catch (CompressionException | UnsupportedEncodingException e) {
            throw new TelraNixException(e);
        }
    }
}
