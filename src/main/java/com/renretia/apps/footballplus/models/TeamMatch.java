package com.renretia.apps.footballplus.models;

/**
 * One match of a team, as the data server sends it. Position, score and outcome are those after
 * the match; an unplayed match has no position.
 */
public class TeamMatch {
    private String idSchedule;
    private String matchStart;
    private String idTeamOpponent;
    private String homeOrAway;
    private String score;
    private String outcome;
    private String position;
    private boolean lineupConfirmed;

    public String getIdSchedule() {
        return idSchedule;
    }

    public String getMatchStart() {
        return matchStart;
    }

    public String getIdTeamOpponent() {
        return idTeamOpponent;
    }

    public String getHomeOrAway() {
        return homeOrAway;
    }

    public String getScore() {
        return score;
    }

    public String getOutcome() {
        return outcome;
    }

    public String getPosition() {
        return position;
    }

    public boolean isLineupConfirmed() {
        return lineupConfirmed;
    }
}
