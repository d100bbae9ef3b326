/*
 * Holds static state that all screens share: the current league id, which is part of every cache
 * file name, the matches per round, the open popup, and the pools of loaded native ads. Cache
 * files are UTF-8 text in the app's private files directory; they are written after downloads and
 * read back by the screens. downloadData builds each request from GlobalsToOverride.DataServerUrl,
 * a package id and extra query text. CurrentHandler must be set before any cache name is built.
 */
package com.renretia.apps.footballplus.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.PopupWindow;

import com.avocarrot.androidsdk.AvocarrotCustom;
import com.avocarrot.androidsdk.CustomModel;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.renretia.apps.footballplus.models.AvocarrotCustomAndCustomModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Stack;
import java.util.TimeZone;

/**
 * App-wide state of the current league, the ad pools, the cache files and the data server calls.
 */
public class Globals {
    /**
     * Stays empty until MainActivity sets it; a name built before then lacks the league part, e.g.
     * "teams_".
     */
    public static String CurrentHandler = "";
    /**
     * Half the team count, as MainActivity sets it.
     */
    public static int CurrentMatchesPerRound;
    public static PopupWindow CurrentPopup;

    public static NativeAd NativeFacebookSmall;
    public static AvocarrotCustom NativeAvocarrotSmall;
    public static CustomModel NativeAvocarrotSmallModel;
    /**
     * Stacks, so the ad loaded last is the first one taken.
     */
    public static Stack<NativeAd> NativeFacebookList;
    public static Stack<AvocarrotCustomAndCustomModel> NativeAvocarrotList;
    public static final Settings NEW_SETTINGS = new Settings();

    public static class Settings {
        /**
         * Cap on each list-ad pool; a full pool holds 5 ads.
         */
        public int nativeListMaxListSize() {
            return 5;
        }
    }

    public static void log(Exception ex) {
        Log.e("FootballPlus", ex.toString(), ex);
    }

    /**
     * With league "1" and suffix "", the name is "standing_live_table_1".
     */
    public static String getCurrentCacheStandingLiveTable(String suffix) {
        return "standing_live_table_" + CurrentHandler + suffix;
    }

    public static String getCurrentCacheTeams() {
        return "teams_" + CurrentHandler;
    }

    /**
     * Team "7" in league "1" gives "team_1_7".
     */
    public static String getCurrentCacheTeam(String idTeam) {
        return "team_" + CurrentHandler + "_" + idTeam;
    }

    /**
     * Returns null when the cache file does not exist.
     */
    public static String readFromCacheFile(Context context, String fileName) throws IOException {
        // Reads the whole file at once; I/O errors other than a missing file propagate to the
        // caller.
        try {
            return new String(Files.readAllBytes(new File(context.getFilesDir(), fileName).toPath()), StandardCharsets.UTF_8);
        } catch (NoSuchFileException ex) {
            return null;
        }
    }

    public static void writeToCacheFile(Context context, String fileName, String data) throws IOException {
        // Files.write creates the file or truncates it, so the new data replaces the old content
        // entirely.
        Files.write(new File(context.getFilesDir(), fileName).toPath(), data.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * GETs one package from the data server. Throws when the server cannot be reached or answers
     * with an error.
     */
    public static String downloadData(String packageId, String params) throws IOException {
        // params are appended after "&" as given, so the caller must URL-encode them; an empty
        // params leaves a trailing "&", as in "?p=2&".
        HttpURLConnection connection = (HttpURLConnection) new URL(GlobalsToOverride.DataServerUrl + "?p=" + packageId + "&" + params).openConnection();
        try {
            // getResponseCode sends the request; any status other than 200, redirects included,
            // becomes an IOException.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Data server answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs whether the body was read or an exception was thrown.
            connection.disconnect();
        }
    }

    public static void showInterstitial(Activity activity) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Only onAdLoaded is overridden, so a failed load shows nothing.
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * The server's UTC kick-off ("yyyy-MM-dd HH:mm:ss") as day, month and time in the phone's
     * time zone.
     */
    public static String convertUtcMatchDateToPhoneTimeZone_Short(String utcDate) throws java.text.ParseException {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Parsing in UTC means the phone's zone applies only when formatting: 14:00:00 UTC shows
        // as 16:00 in a zone two hours ahead, and the year is dropped. Malformed input throws
        // ParseException.
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new SimpleDateFormat("dd.MM. HH:mm", Locale.getDefault()).format(utc.parse(utcDate));
    }
}
