/*
 * End-to-end Robolectric tests that start MainActivity against the data server from
 * ServerTestBase. Each test waits until the background downloads have reached the main looper,
 * then checks the team statistics screen. The checks cover the team spinner, the match rows, the
 * position graph and banner, the remembered selection, pull-to-refresh, reads from the cache, and
 * the match details popup. The tests share static state through Globals and the default time zone;
 * restoreTimeZone resets the zone after each test.
 */
package com.renretia.apps.footballplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renretia.apps.footballplus.fragments.SpinnerTeamStatFragment;
import com.renretia.apps.footballplus.helpers.Globals;
import com.renretia.apps.footballplus.helpers.GlobalsToOverride;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AppTest extends ServerTestBase {
    /**
     * Captured once, so a test that changes the default zone can be undone.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(ZONE);
    }

    static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment appears only in onPostExecute and then loads its team data in the
        // background, so this waits for both the list and its rows.
        waitFor(() -> activity.findViewById(R.id.lvTeam) != null && list(activity).getCount() > 0);
        return activity;
    }

    static ListView list(MainActivity activity) {
        return activity.findViewById(R.id.lvTeam);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static View row(MainActivity activity, int position) {
        // Builds a fresh row from the adapter, so rows can be checked without layout or while off
        // screen.
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    static SpinnerTeamStatFragment fragment(MainActivity activity) {
        return (SpinnerTeamStatFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void startListsTheLeaguesTeamsByName() throws Exception {
        MainActivity activity = start();
        Spinner spinner = activity.findViewById(R.id.spRounds);
        // Six teams in name order; the first and last positions are checked.
        assertEquals(6, spinner.getCount());
        assertEquals("Ashvale Rovers", spinner.getItemAtPosition(0));
        assertEquals("Fenbrook Albion", spinner.getItemAtPosition(5));
        // Six teams divided by two gives 3.
        assertEquals(3, Globals.CurrentMatchesPerRound);
        assertEquals("1", fragment(activity).getBelongsToLiga());
    }

    @Test
    public void teamStatisticsShowTheMatchesGraphAndBanner() throws Exception {
        // A fixed zone makes the kick-off times predictable, because rows format them in the
        // default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        MainActivity activity = start();
        assertEquals(6, list(activity).getCount());
        View first = row(activity, 0);
        // The server's UTC kick-off appears shifted into the set zone, as day.month. hour:minute.
        assertEquals("08.08. 16:00", text(first, R.id.tvMatchTime));
        assertEquals("Fenbrook Albion", text(first, R.id.tvTeamNameOpponent));
        assertEquals("Home", text(first, R.id.tvHomeOrAway));
        assertEquals("2:1", text(first, R.id.tvScore));
        assertEquals("1001", text(first, R.id.tvIdSchedule));
        assertEquals(R.mipmap.outcome_thumbs_up, shadowOf(((ImageView) first.findViewById(R.id.iwOutcome)).getDrawable()).getCreatedFromResId());
        LinearLayout graph = activity.findViewById(R.id.llGraphView);
        assertEquals(View.VISIBLE, graph.getVisibility());
        assertEquals(1, graph.getChildCount());
        // Holds the single AdView that setupBannersWithSandwich added.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.llBanner)).getChildCount());
        // setElevation applies 4 dp scaled by density, so any positive value passes.
        assertTrue(fragment(activity).getView().getElevation() > 0);
    }

    @Test
    public void pickingATeamReloadsAndIsRemembered() throws Exception {
        MainActivity activity = start();
        Spinner spinner = activity.findViewById(R.id.spRounds);
        spinner.setSelection(3);
        // Picking a team reloads the list; the first row's schedule id changing shows the new
        // team's matches arrived.
        waitFor(() -> text(row(activity, 0), R.id.tvIdSchedule).equals("1003"));
        // The preference key is "SPINNER_TEAM_STAT" followed by league id "1".
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(activity).getInt("SPINNER_TEAM_STAT1", 0));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // A second start in the same test reads the saved position back.
        MainActivity restarted = start();
        assertEquals(3, ((Spinner) restarted.findViewById(R.id.spRounds)).getSelectedItemPosition());
    }

    @Test
    public void rememberedPositionBeyondTheListIsIgnored() throws Exception {
        // 99 is beyond the six teams, so the spinner falls back to position 0.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("SPINNER_TEAM_STAT1", 99).commit();
        MainActivity activity = start();
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spRounds)).getSelectedItemPosition());
    }

    @Test
    public void pullToRefreshDownloadsAgain() throws Exception {
        MainActivity activity = start();
        File cache = new File(activity.getFilesDir(), Globals.getCurrentCacheTeam("1"));
        // Deleting the team cache means its reappearance proves that the refresh downloaded again.
        assertTrue(cache.delete());
        // SwipeRefreshLayout offers no public way to fire its listener, so reflection reads the
        // private mListener and calls onRefresh directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe))).onRefresh();
        waitFor(cache::exists);
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.llGraphView)).getChildCount());
    }

    @Test
    public void refreshFromCacheDrawsTheCachedListAndRules() throws Exception {
        MainActivity activity = start();
        String cacheName = Globals.getCurrentCacheTeam("1");
        // Gson reads this single-quoted JSON leniently. The rows are an away draw, a home loss,
        // and an unplayed match with marker "X" and no position.
        Globals.writeToCacheFile(activity, cacheName, "["
                + "{'idSchedule':'1','matchStart':'2026-08-08 14:00:00','idTeamOpponent':'2','homeOrAway':'A','score':'0:0','outcome':'D','position':'3'},"
                + "{'idSchedule':'2','matchStart':'2026-08-15 14:00:00','idTeamOpponent':'3','homeOrAway':'H','score':'0:1','outcome':'L','position':'4'},"
                + "{'idSchedule':'3','matchStart':'2026-08-22 14:00:00','idTeamOpponent':'4','homeOrAway':'X','score':'','outcome':''}]");
        fragment(activity).refresh(true);
        assertEquals(3, list(activity).getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.llGraphView).getVisibility());
        View draw = row(activity, 0);
        assertEquals("Away", text(draw, R.id.tvHomeOrAway));
        assertEquals(R.mipmap.outcome_thumbs_neutral, shadowOf(((ImageView) draw.findViewById(R.id.iwOutcome)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.outcome_thumbs_down, shadowOf(((ImageView) row(activity, 1).findViewById(R.id.iwOutcome)).getDrawable()).getCreatedFromResId());
        View unplayed = row(activity, 2);
        // The unknown marker "X" also shows as "Away".
        assertEquals("Away", text(unplayed, R.id.tvHomeOrAway));
        // An empty outcome leaves the icon without a bitmap.
        assertNull(((BitmapDrawable) ((ImageView) unplayed.findViewById(R.id.iwOutcome)).getDrawable()).getBitmap());

        // An empty cache file leaves the list as it was: the previous three rows stay.
        Globals.writeToCacheFile(activity, cacheName, "");
        fragment(activity).refresh(true);
        assertEquals(3, list(activity).getCount());
    }

    @Test
    public void tappingAMatchOpensItsDetails() throws Exception {
        MainActivity activity = start();
        tapFirstRow(activity);
        View popup = Globals.CurrentPopup.getContentView();
        assertEquals("Ashvale Rovers", text(popup, R.id.tvTeamNameHome));
        assertEquals("Fenbrook Albion", text(popup, R.id.tvTeamNameAway));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.tvLineupConfirmed).getVisibility());
        // The details begin with "home - away" and a newline.
        assertTrue(text(popup, R.id.tvContent).startsWith("Ashvale Rovers - Fenbrook Albion\n"));
        assertEquals("Placeholder ad", text(popup.findViewById(R.id.llNativeOne), R.id.nativeAdTitle));
    }

    @Test
    public void failedDetailsDownloadOpensNoPopup() throws Exception {
        MainActivity activity = start();
        // performClick needs a laid-out child, so this waits for one.
        waitFor(() -> list(activity).getChildCount() > 0);
        Globals.CurrentPopup = null;
        String url = GlobalsToOverride.DataServerUrl;
        // Nothing listens on port 1, so the details download fails with ConnectException; the
        // finally block restores the address for later tests.
        GlobalsToOverride.DataServerUrl = "http://localhost:1/";
        try {
            list(activity).getChildAt(0).performClick();
            // The failure is visible only as a ConnectException logged under the app's tag.
            waitFor(() -> ShadowLog.getLogsForTag("FootballPlus").stream().anyMatch(log -> log.throwable instanceof ConnectException));
        } finally {
            GlobalsToOverride.DataServerUrl = url;
        }
        // The sleep and the idle let any late delivery run before the test asserts that no popup
        // opened.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Globals.CurrentPopup);
    }

    static void tapFirstRow(MainActivity activity) throws InterruptedException {
        // Cleared so the wait below can only succeed for a newly opened popup.
        Globals.CurrentPopup = null;
        waitFor(() -> list(activity).getChildCount() > 0);
        list(activity).getChildAt(0).performClick();
        waitFor(() -> Globals.CurrentPopup != null && Globals.CurrentPopup.isShowing());
    }
}
