/*
 * Mirrors the home feed JSON, nested as the response is: HomeBean holds a MessageBean, which holds
 * the slider, notice and dynamic parts, and dynamic holds the paged list of posts with their
 * images. Gson in HomeFragment fills these private fields by matching field names to keys, so
 * renaming a field leaves it null without any error. The same class parses both the first page and
 * later pages, and for later pages only message.dynamic.list is read.
 */
package com.shop.iceball.start.bean;

import java.util.List;

/**
 * Home feed: {status, message:{slider:[{path, title, url}], notice:[{title}],
 * dynamic:{list:[{name, desc, created_at, images:[{id, img_small, img_big}]}]}}}.
 */
public class HomeBean {

    private MessageBean message;

    public MessageBean getMessage() {
        return message;
    }

    public static class MessageBean {

        /**
         * Any of these three may be null when its key is missing from a reply. On HomeFragment's
         * load-more path, a null message or dynamic throws and lands in its catch.
         */
        private List<SliderBean> slider;
        private List<NoticeBean> notice;
        private DynamicBean dynamic;

        public List<SliderBean> getSlider() {
            return slider;
        }

        public List<NoticeBean> getNotice() {
            return notice;
        }

        public DynamicBean getDynamic() {
            return dynamic;
        }

        public static class SliderBean {

            private String path;
            private String title;
            private String url;

            public String getPath() {
                return path;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class NoticeBean {

            private String title;

            public String getTitle() {
                return title;
            }
        }

        public static class DynamicBean {

            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {

                private String name;
                private String desc;
                private String created_at;
                /**
                 * Images keep the order of the JSON array. The list is null rather than empty when
                 * the key is absent.
                 */
                private List<ImagesBean> images;

                public String getName() {
                    return name;
                }

                public String getDesc() {
                    return desc;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public List<ImagesBean> getImages() {
                    return images;
                }

                public static class ImagesBean {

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
    }
}
