/*
 * Serializable model of a mark reply: a status string and a list of entries. Each entry has an
 * event logo and season name, two teams with names and logos, one score per team, and begin and
 * end times, all held as strings.
 */
package com.shop.iceball.footprint.bean;

import java.io.Serializable;
import java.util.List;

public class MarkBean implements Serializable {


    /**
     * Null until set: the class declares no constructor, so a freshly built instance has no list
     * rather than an empty one.
     */
    private List<MessageBean> message;
    private String status;

    public List<MessageBean> getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(List<MessageBean> message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Serializable so that lists of entries can travel with the outer bean in a Bundle or Intent.
     */
    public static class MessageBean implements Serializable{

        private String event_logo;
        private String event_season_name;
        private String id;
        /**
         * Scores are strings, so ordering or summing them needs parsing first; plain text
         * comparison puts "10" before "9".
         */
        private String score_one;
        private String score_two;
        /**
         * The team_one fields and score_one describe one side, and the team_two fields and
         * score_two the other.
         */
        private String team_one_logo;
        private String team_one_name;
        private String team_two_logo;
        private String team_two_name;
        /**
         * Begin and end times are kept as the raw strings given; this class does no parsing or
         * format check.
         */
        private String time_begin;
        private String time_end;

        public String getEvent_logo() {
            return event_logo;
        }

        public String getEvent_season_name() {
            return event_season_name;
        }

        public String getId() {
            return id;
        }

        public String getScore_one() {
            return score_one;
        }

        public String getScore_two() {
            return score_two;
        }

        public String getTeam_one_logo() {
            return team_one_logo;
        }

        public String getTeam_one_name() {
            return team_one_name;
        }

        public String getTeam_two_logo() {
            return team_two_logo;
        }

        public String getTeam_two_name() {
            return team_two_name;
        }

        public String getTime_begin() {
            return time_begin;
        }

        public String getTime_end() {
            return time_end;
        }

        public void setEvent_logo(String event_logo) {
            this.event_logo = event_logo;
        }

        public void setEvent_season_name(String event_season_name) {
            this.event_season_name = event_season_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setScore_one(String score_one) {
            this.score_one = score_one;
        }

        public void setScore_two(String score_two) {
            this.score_two = score_two;
        }

        public void setTeam_one_logo(String team_one_logo) {
            this.team_one_logo = team_one_logo;
        }

        public void setTeam_one_name(String team_one_name) {
            this.team_one_name = team_one_name;
        }

        public void setTeam_two_logo(String team_two_logo) {
            this.team_two_logo = team_two_logo;
        }

        public void setTeam_two_name(String team_two_name) {
            this.team_two_name = team_two_name;
        }

        public void setTime_begin(String time_begin) {
            this.time_begin = time_begin;
        }

        public void setTime_end(String time_end) {
            this.time_end = time_end;
        }

    }
}
