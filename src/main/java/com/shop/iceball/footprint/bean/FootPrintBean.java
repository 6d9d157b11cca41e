/*
 * Serializable model of a footprint reply: a status string and a list of week entries. Each entry
 * holds an integer week number and a list of pictures, and each picture has an id, a big and a
 * small image address, and its own week number.
 */
package com.shop.iceball.footprint.bean;

import java.io.Serializable;
import java.util.List;

public class FootPrintBean implements Serializable {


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
     * Nested classes implement Serializable too, because serializing the outer bean walks into its
     * lists, and any element that is not Serializable throws NotSerializableException.
     */
    public static class MessageBean implements   Serializable {

        private List<WeekInfoBean> week_info;
        private int week_num;

        public List<WeekInfoBean> getWeek_info() {
            return week_info;
        }

        public int getWeek_num() {
            return week_num;
        }

        public void setWeek_info(List<WeekInfoBean> week_info) {
            this.week_info = week_info;
        }

        public void setWeek_num(int week_num) {
            this.week_num = week_num;
        }

        public static class WeekInfoBean implements Serializable {

            private String id;
            private String img_big;
            private String img_small;
            /**
             * Held as a String here, unlike the int week_num of the enclosing entry, so comparing
             * the two needs a conversion.
             */
            private String week_num;

            public String getId() {
                return id;
            }

            public String getImg_big() {
                return img_big;
            }

            public String getImg_small() {
                return img_small;
            }

            public String getWeek_num() {
                return week_num;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImg_big(String img_big) {
                this.img_big = img_big;
            }

            public void setImg_small(String img_small) {
                this.img_small = img_small;
            }

            public void setWeek_num(String week_num) {
                this.week_num = week_num;
            }
        }
    }
}
