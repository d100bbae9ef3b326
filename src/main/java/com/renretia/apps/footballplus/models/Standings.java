package com.renretia.apps.footballplus.models;

/**
 * One row of the live table, as the data server sends it.
 */
public class Standings {
    private String idTeam;

    public String getIdTeam() {
        return idTeam;
    }
}
