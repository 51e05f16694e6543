/*
 * Holds one team's name, logo, goals and penalty counts as plain fields. The ints read 0 until
 * set, and no method combines goals with penalty.
 */
package com.lanvelor.model;

public class CupTeamBean {

    private int goals;
    private int penalty;
    private String teamLogo;
    private String teamName;

    public int getGoals() {
        return goals;
    }

    public int getPenalty() {
        return penalty;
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

    public void setPenalty(int penalty) {
        this.penalty = penalty;
    }

    public void setTeamLogo(String teamLogo) {
        this.teamLogo = teamLogo;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }
}
