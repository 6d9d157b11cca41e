package com.shop.iceball.shoppingcart;

import com.shop.iceball.AppHarness;
import com.shop.iceball.shoppingcart.pay.CartManager;

import java.lang.reflect.Field;

import standin.server.MallApi;

import static com.shop.iceball.AppHarness.*;

/** The shop tests' start: the stand-in at its seed data and the seed member signed in through the login screen. */
public final class ShopSession {
    public static final String PHONE = "13800138000";
    /** The stand-in's shop, as logIn left it. */
    public static MallApi mall;

    private ShopSession() {
    }

    /** Call from @Before: resets the stand-in, signs in, and drops the cart singleton a former test's app made. */
    public static MallApi.Member logIn() throws Exception {
        mall = server().api(MallApi.class);
        Field cart = CartManager.class.getDeclaredField("instance");
        cart.setAccessible(true);
        cart.set(null, null);
        AppHarness.logIn(PHONE);
        return mall.member(PHONE);
    }
}
