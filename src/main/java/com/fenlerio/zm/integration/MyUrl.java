/*
 * Holds the endpoint addresses that the app's requests go to, as public static fields. They are
 * not final, so any code can reassign one, and later readers see the new value. Most point at one
 * API host. IMG_UTL points at a separate host and ends in a slash. YINHANGKACHAXUN_URL points at
 * an outside service and ends in '?'.
 */
package com.fenlerio.zm.integration;

/**
 * 所有接口地址
 *
 */
public class MyUrl {
	public static String YANZHENGMA_URL = "https://api.shop.example/securityCode";
	public static String ZHUCE_URL = "https://api.shop.example/register";
	public static String DENGLU_URL = "https://api.shop.example/login";
	/**
	 * CHAXUN_URL and FENLEI_URL hold the same address, so both reach one endpoint.
	 */
	public static String CHAXUN_URL = "https://api.shop.example/query";
	public static String SHANGPINXIANGQING_URL = "https://api.shop.example/goods";
	public static String TIANJIAGOUWUCHE_URL = "https://api.shop.example/Car";
	public static String GOUWUCHESHANGPIN_URL = "https://api.shop.example/ShoppingCart";
	public static String SHANCHUGOUWUCHE_URL = "https://api.shop.example/DeleteCart";
	public static String ZENGSONGLIWU_URL = "https://api.shop.example/presenter";
	/**
	 * TIANJIADINGDAN_URL and WEIXINHOUTAI_URL hold the same address.
	 */
	public static String TIANJIADINGDAN_URL = "https://api.shop.example/Order";
	public static String LISHIDINGDAN_URL = "https://api.shop.example/OrderQuery";
	public static String SHANCHULISHIDINGDAN_URL = "https://api.shop.example/DeleteOrder";
	public static String SONGCHU_URL = "https://api.shop.example/TheGiftsWere";
	public static String SHOUDAO_URL = "https://api.shop.example/ReceivedAction";
	public static String WEIXINPAY_URL = "https://api.shop.example/Pay";
	public static String WEIXINHOUTAI_URL = "https://api.shop.example/Order";
	public static String WODE_URL = "https://api.shop.example/EachInQormation";
	public static String TIXIAN_URL = "https://api.shop.example/Withdraw";
	public static String CHONGZHI_URL = "https://api.shop.example/Top";
	public static String ZHANGHUXIANSHI_URL = "https://api.shop.example/Information";
	public static String BIANXIAN_URL = "https://api.shop.example/ConvertedInto";
	public static String PINGJIA_URL = "https://api.shop.example/evaluation";
	public static String XIUGAI_URL = "https://api.shop.example/Persona";
	/**
	 * Ends in '/', so a path can be appended without adding a separator.
	 */
	public static String IMG_UTL = "https://www.shop.example/";
	public static String FENLEI_URL = "https://api.shop.example/query";
	public static String WXHUIDIAO_URL = "https://api.shop.example/WXSuccess";
	public static String TUIJIANCHAXUN_URL = "https://api.shop.example/SmartCard";
	public static String WOYAODING_URL = "https://api.shop.example/BookAction";
	public static String TUISONGXIANGQING_URL = "https://api.shop.example/QuerytuiAction";
	public static String WEIXINDENGLU_URL = "https://api.shop.example/WeiXin";
	public static String DIANZANJIA_URL = "https://api.shop.example/thumbUpA";
	public static String DIANZANJIAN_URL = "https://api.shop.example/thumbUpJ";
	public static String SOUSUOCHAXUN_URL = "https://api.shop.example/ASearchQuery";
	public static String BANGDINGYINHANGKA_URL = "https://api.shop.example/BankCardNumber";
	public static String SHUANCHUYINHANGKA_URL = "https://api.shop.example/DeleteBakeCart";
	public static String WEIXINCHONGZHI_URL = "https://api.shop.example/PayZz";
	/**
	 * The trailing '?' lets callers append query parameters directly.
	 */
	public static String YINHANGKACHAXUN_URL = "https://detectionBankCard.api.juhe.cn/bankCard?";
	public static String WODEYINHANGKA_URL = "https://api.shop.example/BankCardQueries";
}
