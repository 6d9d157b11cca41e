/*
 * Static addresses for the shop and beginner APIs, each made by appending a path to baseUrl. The
 * final constants are computed once, when the class initializes, so they keep the baseUrl value of
 * that moment. A few end in '?', '/', or a partial query so callers can append the rest straight
 * after them.
 */
package com.shop.iceball.common;

public class ApiUrls {


    /**
     * Mutable, unlike the URLs; any code may reassign it at runtime.
     */
    public static String sdcardRoot="/sdcard/IceMall";

    /**
     * Not final, but changing it after class initialization has no effect on the final URLs below,
     * which already hold the concatenated strings.
     */
    public static String baseUrl="http://api.example/v1/";
    public  final static String registerUrl =baseUrl+"portal/register";
    public  final static String schoolUrl =baseUrl+"school";
    public  final static String tokenUrl =baseUrl+"token";
    public  final static String homeUrl =baseUrl+"mall/home";
    public  final static String categoryGoodsUrl =baseUrl+"mall/category/goodslist";
    public  final static String brandGoodsUrl =baseUrl+"mall/brand/goodslist";
    public  final static String goodsDetailsUrl =baseUrl+"mall/goods/details";
    /**
     * A mutable numeric setting kept alongside the URLs; its unit is not stated here.
     */
    public  static long tokenTimeout =300000;
    /**
     * Ends in '?' so a query string can be appended directly.
     */
    public  final static String carSelectUrl =baseUrl+"mall/car/select?";
    public  final static String carDeleteUrl =baseUrl+"mall/car/delete";
    public  final static String favCreateUrl =baseUrl+"mall/fav/create";
    public  final static String addrSelectUrl =baseUrl+"mall/addr/select";
    public  final static String addrChangeUrl =baseUrl+"mall/addr/change";
    public  final static String addrDeleteUrl =baseUrl+"mall/addr/delete";
    public  final static String addrCreateUrl =baseUrl+"mall/addr/create";
    public  final static String carCreateUrl =baseUrl+"mall/car/create";
    /**
     * Carries a fixed member_id=1 query, so every request to it asks for that same member.
     */
    public  final static String favSelectUrl =baseUrl+"mall/fav/select?member_id=1";
    public  final static String favCancelUrl =baseUrl+"mall/fav/cancel";
    public  final static String userInfoUrl =baseUrl+"mall/personal/userinfo";
    public  final static String personalChangeUrl =baseUrl+"mall/personal/change";

    /**
     * These three end in '?' so callers append parameters without adding the separator themselves.
     */
    public  final static String pointChangeUrl =baseUrl+"mall/point/change?";
    public  final static String pointSelectUrl =baseUrl+"mall/point/select?";
    public  final static String addrCityUrl =baseUrl+"mall/addr/getcity?";
    public  final static String alipayCreateUrl =baseUrl+"mall/alipay/create";
    public  final static String wxpayCreateUrl =baseUrl+"mall/wxpay/create";
    public  final static String alipayIsSuccessUrl =baseUrl+"mall/alipay/is_success";
    public  final static String alipaySyncUrl =baseUrl+"mall/alipay/alipaysynchro";
    public  final static String orderListUrl =baseUrl+"mall/order/list";
    public  final static String orderFreightUrl =baseUrl+"mall/order/freight";
    public  final static String smsUrl =baseUrl+"sms";
    public  final static String forgotPwdUrl =baseUrl+"portal/forgotpwd";
    public  final static String loginUrl =baseUrl+"portal/login";
    public  final static String logoutUrl =baseUrl+"portal/logout";
    public  final static String homeSearchUrl =baseUrl+"mall/home/search?";
    public  final static String homeHotUrl =baseUrl+"mall/home/hot?";
    public  final static String orderCancelUrl =baseUrl+"mall/order/cancel";
    public  final static String beginnerHomeUrl =baseUrl+"beginner/home/index?";
    public  final static String beginnerCircleUrl =baseUrl+"beginner/circle";
    /**
     * Ends in '/' so a further path segment can follow.
     */
    public  final static String playerGradeUrl =baseUrl+"player/grade/";

    public  final static String albumUpdatesUrl =baseUrl+"beginner/album/updates";
    public  final static String albumTraceUrl =baseUrl+"beginner/album/trace";
    public  final static String beginnerMoreNoticeUrl =baseUrl+"beginner/home/more_notice";
    /**
     * Same string as beginnerMoreNoticeUrl; both names reach one endpoint.
     */
    public  final static String messageUrl =beginnerMoreNoticeUrl;
    public  final static String albumCreateUrl =baseUrl+"beginner/album/create";

    public  final static String traceIndexUrl =baseUrl+"beginner/trace/index";

    public  final static String memberDynamicUrl =baseUrl+"beginner/member/dynamic";

    public  final static String memberIndexUrl =baseUrl+"beginner/member/index";
    public  final static String memberPlayerUrl =baseUrl+"beginner/member/player";
    public  final static String downloadUrl =baseUrl+"beginner/download";

    public  final static String traceClassUrl =baseUrl+"beginner/trace/class?";

    public  final static String profileAddConfirmUrl =baseUrl+"profile/index/addconfirm";
    public  final static String profileConfirmUrl =baseUrl+"profile/index/confirm";
    public  final static String profileConfirmHintUrl =baseUrl+"profile/index/confirm_hint";
    public  final static String profileAddDownloadUrl =baseUrl+"profile/index/adddownload";
    public  final static String profileDownloadUrl =baseUrl+"profile/index/download";

    public  final static String traceMemberInfoUrl =baseUrl+"beginner/trace/member_info";
    public  final static String beginnerAlipayCreateUrl =baseUrl+"beginner/alipay/create";
    public  final static String beginnerWxpayCreateUrl =baseUrl+"beginner/wxpay/create";
    public  final static String beginnerAlipaySyncUrl =baseUrl+"beginner/alipay/beginalipaysynchro";
    /**
     * Same path as traceIndexUrl, so both constants hold equal strings.
     */
    public  final static String beginnerTraceIndexUrl =baseUrl+"beginner/trace/index";


    public  final static String bindPlayerGetUrl =baseUrl+"beginner/bindplayer/getplayer";
    public  final static String bindPlayerUrl =baseUrl+"beginner/bindplayer/bind";

    /**
     * Ends with "player_name=", so the searched name is appended as the parameter value.
     */
    public  final static String  searchPlayerUrl=baseUrl+"beginner/bindplayer/searchplayer?player_name=";
    public  final static String  bindPlayerIndexUrl=baseUrl+"beginner/bindplayer/index";
    public  final static String  tempRecordUrl=baseUrl+"beginner/bindplayer/temprecord";
    public  final static String  clubTeamUrl=baseUrl+"beginner/bindplayer/clubteam";

}
