/*
 * Splits the user page reply into a member part with avatar, name and nick and a player part with
 * avatar, name_cn and name. PlayerBean is also the message type of PlayerMessageBean, so adding or
 * renaming a field here changes how that reply is read too.
 */
package com.shop.iceball.mine.bean;

/**
 * The member (parent) and the player (child) shown at the top of the user page.
 */
public class MemberMessageBean {

    private MessageBean message;

    public MessageBean getMessage() {
        return message;
    }

    public static class MessageBean {

        private MemberBean member;
        /**
         * No default, so player is null when the reply has none; the same holds for member.
         */
        private PlayerBean player;

        public MemberBean getMember() {
            return member;
        }

        public PlayerBean getPlayer() {
            return player;
        }

        public static class MemberBean {

            private String avatar;
            private String name;
            private String nick;

            public String getAvatar() {
                return avatar;
            }

            public String getName() {
                return name;
            }

            public String getNick() {
                return nick;
            }
        }

        public static class PlayerBean {

            private String avatar;
            private String name_cn;
            private String name;

            public String getAvatar() {
                return avatar;
            }

            public String getName_cn() {
                return name_cn;
            }

            public String getName() {
                return name;
            }
        }
    }
}
