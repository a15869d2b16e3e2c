/*
 * Holds the server address and the relative endpoint paths of the app's HTTP API as string
 * constants, with no methods and no changing state. BASE_URL ends with a slash and no other path
 * begins with one, so appending a path to it gives a single separator: BASE_URL + LOGIN ends in
 * "example/auth". Every field is a public static final String initialised from a literal, so Java
 * treats each as a compile-time constant and copies its value into the classes that read it; after
 * editing a value, those classes must be recompiled too.
 */
package mall.com.rmmall.api;

public class Contans {
    public final static String BASE_URL = "https://app.shop.example/";
    /**
     * Paths starting with api/ are separate from the port/user/ group that begins at PROVINCE; the
     * prefix is part of each value, so moving an endpoint means editing the whole string.
     */
    public final static String SMS_VERIFICATION = "api/noteinterface";//短信验证
    public final static String VERIFICATION = "api/smsverification";
    public final static String REGISTER = "api/adduser";//注册用户
    public final static String LOGIN = "auth";
    /**
     * Paths under port/user/ continue down to CHANGENAME, but not in one block: FORGETPWD and
     * ISSHOW, which use api/, sit between them.
     */
    public final static String PROVINCE = "port/user/getProvince";
    public final static String CITYANDAREA = "port/user/getCityAndCounty";
    public final static String UPLOADIMG = "port/user/upload";
    public final static String NAMEAUTHENTICATION = "port/user/realuser";
    public final static String GETPERSONMSG = "port/user/queryuser";// 获取个人信息
    public final static String KAIHUHANG = "port/user/getClearingBankNumber";//开户行
    public final static String FORGETPWD = "api/updateuser";
    public final static String SETPAYPWD = "port/user/usertradepwd";//设置支付密码
    /**
     * Same string as QUERYBANK below; they are separate constants, so editing one leaves the other
     * on the old path, and code that compares values cannot tell which name was used.
     */
    public final static String GETPAYBANK = "port/bankaccount/querycardlist";//获取绑定的银行卡
    public final static String ISSHOW = "api/queryLineType"; //是否显示微商城与订货会
    public final static String ADDCARDFEE = "port/bankaccount/addcardfee";//添加 费率支付交易卡
    public final static String ADDCARDDEBIT = "port/bankaccount/addcarddebit";//添加 借记卡
    public final static String CHECKPAYPWD = "port/user/verifytradepwd";//验证支付密码
    public final static String QUERYBANK = "port/bankaccount/querycardlist";//银行卡列表
    public final static String DELETEBANK = "port/bankaccount/removecard";//  删除银行卡
    public final static String CREATEORDER = "port/fastPayBiz/addorder";//生成充值订单
    public final static String ORDERPAYSUBMIT = "port/fastPayBiz/submitorder";//充值订单提交
    /**
     * GETPAYPROVINCE and GETPAYCITY use this pay/appScheduledtaskOrder/ prefix, while GETPROVINCE
     * and GETCITY use pay/hzdhsend/, so the two province and city pairs are different paths.
     */
    public final static String GETORDER = "pay/appScheduledtaskOrder/queryOrderAll";//获取充值订单
    public final static String ORDERDETAIL = "pay/appScheduledtaskOrder/queryOrderParticularsAll";//获取订单详情
    public final static String ORDERCONCEL = "pay/appScheduledtaskOrder/updateOperation";//  删除订单
    public final static String ORDERALLCONCEL = "pay/appScheduledtaskOrder/updateAllOperation";//全部撤单
    public final static String ORDERFAILMSG = "pay/appScheduledtaskOrder/queryMsg";//订单失败信息
    public final static String CHECKBANK = "port/fastPayBiz/queryboundclose";//查询订单信息
    public final static String GETPAYORDER = "pay/appScheduledtaskOrder/queryorderdetail";//详情信息
    public final static String UPDATERECHARGE = "Sleepily/creatPay";//升级会员充值
    public final static String GETPAYPROVINCE = "pay/appScheduledtaskOrder/getprovince"; //获取省份
    public final static String GETPAYCITY = "pay/appScheduledtaskOrder/getcity";//获取城市
    public final static String ORDERCONFIRM = "pay/appScheduledtaskOrder/addorder"; //下提现单
    public final static String GETCONFIRM = "pay/appScheduledtaskOrder/queryDirection"; //查询下单信息
    public final static String GETBILL = "appCommission/accountquery";  //查询明细
    /**
     * Ends in querysuborder like PERFECTORDERMSG, but the prefixes port/fastPayBiz/ and
     * pay/hzdhsend/ make them different paths.
     */
    public final static String BANKPAYDEAIL = "port/fastPayBiz/querysuborder";//获取子订单信息
    public final static String BANKDETAIL = "port/bankaccount/querybankcode";   //获取银行卡代码
    public final static String GETPROVINCE = "pay/hzdhsend/getprovince"; //获取省份
    public final static String GETCITY = "pay/hzdhsend/getcity";//获取城市
    public final static String GETPERFECTRATE = "pay/hzdhsend/getRite";//获取费率
    public final static String GETPREFECTORDER = "pay/hzdhsend/addorder";//下订单
    public final static String PERFECTORDERMSG = "pay/hzdhsend/querysuborder"; //订单信息
    public final static String PERFECTORDERSUBMIT = "pay/hzdhsend/repaypay"; //订单提交
    public final static String PERFECTXFSEND = "pay/hzdhsend/xfPaySmsOpen"; //获取验证码
    public final static String PERFECTXFSECOND = "pay/hzdhsend/xfPaySMSResend";//再次获取验证码
    public final static String PERFECTCODE = "pay/hzdhsend/entrycardconfirm"; //验证码信息
    public final static String PERFECTXFSUBMIT = "pay/hzdhsend/paymentconfirmation"; //下信付单
    public final static String UNIONPAY = "appPayXfTenantadd/orderUnionPay"; //云闪付
    public final static String UFCPAY = "ufcPay/pay";//UFC快捷支付
    public final static String UFCPAYSEND = "ufcPay/send";//UFC快捷验证码
    public final static String SKBPAY = "skbRegister/receive";//SKB快捷支付
    public final static String SKBRG = "skbRegister/register";//SKB注册通道
    public final static String RONGHUI = "integration/inter/register";//融汇短信获取
    public final static String RONGHUISUBMIT = "integration/inter/pay";
    /**
     * Shares the final segment queryboundcredit with CHECKBUNDBANK, but the portReport/ prefix
     * differs from port/fastPayBiz/, so the two are distinct paths.
     */
    public final static String  YSBPAYSUBMIT = "portReport/queryboundcredit";
    public final static String                                  CHECKBUNDBANK = "port/fastPayBiz/queryboundcredit";  //查询空订单白条信息
    public final static String                                  CHECKBUNDBANKSMS = "port/fastPayBiz/notarizeboundcredit"; //  白条确认短信
    public final static String                                  UPDATELIST = "appCommission/querylevellist";//升级套餐列表
    public final static String                                  GETSHARECONTENT = "appCommission/appshare"; //分享内容
    public final static String                                  GETMEMBERNUMBER = "appCommission/membermanagement";//团队管理
    public final static String                                  GETQUERYUNION = "appCommission/querylinelist"; //获取联行号
    public final static String                                  GETBALANCE = "appCommission/balancequery"; //余额查询
    public final static String                                  BALANCEREFLECT = "appCommission/cashbalance";//余额提现
    public final static String                                  GETACTICATED = "pay/appScheduledtaskOrder/queryActivated";//查询激活商品
    public final static String                                  CHANGEPWD = "port/user/updateuserpwd";//修改登录密碼
    public final static String                                  CHANGEPAYPWD = "port/user/usertradeupdatepwd";//修改支付密碼
    /**
     * The pay/hzdhsmall/ paths end in "small" and mirror the addorder and repaypay paths of
     * GETPREFECTORDER and PERFECTORDERSUBMIT under pay/hzdhsend/.
     */
    public final static String                                  GETLITTLEORDER = "pay/hzdhsmall/addordersmall";//小額提现 下订单
    public final static String                                  LITTLEORDERPAY= "pay/hzdhsmall/repaypaysmall";//小額提现提交订单
    public final static String                                  CHANGENAME = "port/user/updateMessage";
    public final static String                                  QUERYBENEFIT = "appCommission/sharebenefit"; //查询分润
    /**
     * Ends in queryLineType like ISSHOW, but the added appDownload/ segment makes it a different
     * path.
     */
    public final static String                                  UPDATEVERSION = "api/appDownload/queryLineType"; //版本更新

    /**
     * Like every path here, relative with no leading slash, so it is appended directly after
     * BASE_URL.
     */
    public final static String                                  YTPAY = "ytpay/yiTongPay"; //易通支付
}
