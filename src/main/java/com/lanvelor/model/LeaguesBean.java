/*
 * Holds one league and the list of its matches as plain mutable fields, with no logic beyond get
 * and set. Field and accessor names keep snake_case, such as getChinese_name and setUtc8_dt, so
 * JavaBeans introspection yields property names equal to the field names. The nested MatchesDTO
 * carries each match's teams, ids, times and display strings. The outer class only keeps a
 * reference to that list, and every getter returns its field as stored.
 */
package com.lanvelor.model;

import java.util.List;

public class LeaguesBean {


    private String chinese_name;
    private int id;
    private String logo;
    private List<MatchesDTO> matches;
    private String name;
    /**
     * Plain int with no ordering applied in this class; callers must do any sorting of LeaguesBean
     * lists by this value, and an unset value reads 0.
     */
    private int sort;

    public String getChinese_name() {
        return chinese_name;
    }

    public int getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public List<MatchesDTO> getMatches() {
        return matches;
    }

    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }

    public void setChinese_name(String chinese_name) {
        this.chinese_name = chinese_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * The list is stored by reference, not copied. A caller that later edits the list it passed in
     * changes what getMatches returns, and a null list stays null.
     */
    public void setMatches(List<MatchesDTO> matches) {
        this.matches = matches;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Mutable per-match record. None of its accessors convert between its several time fields, so
     * start_timestamp, dt, time_range and the utc8_ strings can disagree without any check here.
     */
    public static class MatchesDTO {


        /**
         * String fields hold values as given, with no trimming or null check, so team names and
         * logos stay null until set.
         */
        private String away_team_logo;
        private String away_team_name;
        private String desc;
        private String dt;
        /**
         * Timestamps are long rather than int, so values above 2,147,483,647 fit, unlike the int
         * match times in CupPlayDetail. An unset value reads 0.
         */
        private long end_timestamp;
        private int epg_id;
        private String home_team_logo;
        private String home_team_name;
        /**
         * Several ids here (id, epg_id, league_id, league_category_id, live_id) are ints. An unset
         * one reads 0 and cannot be told apart from a real id of 0.
         */
        private int id;
        /**
         * Plain boolean, so an unset value reads false rather than null, and a missing value
         * cannot be told apart from an explicit false.
         */
        private boolean is_subscribe;
        private int league_category_id;
        private int league_id;
        private int live_id;
        private String live_name;
        private int match_third_source;
        private String name;
        /**
         * The flag is stored as an int, not a boolean, so any int is accepted; nothing here limits
         * it to 0 or 1.
         */
        private int notify_flag;
        private String preview_cover;
        private long start_timestamp;
        /**
         * Bare int status with no named values or range check in this class.
         */
        private int status;
        private String time_range;
        private String timezone;
        private String title;
        private String utc8_dt;
        private String utc8_end_time;
        private String utc8_start_time;

        public String getAway_team_logo() {
            return away_team_logo;
        }

        public String getAway_team_name() {
            return away_team_name;
        }

        public String getDesc() {
            return desc;
        }

        public String getDt() {
            return dt;
        }

        public long getEnd_timestamp() {
            return end_timestamp;
        }

        public int getEpg_id() {
            return epg_id;
        }

        public String getHome_team_logo() {
            return home_team_logo;
        }

        public String getHome_team_name() {
            return home_team_name;
        }

        public int getId() {
            return id;
        }

        public int getLeague_category_id() {
            return league_category_id;
        }

        public int getLeague_id() {
            return league_id;
        }

        public int getLive_id() {
            return live_id;
        }

        public String getLive_name() {
            return live_name;
        }

        public int getMatch_third_source() {
            return match_third_source;
        }

        public String getName() {
            return name;
        }

        public int getNotify_flag() {
            return notify_flag;
        }

        public String getPreview_cover() {
            return preview_cover;
        }

        public long getStart_timestamp() {
            return start_timestamp;
        }

        public int getStatus() {
            return status;
        }

        public String getTime_range() {
            return time_range;
        }

        public String getTimezone() {
            return timezone;
        }

        public String getTitle() {
            return title;
        }

        public String getUtc8_dt() {
            return utc8_dt;
        }

        public String getUtc8_end_time() {
            return utc8_end_time;
        }

        public String getUtc8_start_time() {
            return utc8_start_time;
        }

        /**
         * Reads is_subscribe. There is no getIs_subscribe, so code looking up a get-prefixed
         * accessor for this field finds none.
         */
        public boolean isIs_subscribe() {
            return is_subscribe;
        }

        public void setAway_team_logo(String away_team_logo) {
            this.away_team_logo = away_team_logo;
        }

        public void setAway_team_name(String away_team_name) {
            this.away_team_name = away_team_name;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDt(String dt) {
            this.dt = dt;
        }

        public void setEnd_timestamp(long end_timestamp) {
            this.end_timestamp = end_timestamp;
        }

        public void setEpg_id(int epg_id) {
            this.epg_id = epg_id;
        }

        public void setHome_team_logo(String home_team_logo) {
            this.home_team_logo = home_team_logo;
        }

        public void setHome_team_name(String home_team_name) {
            this.home_team_name = home_team_name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_subscribe(boolean is_subscribe) {
            this.is_subscribe = is_subscribe;
        }

        public void setLeague_category_id(int league_category_id) {
            this.league_category_id = league_category_id;
        }

        public void setLeague_id(int league_id) {
            this.league_id = league_id;
        }

        public void setLive_id(int live_id) {
            this.live_id = live_id;
        }

        public void setLive_name(String live_name) {
            this.live_name = live_name;
        }

        public void setMatch_third_source(int match_third_source) {
            this.match_third_source = match_third_source;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNotify_flag(int notify_flag) {
            this.notify_flag = notify_flag;
        }

        public void setPreview_cover(String preview_cover) {
            this.preview_cover = preview_cover;
        }

        public void setStart_timestamp(long start_timestamp) {
            this.start_timestamp = start_timestamp;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTime_range(String time_range) {
            this.time_range = time_range;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUtc8_dt(String utc8_dt) {
            this.utc8_dt = utc8_dt;
        }

        public void setUtc8_end_time(String utc8_end_time) {
            this.utc8_end_time = utc8_end_time;
        }

        public void setUtc8_start_time(String utc8_start_time) {
            this.utc8_start_time = utc8_start_time;
        }
    }
}
