package com.renretia.apps.footballplus.helpers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renretia.apps.footballplus.models.TeamItem;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Looks teams up in the league's team list that the start downloaded into the cache.
 */
public class Team {
    /**
     * Returns null when the team is not in the cached list.
     */
    public static TeamItem getTeamItemFromOnlineCache(Context context, String idTeam) throws IOException {
        ArrayList<TeamItem> teamItems = new Gson().fromJson(Globals.readFromCacheFile(context, Globals.getCurrentCacheTeams()), new TypeToken<ArrayList<TeamItem>>() {
        }.getType());
        for (TeamItem teamItem : teamItems) {
            if (teamItem.getIdTeam().equals(idTeam)) {
                return teamItem;
            }
        }
        return null;
    }
}
