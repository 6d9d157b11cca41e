/*
 * Holds a nested, serializable reply tree: a status string and one MessageBean, which in turn
 * carries a single MykidBean, a list of AlbumBean entries (each with its own list of ImagesBean)
 * and a list of MembersBean. Every class is a plain holder whose setters assign and whose getters
 * return the stored value, with no checks, defaults or copying, so any field is null until set.
 * Each nested class implements Serializable as well, because Java serialization walks the whole
 * tree and fails on any reachable object that is not serializable.
 */
package com.shop.iceball.find.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the tree; status is kept as a raw string and is never compared or parsed here, so any
 * value, including null, passes through.
 */
public class FindBean implements Serializable{

    private String status;

    private MessageBean message;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public MessageBean getMessage() {
        return message;
    }

    /**
     * Groups the three parts of one message; the parts do not refer to each other, so any of them
     * may be set or left null on its own.
     */
    public static class MessageBean implements Serializable {

        private MykidBean mykid;

        /**
         * The lists are stored by reference, so changes a caller makes to a list after setAlbum or
         * setMembers show through the getters; for serialization the list object itself must also
         * be serializable, since the List type does not require it.
         */
        private List<AlbumBean> album;

        private List<MembersBean> members;

        public void setMykid(MykidBean mykid) {
            this.mykid = mykid;
        }

        public void setAlbum(List<AlbumBean> album) {
            this.album = album;
        }

        public void setMembers(List<MembersBean> members) {
            this.members = members;
        }

        public MykidBean getMykid() {
            return mykid;
        }

        public List<AlbumBean> getAlbum() {
            return album;
        }

        public List<MembersBean> getMembers() {
            return members;
        }

        /**
         * Describes one kid record with names in two forms plus team, club and avatar values, all
         * strings; the id is not parsed as a number, so a value with leading zeros stays as given.
         */
        public static class MykidBean implements Serializable {
            private String id;
            private String name_cn;
            private String name_en;
            private String team_name;
            private String avatar;
            private String club_name;

            public void setId(String id) {
                this.id = id;
            }

            public void setName_cn(String name_cn) {
                this.name_cn = name_cn;
            }

            public void setName_en(String name_en) {
                this.name_en = name_en;
            }

            public void setTeam_name(String team_name) {
                this.team_name = team_name;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setClub_name(String club_name) {
                this.club_name = club_name;
            }

            public String getId() {
                return id;
            }

            public String getName_cn() {
                return name_cn;
            }

            public String getName_en() {
                return name_en;
            }

            public String getTeam_name() {
                return team_name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getClub_name() {
                return club_name;
            }
        }

        /**
         * One album entry that points at some object by id and type, with that object's name and
         * logo, a creation time, a text and its images; created_at is kept as the raw string, so
         * its format is whatever the sender used.
         */
        public static class AlbumBean implements Serializable {
            private String album_id;
            private String object_id;
            private String object_type;
            private String object;
            private String object_logo;
            private String created_at;
            private String desc;

            /**
             * Null until setImages runs, so an entry without images may hold either null or an
             * empty list, and code reading it has to handle both.
             */
            private List<ImagesBean> images;

            public void setAlbum_id(String album_id) {
                this.album_id = album_id;
            }

            public void setObject_id(String object_id) {
                this.object_id = object_id;
            }

            public void setObject_type(String object_type) {
                this.object_type = object_type;
            }

            public void setObject(String object) {
                this.object = object;
            }

            public void setObject_logo(String object_logo) {
                this.object_logo = object_logo;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setImages(List<ImagesBean> images) {
                this.images = images;
            }

            public String getAlbum_id() {
                return album_id;
            }

            public String getObject_id() {
                return object_id;
            }

            public String getObject_type() {
                return object_type;
            }

            public String getObject() {
                return object;
            }

            public String getObject_logo() {
                return object_logo;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getDesc() {
                return desc;
            }

            public List<ImagesBean> getImages() {
                return images;
            }

            /**
             * A single image given as an id with a small and a big value; the two sizes are set
             * separately, so one can be present without the other.
             */
            public static class ImagesBean implements Serializable {
                private String id;
                private String img_small;
                private String img_big;

                public void setId(String id) {
                    this.id = id;
                }

                public void setImg_small(String img_small) {
                    this.img_small = img_small;
                }

                public void setImg_big(String img_big) {
                    this.img_big = img_big;
                }

                public String getId() {
                    return id;
                }

                public String getImg_small() {
                    return img_small;
                }

                public String getImg_big() {
                    return img_big;
                }
            }
        }

        /**
         * One member reduced to a player id and an avatar value, both kept as strings.
         */
        public static class MembersBean implements Serializable {
            private String player_id;
            private String avatar;

            public void setPlayer_id(String player_id) {
                this.player_id = player_id;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getPlayer_id() {
                return player_id;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
