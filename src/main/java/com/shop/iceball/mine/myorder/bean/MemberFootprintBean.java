/*
 * Holds a list of member posts as plain private fields with getters only. Field names such as
 * created_at and img_small follow the response keys. No field has an initializer, so each one
 * stays null unless the parser finds its key.
 */
package com.shop.iceball.mine.myorder.bean;

import java.util.List;

/**
 * Member posts: author, date, text and the post's images (small and big url with the image id).
 */
public class MemberFootprintBean {

    private List<MessageBean> message;

    public List<MessageBean> getMessage() {
        return message;
    }

    public static class MessageBean {

        private String avatar;
        private String nick;
        private String desc;
        private String created_at;
        /**
         * A post's images come as a nested list. It is null, not empty, when the reply has no such
         * key, so callers must check it before looping over it.
         */
        private List<ImgBean> img;

        public String getAvatar() {
            return avatar;
        }

        public String getNick() {
            return nick;
        }

        public String getDesc() {
            return desc;
        }

        public String getCreated_at() {
            return created_at;
        }

        public List<ImgBean> getImg() {
            return img;
        }

        public static class ImgBean {

            private String id;
            private String img_small;
            private String img_big;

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
}
