/*
 * Prints a text picture of the started app: its name, the teams with the selected one in brackets,
 * and whether the position graph is shown. It then prints each match row's fields with its outcome
 * icon name, followed by the banner's text. It reuses AppTest's start and text helpers and the
 * server from ServerTestBase, and it asserts nothing beyond what start waits for.
 */
package com.renretia.apps.footballplus;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: runs the app's MainActivity with the data server from stubs/ and prints what
 * its screen shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreen extends ServerTestBase {
    @Test
    public void show() throws Exception {
        MainActivity activity = AppTest.start();
        StringBuilder screen = new StringBuilder("== " + activity.getString(R.string.app_name) + "\nTeams:");
        Spinner spinner = activity.findViewById(R.id.spRounds);
        for (int i = 0; i < spinner.getCount(); i++) {
            // The selected team is printed in brackets; the others are separated by spaces.
            screen.append(i == spinner.getSelectedItemPosition() ? " [" + spinner.getItemAtPosition(i) + "]" : " " + spinner.getItemAtPosition(i));
        }
        LinearLayout graph = activity.findViewById(R.id.llGraphView);
        screen.append("\nPosition graph: ").append(graph.getVisibility() == View.VISIBLE ? "shown" : "hidden").append("\nMatches:\n");
        ListView list = activity.findViewById(R.id.lvTeam);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (int id : new int[] {R.id.tvMatchTime, R.id.tvTeamNameOpponent, R.id.tvHomeOrAway, R.id.tvScore, R.id.tvIdSchedule}) {
                screen.append("  ").append(AppTest.text(row, id));
            }
            BitmapDrawable icon = (BitmapDrawable) ((ImageView) row.findViewById(R.id.iwOutcome)).getDrawable();
            // A row without a bitmap has no outcome and prints "-"; otherwise the resource entry
            // name of the drawable's source id is printed.
            screen.append("  ").append(icon.getBitmap() == null ? "-" : activity.getResources().getResourceEntryName(shadowOf(icon).getCreatedFromResId())).append('\n');
        }
        LinearLayout banner = activity.findViewById(R.id.llBanner);
        // Reads the banner's first child as text.
        screen.append("Banner: ").append(((TextView) banner.getChildAt(0)).getText());
        System.out.println(screen);
    }
}
