/*
 * Models a three-level region tree read from JSON: provinces hold cities, cities hold counties,
 * and each node keeps an id and a name as strings.
 */
package com.shop.iceball.mine.address.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Provinces, their cities and the cities' counties (assets/address.txt). A level without
 * children keeps an empty list.
 */
public class CityBean {

    /**
     * message : [{"id":"1","name":"<province>","children":[{"id":"2","name":"<city>","children":[{"id":"3","name":"<county>"}]}]}]
     */

    private List<MessageBean> message;

    /**
     * Unlike the child lists, message has no default, so it is null when the key is absent.
     */
    public List<MessageBean> getMessage() {
        return message;
    }

    public static class MessageBean {
        private String id;
        private String name;
        /**
         * For example, a province read as {"id":"1","name":"X"} still gives getChildren().size()
         * == 0.
         */
        private List<ChildrenBeanX> children = new ArrayList<>();

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ChildrenBeanX> getChildren() {
            return children;
        }

        public static class ChildrenBeanX {
            private String id;
            private String name;
            private List<ChildrenBean> children = new ArrayList<>();

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            /**
             * Counties have no children field, so the tree ends at this third level.
             */
            public static class ChildrenBean {
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
