/*
 * Holds one match record as plain mutable state: nothing is computed, validated or copied, so each
 * getter returns exactly what the matching setter last stored, or null (0 for an int field) if it
 * was never set. Two nested static types, RoundDTO and TvDTO, carry the round information and a
 * list of tv entries, and the outer class only keeps references to them. The field set mirrors
 * ScheduleBean.ScheduleItems apart from its date field. The two classes and their nested types are
 * unrelated, though, so moving data between them means copying field by field.
 */
package com.lanvelor.model;

import java.util.List;

public class CupPlayDetail {

    /**
     * Stored as an int with no unit conversion here. Unlike ScheduleItems, no getter in this class
     * turns it into a Date, and an unset value reads as 0, the same as a real 0.
     */
    private int matchStartTime;
    private String matchScore;
    private String matchId;
    private int matchEndTime;
    private String stvMatchStartTime;
    private String stvMatchWeek;
    private String competitionName;
    /**
     * Nested-type reference that stays null until set, so callers of getRound must check it before
     * reading its fields.
     */
    private RoundDTO round;
    private String competitionLogo;
    private String stvMatchEndTime;
    private String evMatchStartTime;
    /**
     * Status is a bare int with no range check or named constants in this class, so any int is
     * accepted and an unset value reads 0.
     */
    private int matchStatus;
    private String awayTeamName;
    private String homeTeamName;
    private String evMatchEndTime;
    private String evMatchWeek;
    private List<TvDTO> tv;
    private String seasonId;
    private String lineup;
    private String awayTeamLogo;
    private String back;
    private String homeTeamLogo;

    public String getAwayTeamLogo() {
        return awayTeamLogo;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public String getBack() {
        return back;
    }

    public String getCompetitionLogo() {
        return competitionLogo;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public String getEvMatchEndTime() {
        return evMatchEndTime;
    }

    public String getEvMatchStartTime() {
        return evMatchStartTime;
    }

    public String getEvMatchWeek() {
        return evMatchWeek;
    }

    public String getHomeTeamLogo() {
        return homeTeamLogo;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public String getLineup() {
        return lineup;
    }

    /**
     * Pairs with matchStartTime, and nothing here checks that the end is not before the start.
     */
    public int getMatchEndTime() {
        return matchEndTime;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getMatchScore() {
        return matchScore;
    }

    public int getMatchStartTime() {
        return matchStartTime;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    public RoundDTO getRound() {
        return round;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public String getStvMatchEndTime() {
        return stvMatchEndTime;
    }

    public String getStvMatchStartTime() {
        return stvMatchStartTime;
    }

    public String getStvMatchWeek() {
        return stvMatchWeek;
    }

    public List<TvDTO> getTv() {
        return tv;
    }

    public void setAwayTeamLogo(String awayTeamLogo) {
        this.awayTeamLogo = awayTeamLogo;
    }

    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public void setCompetitionLogo(String competitionLogo) {
        this.competitionLogo = competitionLogo;
    }

    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    public void setEvMatchEndTime(String evMatchEndTime) {
        this.evMatchEndTime = evMatchEndTime;
    }

    public void setEvMatchStartTime(String evMatchStartTime) {
        this.evMatchStartTime = evMatchStartTime;
    }

    public void setEvMatchWeek(String evMatchWeek) {
        this.evMatchWeek = evMatchWeek;
    }

    public void setHomeTeamLogo(String homeTeamLogo) {
        this.homeTeamLogo = homeTeamLogo;
    }

    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    public void setLineup(String lineup) {
        this.lineup = lineup;
    }

    public void setMatchEndTime(int matchEndTime) {
        this.matchEndTime = matchEndTime;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setMatchScore(String matchScore) {
        this.matchScore = matchScore;
    }

    public void setMatchStartTime(int matchStartTime) {
        this.matchStartTime = matchStartTime;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }

    public void setRound(RoundDTO round) {
        this.round = round;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public void setStvMatchEndTime(String stvMatchEndTime) {
        this.stvMatchEndTime = stvMatchEndTime;
    }

    public void setStvMatchStartTime(String stvMatchStartTime) {
        this.stvMatchStartTime = stvMatchStartTime;
    }

    public void setStvMatchWeek(String stvMatchWeek) {
        this.stvMatchWeek = stvMatchWeek;
    }

    /**
     * The list reference is kept as passed in, not copied. Later changes the caller makes to that
     * list show through getTv, and a null list stays null.
     */
    public void setTv(List<TvDTO> tv) {
        this.tv = tv;
    }

    /**
     * Holds three String values only; groupNum and roundNum are Strings too, so callers must parse
     * any numeric meaning themselves.
     */
    public static class RoundDTO {

        private String groupNum;
        private String roundNum;
        private String stageName;

        public String getGroupNum() {
            return groupNum;
        }

        public String getRoundNum() {
            return roundNum;
        }

        public String getStageName() {
            return stageName;
        }

        public void setGroupNum(String groupNum) {
            this.groupNum = groupNum;
        }

        public void setRoundNum(String roundNum) {
            this.roundNum = roundNum;
        }

        public void setStageName(String stageName) {
            this.stageName = stageName;
        }
    }

    /**
     * One entry of the tv list. The id is a String, so ids compare by equals rather than ==, and
     * no duplicate check is made across entries in the list.
     */
    public static class TvDTO {

        private String id;
        private String logo;
        private String name;

        public String getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
