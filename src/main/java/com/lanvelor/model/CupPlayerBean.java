/*
 * Holds one player's goal count together with the player's and team's name and logo strings, each
 * passed through unchanged by its getter and setter.
 */
package com.lanvelor.model;

public class CupPlayerBean {

    /**
     * Plain int, so an unset count reads 0 and negative values are accepted without a check.
     */
    private int goals;
    private String playerLogo;
    private String playerName;
    private String teamLogo;
    private String teamName;

    public int getGoals() {
        return goals;
    }

    public String getPlayerLogo() {
        return playerLogo;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getTeamLogo() {
        return teamLogo;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setGoals(int goals) {
        this.goals = goals;
    }

    public void setPlayerLogo(String playerLogo) {
        this.playerLogo = playerLogo;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setTeamLogo(String teamLogo) {
        this.teamLogo = teamLogo;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }
}
