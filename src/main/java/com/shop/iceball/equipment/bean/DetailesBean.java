/*
 * Serializable beans that mirror a goods detail response: a status string and a message holding
 * one goods. The goods holds its images, its attribute groups with their values, and a list of
 * skus, each sku carrying prop_list pairs of attribute and value ids. The confirmation adapter
 * reads the goods id, title and amount and the sku id, price, image and name from it. Each nested
 * type implements Serializable, because Java serialization of a bean needs every object reachable
 * from its non-transient fields to be serializable as well. Parsed with Gson's default policy,
 * each JSON key is the field name as written, such as goods_sku_attr.
 */
package com.shop.iceball.equipment.bean;

import java.io.Serializable;
import java.util.List;

public class DetailesBean implements Serializable{

    /**
     * Holds the single goods of the response; it is null when the response has no message.
     */
    private MessageBean message;
    /**
     * Kept as text, so callers compare it as a string rather than as a number.
     */
    private String      status;

    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class MessageBean implements Serializable{

        private GoodsBean goods;

        public GoodsBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        public static class GoodsBean implements Serializable{

            /**
             * Shown as the old price beside the sku price on the order confirmation row.
             */
            private String                  amount;
            private String                  code;
            /**
             * Sent as goods_id in each order item built from a single goods.
             */
            private String                  id;
            /**
             * An int, unlike the other scalar fields here, which are strings.
             */
            private int                     is_fav;
            private String                  slogan;
            private String                  title;
            /**
             * Image entries of the goods, each an id and a path.
             */
            private List<GoodsImageBean>    goods_image;
            /**
             * Attribute groups of the goods, each with a name and its list of values.
             */
            private List<GoodsSkuAttrBean>  goods_sku_attr;
            /**
             * Purchasable variants; the order screen receives one of them as the chosen sku.
             */
            private List<SkuBean>           sku;

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getIs_fav() {
                return is_fav;
            }

            public void setIs_fav(int is_fav) {
                this.is_fav = is_fav;
            }

            public String getSlogan() {
                return slogan;
            }

            public void setSlogan(String slogan) {
                this.slogan = slogan;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<GoodsImageBean> getGoods_image() {
                return goods_image;
            }

            public void setGoods_image(List<GoodsImageBean> goods_image) {
                this.goods_image = goods_image;
            }

            public List<GoodsSkuAttrBean> getGoods_sku_attr() {
                return goods_sku_attr;
            }

            public void setGoods_sku_attr(List<GoodsSkuAttrBean> goods_sku_attr) {
                this.goods_sku_attr = goods_sku_attr;
            }

            public List<SkuBean> getSku() {
                return sku;
            }

            public void setSku(List<SkuBean> sku) {
                this.sku = sku;
            }

            /**
             * One image of the goods; path is kept as given and is not checked here.
             */
            public static class GoodsImageBean implements Serializable{

                private String id;
                private String path;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getPath() {
                    return path;
                }

                public void setPath(String path) {
                    this.path = path;
                }
            }

            /**
             * One attribute group, such as a set of options, with its own id, a display name and
             * the values it offers.
             */
            public static class GoodsSkuAttrBean implements Serializable{

                private String id;
                private String           name;
                private List<AttrValueBean> attr_value;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public List<AttrValueBean> getAttr_value() {
                    return attr_value;
                }

                public void setAttr_value(List<AttrValueBean> attr_value) {
                    this.attr_value = attr_value;
                }

                /**
                 * One choosable value inside an attribute group, with an id and a display name.
                 */
                public static class AttrValueBean implements Serializable{

                    private String id;
                    private String name;

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }
                }
            }

            /**
             * One variant of the goods with its own id, image, prices and stock text.
             */
            public static class SkuBean implements Serializable{

                /**
                 * Kept as one string; nothing here splits or parses it.
                 */
                private String                attrs;
                private String id;
                private String image;
                /**
                 * Kept beside price as a second price string; the order screen reads only price
                 * from a sku.
                 */
                private String              mktprice;
                private String              name;
                /**
                 * Parsed with Double.parseDouble for a single goods order, so it must be plain
                 * numeric text such as "59.90".
                 */
                private String              price;
                /**
                 * Stock count kept as text, so callers must parse it before comparing it as a
                 * number.
                 */
                private String              storage;
                /**
                 * Pairs of attr_id and attr_value_id for this sku; nothing here checks them
                 * against goods_sku_attr.
                 */
                private List<PropListBean>  prop_list;

                public String getAttrs() {
                    return attrs;
                }

                public void setAttrs(String attrs) {
                    this.attrs = attrs;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public String getMktprice() {
                    return mktprice;
                }

                public void setMktprice(String mktprice) {
                    this.mktprice = mktprice;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getStorage() {
                    return storage;
                }

                public void setStorage(String storage) {
                    this.storage = storage;
                }

                public List<PropListBean> getProp_list() {
                    return prop_list;
                }

                public void setProp_list(List<PropListBean> prop_list) {
                    this.prop_list = prop_list;
                }

                /**
                 * Holds one attr_id and attr_value_id pair, both kept as strings.
                 */
                public static class PropListBean implements Serializable{

                    private String attr_id;
                    private String attr_value_id;

                    public String getAttr_id() {
                        return attr_id;
                    }

                    public void setAttr_id(String attr_id) {
                        this.attr_id = attr_id;
                    }

                    public String getAttr_value_id() {
                        return attr_value_id;
                    }

                    public void setAttr_value_id(String attr_value_id) {
                        this.attr_value_id = attr_value_id;
                    }
                }
            }
        }
    }
}
