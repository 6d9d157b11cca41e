/*
 * Holds the club list reply as nested objects: each club has an id, a name and its teams, and each
 * team an id and a name, all strings taken from JSON keys spelled like the fields. Only getters
 * exist, and status has none, so callers read just the list.
 */
package com.shop.iceball.app.bean;

import java.util.List;

/**
 * Clubs with their teams, for the temporary record form.
 */
public class ClubTeamBean {

    /**
     * status : 200
     * message : [{"club_id":"1","club_name":"<club>","teams":[{"team_id":"1","team_name":"<team>"}]}]
     */

    private String status;
    private List<MessageBean> message;

    public List<MessageBean> getMessage() {
        return message;
    }

    public static class MessageBean {
        /**
         * club_id : 1
         * club_name : <club>
         * teams : [{"team_id":"1","team_name":"<team>"}]
         */

        private String club_id;
        private String club_name;
        /**
         * No default value, so a club sent without teams returns null from getTeams.
         */
        private List<TeamsBean> teams;

        public String getClub_id() {
            return club_id;
        }

        public String getClub_name() {
            return club_name;
        }

        public List<TeamsBean> getTeams() {
            return teams;
        }

        public static class TeamsBean {
            /**
             * team_id : 1
             * team_name : <team>
             */

            private String team_id;
            private String team_name;

            public String getTeam_id() {
                return team_id;
            }

            public String getTeam_name() {
                return team_name;
            }
        }
    }
}
