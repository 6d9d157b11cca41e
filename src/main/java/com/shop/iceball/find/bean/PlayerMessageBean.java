package com.shop.iceball.find.bean;

import com.shop.iceball.mine.bean.MemberMessageBean;

/**
 * The beginner/member/player response: {status, message:{avatar, name_cn, name}}, the same player
 * object as the member page's.
 */
public class PlayerMessageBean {

    private MemberMessageBean.MessageBean.PlayerBean message;

    public MemberMessageBean.MessageBean.PlayerBean getMessage() {
        return message;
    }
}
