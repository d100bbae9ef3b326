package com.renretia.apps.footballplus.models;

/**
 * One team of the league's team list, as the data server sends it.
 */
public class TeamItem {
    private String idTeam;
    private String teamName;

    public String getIdTeam() {
        return idTeam;
    }

    public String getTeamName() {
        return teamName;
    }
}
