/*
 * Maps the trace reply into a tree of Serializable objects: data holds an owner and a list of
 * days. The owner has an id, cover, avatar, name and a subtitle split into prefix and suffix. Each
 * day has a message, a date and its photos, and each photo has a small url, a big url and a member
 * id. Fields keep the JSON spellings while getters use camelCase names, so renaming a field
 * changes which key is read even when the getter name stays.
 */
package com.shop.iceball.footprint.adapter;

import java.io.Serializable;
import java.util.List;

/**
 * The beginner/trace/index response as the album screens read it. FootPrintBean reads the same
 * response under "message", so this one keeps its data under "data". It is handed to the pages
 * in a Bundle, so every nested class is Serializable too.
 */
public class AlbumResponse implements Serializable {

    private FootPrintData data;

    public FootPrintData getData() {
        return data;
    }

    public static class FootPrintData implements Serializable {

        private Owner owner;
        /**
         * No default, so days is null rather than empty when the reply lacks the key.
         */
        private List<FootPrintDay> days;

        public Owner getOwner() {
            return owner;
        }

        public List<FootPrintDay> getDays() {
            return days;
        }

        public static class Owner implements Serializable {

            private String id;
            private String cover;
            private String avatar;
            private String name;
            private String subtitle_prefix;
            /**
             * The subtitle arrives as two separate strings; nothing in this class joins them.
             */
            private String subtitle_suffix;

            public String getId() {
                return id;
            }

            public String getCover() {
                return cover;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getName() {
                return name;
            }

            public String getSubtitlePrefix() {
                return subtitle_prefix;
            }

            public String getSubtitleSuffix() {
                return subtitle_suffix;
            }
        }

        public static class FootPrintDay implements Serializable {

            private String message;
            private String date;
            private List<FootPrintPhoto> photos;

            public String getMessage() {
                return message;
            }

            public String getDate() {
                return date;
            }

            public List<FootPrintPhoto> getPhotos() {
                return photos;
            }

            public static class FootPrintPhoto implements Serializable {

                /**
                 * Both urls are kept as strings exactly as sent; no url is built or checked here.
                 */
                private String small_url;
                private String big_url;
                private String member_id;

                public String getSmallUrl() {
                    return small_url;
                }

                public String getBigUrl() {
                    return big_url;
                }

                public String getMemberId() {
                    return member_id;
                }
            }
        }
    }
}
