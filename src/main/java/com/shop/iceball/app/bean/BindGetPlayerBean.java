/*
 * Models a response that lists players: a status string and a list of MessageBean entries. Each
 * entry holds one player's team, id, avatar, name and phone, plus a phone_status flag. Both the
 * outer class and the entry class implement Serializable, and each field name matches a key in the
 * sample comment.
 */
package com.shop.iceball.app.bean;

import java.io.Serializable;
import java.util.List;

public class BindGetPlayerBean implements Serializable {

    /**
     * status : success
     * message : [{"phone_status":1,"club_name":null,"team_name":"<team>","player_id":"<id>","player_avatar":"","player_name":"<name>","player_phone":"<phone>","player_position":null}]
     */

    private String status;
    /**
     * Stays null until setMessage is called, so callers should check it before iterating or
     * reading an index.
     */
    private List<MessageBean> message;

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

    public static class MessageBean implements Serializable{
        /**
         * phone_status : 1
         * club_name : null
         * team_name : <team>
         * player_id : <id>
         * player_avatar :
         * player_name : <name>
         * player_phone : <phone>
         * player_position : null
         */

        private int phone_status;
        /**
         * club_name and player_position are typed Object because the sample shows them as null;
         * any non-null value needs a cast or instanceof check before it can be used as text.
         */
        private Object club_name;
        private String team_name;
        private String player_id;
        private String player_avatar;
        private String player_name;
        private String player_phone;
        private Object player_position;

        public Object getClub_name() {
            return club_name;
        }

        /**
         * Returns 0 when nothing has set it, because an unset int field keeps Java's default; the
         * sample value is 1.
         */
        public int getPhone_status() {
            return phone_status;
        }

        /**
         * The sample shows an empty string here, so callers should treat "" as well as null as
         * having no avatar.
         */
        public String getPlayer_avatar() {
            return player_avatar;
        }

        public String getPlayer_id() {
            return player_id;
        }

        public String getPlayer_name() {
            return player_name;
        }

        public String getPlayer_phone() {
            return player_phone;
        }

        public Object getPlayer_position() {
            return player_position;
        }

        public String getTeam_name() {
            return team_name;
        }

        public void setClub_name(Object club_name) {
            this.club_name = club_name;
        }

        public void setPhone_status(int phone_status) {
            this.phone_status = phone_status;
        }

        public void setPlayer_avatar(String player_avatar) {
            this.player_avatar = player_avatar;
        }

        public void setPlayer_id(String player_id) {
            this.player_id = player_id;
        }

        public void setPlayer_name(String player_name) {
            this.player_name = player_name;
        }

        public void setPlayer_phone(String player_phone) {
            this.player_phone = player_phone;
        }

        public void setPlayer_position(Object player_position) {
            this.player_position = player_position;
        }

        public void setTeam_name(String team_name) {
            this.team_name = team_name;
        }
    }
}
