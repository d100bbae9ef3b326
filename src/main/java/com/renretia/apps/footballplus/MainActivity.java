/*
 * On start, sets the current league, primes the small native ad, then downloads the live table
 * (package "1") and the team list (package "2") into cache files on a background thread. Back on
 * the main thread, it reads the team list from the cache rather than from the download. So when a
 * download fails, the screen still shows what an earlier start cached. From that list it derives
 * the matches per round, then installs the team statistics fragment with the league as its
 * argument.
 */
package com.renretia.apps.footballplus;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.Gson;
import com.renretia.apps.footballplus.fragments.SpinnerTeamStatFragment;
import com.renretia.apps.footballplus.helpers.Globals;
import com.renretia.apps.footballplus.helpers.NativeSmall;
import com.renretia.apps.footballplus.models.TeamItem;

/**
 * The start: caches the league's live table and team list from the data server, then shows the
 * team statistics.
 */
public class MainActivity extends Activity {
    private static final String LIGA = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the cache-name calls below, which append CurrentHandler; with "1" the
        // team list goes to "teams_1".
        Globals.CurrentHandler = LIGA;
        NativeSmall.prepareFacebook(this, true);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Globals.writeToCacheFile(MainActivity.this, Globals.getCurrentCacheStandingLiveTable(""), Globals.downloadData("1", ""));
                    Globals.writeToCacheFile(MainActivity.this, Globals.getCurrentCacheTeams(), Globals.downloadData("2", ""));
                } catch (Exception ex) {
                    // Shows what an earlier start cached.
                    Globals.log(ex);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                try {
                    TeamItem[] teams = new Gson().fromJson(Globals.readFromCacheFile(MainActivity.this, Globals.getCurrentCacheTeams()), TeamItem[].class);
                    // Two teams play each match, so six teams give three matches per round; a
                    // missing cache file gives null and 0.
                    Globals.CurrentMatchesPerRound = teams == null ? 0 : teams.length / 2;
                    SpinnerTeamStatFragment fragment = new SpinnerTeamStatFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("BELONGS_TO_LIGA", LIGA);
                    fragment.setArguments(arguments);
                    getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
                } catch (Exception ex) {
                    // If the cache is unreadable, the screen stays without the fragment and the
                    // error is only logged.
                    Globals.log(ex);
                }
            }
        }.execute();
    }
}
