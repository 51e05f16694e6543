/*
 * Groups schedule items under a date string, with each ScheduleItems carrying one match's data as
 * plain fields. Only ScheduleItems.getDate does any work, calling DateUtils.formatDate, so the
 * outer date string and each item's date are independent and may differ. The item's fields mirror
 * CupPlayDetail plus a date field. Its nested RoundDTO and TvDTO are separate types from
 * CupPlayDetail's, so values move between them only by copying field by field.
 */
package com.lanvelor.model;

import com.lanvelor.util.DateUtils;

import java.util.Date;
import java.util.List;

public class ScheduleBean {

    /**
     * Set only by setDate, and nothing here checks that it matches the dates its items produce.
     */
    private String date;
    private List<ScheduleItems> items;

    public String getDate() {
        return date;
    }

    public List<ScheduleItems> getItems() {
        return items;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The list reference is stored as passed, so later edits the caller makes to it show through
     * getItems; a null list stays null.
     */
    public void setItems(List<ScheduleItems> items) {
        this.items = items;
    }

    public static class ScheduleItems {

        /**
         * Whole seconds as an int. getDate scales it to milliseconds, so a value here that is
         * already in milliseconds would give a label far off.
         */
        private int matchStartTime;
        private String matchScore;
        private String matchId;
        private int matchEndTime;
        private String stvMatchStartTime;
        private String stvMatchWeek;
        private String competitionName;
        private RoundDTO round;
        private String competitionLogo;
        private String stvMatchEndTime;
        private String evMatchStartTime;
        /**
         * Bare int status with no range check or named values here, and an unset value reads 0.
         */
        private int matchStatus;
        private String awayTeamName;
        /**
         * No setter writes this field. getDate recomputes and overwrites it on every call, so it
         * is null before the first getDate call and afterwards holds the last computed result.
         */
        private String date;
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

        // Derived from the match start time (in seconds), formatted as MM-dd.
        public String getDate() {
            // Multiplying by 1000L, a long, widens the product before it can overflow.
            // 1,700,000,000 seconds times an int 1000 would exceed 2,147,483,647 and wrap, while
            // as a long it gives 1,700,000,000,000, the milliseconds Date expects. An unset
            // matchStartTime of 0 gives Date(0), the epoch start, so items with no start time
            // still get a label.
            date = DateUtils.formatDate(new Date(matchStartTime*1000L),"MM-dd");
            // The returned string is whatever DateUtils.formatDate produced for the pattern,
            // computed fresh on each call, so a change made through setMatchStartTime shows up on
            // the next call.
            return date;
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

        public void setTv(List<TvDTO> tv) {
            this.tv = tv;
        }

        /**
         * Separate from CupPlayDetail.RoundDTO despite identical fields, so an instance of one
         * cannot be passed to the other class's setRound.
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
         * Same fields as CupPlayDetail.TvDTO but a distinct type. A List of one is not a List of
         * the other, so setTv needs a new list of copied entries.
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
}
