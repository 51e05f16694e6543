/*
 * A plain holder with getters only and no setters or constructor, so its values can only be set
 * from outside, as a reflection-based parser does by field name.
 */
package com.lanvelor.model;

import java.util.List;

/**
 * One group's standings table, its rows in table order.
 */
public class CupGroupBean {
    private String group;
    private List<RowsDTO> rows;

    public String getGroup() {
        return group;
    }

    public List<RowsDTO> getRows() {
        return rows;
    }

    /**
     * One team's row. Its counts are kept exactly as received. Nothing here checks that won, draw
     * and loss add up to total, and nothing derives points.
     */
    public static class RowsDTO {
        private String teamName;
        private String teamLogo;
        private int won;
        private int draw;
        private int loss;
        private int goals;
        private int goalsAgainst;
        private int points;
        private int total;

        public String getTeamName() {
            return teamName;
        }

        public String getTeamLogo() {
            return teamLogo;
        }

        public int getWon() {
            return won;
        }

        public int getDraw() {
            return draw;
        }

        public int getLoss() {
            return loss;
        }

        public int getGoals() {
            return goals;
        }

        public int getGoalsAgainst() {
            return goalsAgainst;
        }

        public int getPoints() {
            return points;
        }

        public int getTotal() {
            return total;
        }
    }
}
