/*
 * Rebases relative links onto one fixed base host and sorts absolute URLs by exact host,
 * registrable domain or substring. Relative input is parsed with Android's Uri and absolute input
 * with OkHttp's HttpUrl. When HttpUrl cannot parse a URL, for example one with a non-http scheme,
 * it returns null and every predicate returns false.
 */
package com.vellania.imc.skacore.util;

import android.net.Uri;

import java.util.Objects;

import okhttp3.HttpUrl;

import timber.log.Timber;

public class UriUtils {

    private static final HttpUrl BASE_URI = HttpUrl.parse("https://portal.example");

    /**
     * Returns the decoded value of the first "cause" query parameter, or null when the URL is null
     * or has no such parameter; getQueryParameter throws for opaque URIs such as mailto: ones.
     */
    public static String getLogoutCauseFromUri (String url) {
        if (url == null) {
            return null;
        }

        Timber.d("getLogoutCauseFromUri() called with: uri = [" + url + "]");

        String cause = Uri.parse(url).getQueryParameter("cause");

        Timber.d("getLogoutCauseFromResponse: From Uri: %s", cause);
        return cause;
    }

    /**
     * Only the path segments and query of relativeUrl are kept, and any scheme, host or fragment
     * in it is dropped. Example: "/notifications/alert/7?x=1" gains the /app prefix and becomes
     * the base host with path /app/notifications/alert/7 and query x=1. A query key given twice
     * keeps only its first value, because each name is listed once and getQueryParameter returns
     * the first value.
     */
    public static HttpUrl appendPathAndQueryToBaseUrl (String relativeUrl) {
        // Patch the notification messages URL. This one's supposed to contain an /app inside the path.
        if (relativeUrl.contains("/notifications/alert/") || relativeUrl.contains("/notifications/report/")) {
            relativeUrl = "/app" + relativeUrl;
        }

        HttpUrl.Builder outputBuilder = BASE_URI.newBuilder();

        // Parse with Android Uri-parsing
        Uri uri = Uri.parse(relativeUrl);
        // Make the path and queries from the target URL
        for (String segment : uri.getPathSegments()) {
            outputBuilder.addPathSegment(segment);
        }
        for (String key : uri.getQueryParameterNames()) {
            outputBuilder.addQueryParameter(key, uri.getQueryParameter(key));
        }

        Timber.d("appendPathAndQueryToBaseUrl: Made %s", outputBuilder.toString());
        return outputBuilder.build();
    }

    /**
     * Returns the encoded path alone and drops the query: "/a b?q=1" gives "/a%20b".
     */
    public static String getCompleteAbsolutePathEncoded(String relativeUrl) {
        return appendPathAndQueryToBaseUrl(relativeUrl).encodedPath();
    }

    public static boolean isUsingBaseUrlHost(String urlString) {
        HttpUrl url = HttpUrl.parse(urlString);
        // Hosts must match exactly, so a subdomain of the base host gives false.
        return url != null && BASE_URI.host().equals(url.host());
    }

    private static final String CSID_TOP_DOMAIN = "vendor.example";
    public static boolean containsCSIDTopDomain(String urlString) {
        HttpUrl url = HttpUrl.parse(urlString);
        // topPrivateDomain cuts the host down to its registrable domain, so any subdomain matches;
        // it is null for IP-address hosts.
        return url != null && Objects.equals(url.topPrivateDomain(), CSID_TOP_DOMAIN);
    }


    private static final String SOCIAL_MONITORING = "social-monitor.example";
    private static final String TWITTER = "twitter.com";
    public static boolean isSocial = false;
    /**
     * True when the full URL text, query included, contains the first constant, or when the host's
     * registrable domain equals the second; the result is also written to isSocial, which always
     * holds the outcome of the latest call.
     */
    public static boolean containsSocialNetworkMonitoring(String urlString) {
        HttpUrl url = HttpUrl.parse(urlString);
        boolean contained = url != null && (url.toString().contains(SOCIAL_MONITORING) || Objects.equals(url.topPrivateDomain(), TWITTER));
        if (contained) {
            isSocial = true;
        } else {
            isSocial = false;
        }
        return contained;
    }

    /**
     * A plain substring test on the whole normalized URL, so "dashboard" in the host, path or
     * query all count.
     */
    public static boolean isDashboard(String urlString) {
        HttpUrl url = HttpUrl.parse(urlString);
        return url != null && url.toString().contains("dashboard");
    }

}
