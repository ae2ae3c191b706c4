package com.fenlerio.zm.integration;

/**
 * 所有接口地址
 *
 */
public class MyUrl {
	public static String YANZHENGMA_URL = "http://api.shop.example/securityCode";
	public static String ZHUCE_URL = "http://api.shop.example/register";
	public static String DENGLU_URL = "http://api.shop.example/login";
	public static String CHAXUN_URL = "http://api.shop.example/query";
	public static String SHANGPINXIANGQING_URL = "http://api.shop.example/goods";
	public static String TIANJIAGOUWUCHE_URL = "http://api.shop.example/Car";
	public static String GOUWUCHESHANGPIN_URL = "http://api.shop.example/ShoppingCart";
	public static String SHANCHUGOUWUCHE_URL = "http://api.shop.example/DeleteCart";
	public static String ZENGSONGLIWU_URL = "http://api.shop.example/presenter";
	public static String TIANJIADINGDAN_URL = "http://api.shop.example/Order";
	public static String LISHIDINGDAN_URL = "http://api.shop.example/OrderQuery";
	public static String SHANCHULISHIDINGDAN_URL = "http://api.shop.example/DeleteOrder";
	public static String SONGCHU_URL = "http://api.shop.example/TheGiftsWere";
	public static String SHOUDAO_URL = "http://api.shop.example/ReceivedAction";
	public static String WEIXINPAY_URL = "http://api.shop.example/Pay";
	public static String WEIXINHOUTAI_URL = "http://api.shop.example/Order";
	public static String WODE_URL = "http://api.shop.example/EachInQormation";
	public static String TIXIAN_URL = "http://api.shop.example/Withdraw";
	public static String CHONGZHI_URL = "http://api.shop.example/Top";
	public static String ZHANGHUXIANSHI_URL = "http://api.shop.example/Information";
	public static String BIANXIAN_URL = "http://api.shop.example/ConvertedInto";
	public static String PINGJIA_URL = "http://api.shop.example/evaluation";
	public static String XIUGAI_URL = "http://api.shop.example/Persona";
	public static String IMG_UTL = "http://www.shop.example/";
	public static String FENLEI_URL = "http://api.shop.example/query";
	public static String WXHUIDIAO_URL = "http://api.shop.example/WXSuccess";
	public static String TUIJIANCHAXUN_URL = "http://api.shop.example/SmartCard";
	public static String WOYAODING_URL = "http://api.shop.example/BookAction";
	public static String TUISONGXIANGQING_URL = "http://api.shop.example/QuerytuiAction";
	public static String WEIXINDENGLU_URL = "http://api.shop.example/WeiXin";
	public static String DIANZANJIA_URL = "http://api.shop.example/thumbUpA";
	public static String DIANZANJIAN_URL = "http://api.shop.example/thumbUpJ";
	public static String SOUSUOCHAXUN_URL = "http://api.shop.example/ASearchQuery";
	public static String BANGDINGYINHANGKA_URL = "http://api.shop.example/BankCardNumber";
	public static String SHUANCHUYINHANGKA_URL = "http://api.shop.example/DeleteBakeCart";
	public static String WEIXINCHONGZHI_URL = "http://api.shop.example/PayZz";
	public static String YINHANGKACHAXUN_URL = "http://detectionBankCard.api.juhe.cn/bankCard?";
	public static String WODEYINHANGKA_URL = "http://api.shop.example/BankCardQueries";
}
