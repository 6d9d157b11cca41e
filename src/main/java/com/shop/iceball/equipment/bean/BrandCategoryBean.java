package com.shop.iceball.equipment.bean;

/**
 * Goods of one brand, in the same shape as a category's goods:
 * {status, message:{goods:[{id, title, amount, goods_img}]}}.
 */
public class BrandCategoryBean extends CategoryBean {
}
