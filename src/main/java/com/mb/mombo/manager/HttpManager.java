/*
 * Builds each server call as an OkGo POST tagged with this instance, with a freshly computed SIGN
 * header. Member-specific endpoints also carry the AUTH token stored in preferences under "auth".
 * Each method only assembles the request and passes the caller's StringCallback to execute, so the
 * result arrives asynchronously, and the callback's type parameter names the expected model. Some
 * endpoints pull extra values from PreferenceManager or the device, such as the IMEI, the city and
 * the stored latitude and longitude. The instance is created lazily and holds only the application
 * context.
 */
package com.mb.mombo.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.mb.mombo.base.StringCallback;
import com.mb.mombo.model.BusinessBean;
import com.mb.mombo.model.FootPrintBean;
import com.mb.mombo.model.GoodBean;
import com.mb.mombo.model.LockBean;
import com.mb.mombo.model.LoginBean;
import com.mb.mombo.model.MessageBean;
import com.mb.mombo.model.OrderBean;
import com.mb.mombo.model.OrderDetailBean;
import com.mb.mombo.model.RechargeBean;
import com.mb.mombo.model.RentBean;
import com.mb.mombo.model.RentStatusBean;
import com.mb.mombo.model.TrajectoryBean;
import com.mb.mombo.model.UseCarBean;
import com.mb.mombo.model.VersionBean;
import com.mb.mombo.util.AppUtils;
import com.mb.mombo.util.StringUtils;

import java.io.File;
import java.util.List;

public class HttpManager {
    /**
     * Single shared instance; getInstance is synchronized, so the context from the first call is
     * the one kept.
     */
    private volatile static HttpManager httpManager = null;
    private Context mContext;
    /**
     * Only the application context is retained, so holding this object keeps no Activity alive.
     */
    public HttpManager(Context context) {
        mContext = context.getApplicationContext();
    }
    public synchronized static HttpManager getInstance(Context context) {
        if (httpManager == null)
            httpManager = new HttpManager(context);
        return httpManager;
    }

    /**
     * 获取签名
     */
    private String getSign() {
        // Produces "<millis>.<md5>", where the hash covers a fixed prefix, a dot and the same
        // millis; for example, time 1000 gives "1000." followed by getMd5 of the prefix plus
        // ".1000". It is recomputed on every request.
        long time = System.currentTimeMillis();
        return time + "." + StringUtils.getMd5("SIGN_SALT_PLACEHOLDER." + time);
    }

    /**
     * 上传极光推送客户端ID
     */
    public void registerJPush(String clientId,StringCallback<String> callback) {
        // Requires the stored AUTH token; clientid is the caller's push client ID, and clientos is
        // always sent as 1.
        OkGo.<String>post("https://manage.bikeshare.example/i/member/setJPush")
                .tag(this)
                .headers("SIGN", getSign())
                .headers("AUTH", PreferenceManager.getInstance(mContext).getString("auth"))
                .params("clientid",clientId)
                .params("clientos",1)
                .execute(callback);
    }

    /**
     * 获取最新版本信息
     */

    public void updateVersion( int versionCode,StringCallback<VersionBean> callback) {
        // No AUTH header, so this works before login; versionCode is sent as an integer param and
        // the callback expects a VersionBean.
        OkGo.<String>post("https://manage.bikeshare.example/i/version/getByVersionCode")
                .tag(this)
                .headers("SIGN", getSign())
                .params("versionCode", versionCode)
                .execute(callback);

    }
    /**
     * 获取验证码
     */

    public void getVerifyCode(String phone,StringCallback<String> callback) {
        // Sends the phone number with the device IMEI and no AUTH header, so it can run before any
        // token is stored.
        OkGo.<String>post("https://manage.bikeshare.example/i/sign/sendsms")
                .tag(this)
                .headers("SIGN", getSign())
                .params("mobile", phone)
                .params("IMEI", AppUtils.getIMEI(mContext))
                .execute(callback);

    }

    /**
     * 验证验证码
     */

    public void verifySMSCode(String phone, String verifyCode,String unionId,StringCallback<LoginBean> callback) {
        // Keys such as "cilent" and "unionid" are sent exactly as spelled here, so renaming them
        // changes what the server receives; the callback expects a LoginBean.
        OkGo.<String>post("https://manage.bikeshare.example/i/sign/verifysms")
                .tag(this)
                .headers("SIGN", getSign())
                .params("mobile", phone)
                .params("code", verifyCode)
                .params("IMEI", AppUtils.getIMEI(mContext))
                .params("cilent", 1)
                .params("unionid",unionId)
                .execute(callback);
    }
    /**获取权限*/
    public void getAuth(StringCallback<LoginBean> callback){
        // Logs a fixed message at error level on every call.
        Log.e("test","getAuth1");
        // Sends the stored AUTH token with the IMEI and the same cilent value as verifySMSCode,
        // expecting a LoginBean back.
        OkGo.<String>post("https://manage.bikeshare.example/i/sign/getauth")
                .tag(this)
                .headers("SIGN", getSign())
                .headers("AUTH", PreferenceManager.getInstance(mContext).getString("auth"))
                .params("IMEI",AppUtils.getIMEI(mContext))
                .params("cilent",1)
                .execute(callback);
    }

    /**
     * 实名验证
     */

    public void memberVerify(String idCard, String realname,
                             StringCallback<LoginBean> callback) {
        // Posts the real name and ID number under the stored AUTH token; the result is parsed as a
        // LoginBean.
        OkGo.<String>post("https://manage.bikeshare.example/i/member/verified")
                .tag(this)
                .headers("SIGN", getSign())
                .headers("AUTH", PreferenceManager.getInstance(mContext).getString("auth"))
                .params("realname", realname)
                .params("idcard", idCard)
                .execute(callback);
    }

    /**
     * 支付宝支付
     */

    public void aliPay(String price,
                             StringCallback<String> callback) {
        // Posts to the same endpoint with the same params as wxPay; the price argument travels in
        // the "payment" field.
        OkGo.<String>post("https://manage.bikeshare.example/i/member/paydeposit")
                .tag(this)
                .headers("SIGN", getSign())
                .headers("AUTH", PreferenceManager.getInstance(mContext).getString("auth"))
                .params("payment", price)
                .execute(callback);
    }

    /**
     * 微信支付
     */

    public void wxPay(String price,
                             StringCallback<String> callback) {
        // Built identically to aliPay: same URL, headers and single "payment" param.
        OkGo.<String>post("https://manage.bikeshare.example/i/member/paydeposit")
                .tag(this)
                .headers("SIGN", getSign())
                .headers("AUTH", PreferenceManager.getInstance(mContext).getString("auth"))
                .params("payment", price)
                .execute(callback);
    }


    /**
     * 退还押金
     */

    public void refund(StringCallback<String> callback) {
        // Carries only the SIGN and AUTH headers, with no body params.
        OkGo.<String>post("https://manage.bikeshare.example/i/member/refunddeposit")
                .tag(this)
                .headers("SIGN", getSign())
                .headers("AUTH", PreferenceManager.getInstance(mContext).getString("auth"))
                .execute(callback);
    }
    /**服务区域*/
    public void getBusinessCircle(String cityName,StringCallback<List<BusinessBean>> callback){
        // Public endpoint keyed by city name, so no AUTH header; it expects a list of
        // BusinessBean.
        OkGo.<String>post("https://manage.bikeshare.example/i/sign/fences")
                .tag(this)
                .headers("SIGN", getSign())
                .params("cityName",cityName)
                .execute(callback);
    }
    /**开锁*/
    public void getKey(String lockNo , StringCallback<RentBean> callback){
        // The lock number goes under the lower-case key "lockno", and the result is parsed as a
        // RentBean.
        OkGo.<String>post("https://manage.bikeshare.example/i/rent/openLock")
                .tag(this)
                .headers("SIGN", getSign())
                .headers("AUTH", PreferenceManager.getInstance(mContext).getString("auth"))
                .params("lockno",lockNo)
                .execute(callback);
    }

    /**获取锁数据*/
    public void getCars(String fenceId,StringCallback<LockBean> callback){
        // Keyed by "fenceid" without AUTH, so locks can be fetched before login.
        OkGo.<String>post("https://manage.bikeshare.example/i/sign/getlocks_v3")
                .tag(this)
                .headers("SIGN", getSign())
                .params("fenceid",fenceId)
                .execute(callback);
    }
    /**商圈详情*/
    public void getBusinessDetail(String fenceId, StringCallback<String> callback){
        OkGo.<String>post("https://manage.bikeshare.example/i/sign/getFenceDetail")
                .tag(this)
                .headers("SIGN", getSign())
                .params("fenceid", fenceId)
                .execute(callback);
    }
    /**获取押金价格*/
    public void getDeposit(StringCallback<Integer> callback){
        // No params; the callback is typed to Integer, so the response is expected as a single
        // number.
        OkGo.<String>post("https://manage.bikeshare.example/i/member/getdeposit")
                .tag(this)
                .headers("SIGN", getSign())
                .headers("AUTH", PreferenceManager.getInstance(mContext).getString("auth"))
                .execute(callback);
    }
    /**获取充值价格*/
    public void getRechargeAmount(StringCallback<List<RechargeBean>> callback){
        OkGo.<String>post("https://manage.bikeshare.example/i/member/getrecharge")
                .tag(this)
                .headers("SIGN", getSign())
                .headers("AUTH", PreferenceManager.getInstance(mContext).getString("auth"))
                .execute(callback);
    }

    /**充值*/
    public void recharge(String payWay,String id,StringCallback<String> callback){
        // payWay goes in "payment" and the chosen recharge option's id in "rechargeid".
        OkGo.<String>post("https://manage.bikeshare.example/i/member/recharge")
                .tag(this)
                .headers("SIGN", getSign())
                .headers("AUTH", PreferenceManager.getInstance(mContext).getString("auth"))
                .params("payment",payWay)
                .params("rechargeid",id)
                .execute(callback);
    }
    /**行程开始*/
    public void rentSuccess(String lockNo,String rentPosition,String rentid,StringCallback<String> callback){
        // Uses lower-case keys "rentid", "lockno" and "rentposition"; the position string is sent
        // exactly as the caller formats it.
        OkGo.<String>post("https://manage.bikeshare.example/i/rent/checkRent")
                .tag(this)
                .headers("SIGN", getSign())
                .headers("AUTH", PreferenceManager.getInstance(mContext).getString("auth"))
                .params("rentid",rentid)
                .params("lockno",lockNo)
                .params("rentposition",rentPosition)
                .execute(callback);
    }
    /** 结束行程*/
    public void closeLock(String lockno, String returnposition, String route,String rentid, StringCallback<UseCarBean> callback){
        // returnposition and route are passed through as caller-built strings, and the result is
        // parsed as a UseCarBean.
        OkGo.<String>post("https://manage.bikeshare.example/i/rent/returnLock")
                .tag(this)
                .headers("SIGN", getSign())
                .headers("AUTH", PreferenceManager.getInstance(mContext).getString("auth"))
                .params("rentid",rentid)
                .params("lockno",lockno)
                .params("returnposition",returnposition)
                .params("route",route)
                .execute(callback);
    }
    /** 获取开锁用车状态*/
    public void getRentStatus(StringCallback<RentStatusBean> callback){
        // No params; the server identifies the member from the AUTH header alone.
        OkGo.<String>post("https://manage.bikeshare.example/i/rent/getRent")
                .tag(this)
                .headers("SIGN", getSign())
                .headers("AUTH", PreferenceManager.getInstance(mContext).getString("auth"))
                .execute(callback);
    }
    /** 获取个人信息*/
    public void getUserInfo(StringCallback<LoginBean> callback){
        OkGo.<String>post("https://manage.bikeshare.example/i/member/getinfo")
                .tag(this)
                .headers("SIGN", getSign())
                .headers("AUTH", PreferenceManager.getInstance(mContext).getString("auth"))
                .execute(callback);
    }
    /**故障提交*/
    public void faultRepair( String lockid,String repairId,String faultName, String problemDescription, File file, String rentId,StringCallback<UseCarBean> callback){
        // The request is built step by step instead of chained so the file and rentId params can
        // be added conditionally below.
        PostRequest<String> postRequest = new PostRequest<>("https://manage.bikeshare.example/i/fault/repair");
        postRequest.tag(this);
        postRequest.headers("SIGN",getSign());
        postRequest.headers("AUTH",PreferenceManager.getInstance(mContext).getString("auth"));
        postRequest.params("lockId",lockid);
        postRequest.params("repairId",repairId);
        postRequest.params("faultName",faultName);
        postRequest.params("problemDescription",problemDescription);
        // The file is attached under the key "url" only when one is given; without it, the request
        // carries text params only.
        if (file!=null)
            postRequest.params("url",file);
        // rentId is left out when null or empty, as TextUtils.isEmpty covers both cases.
        if (!TextUtils.isEmpty(rentId))
            postRequest.params("rentId",rentId);
        // The position comes from preferences, not from a parameter; for example, a stored
        // latitude "30.1" and longitude "120.2" give "30.1,120.2".
        postRequest.params("returnposition",PreferenceManager.getInstance(mContext).getString("latitude")+","+PreferenceManager.getInstance(mContext).getString("longitude"));
        postRequest.execute(callback);
    }
    /**请求足迹区域*/
    public void getRentFences(StringCallback<FootPrintBean> callback){
        // The city comes from the "city" preference rather than an argument, so it reflects
        // whatever was stored last.
        OkGo.<String>post("https://manage.bikeshare.example/i/rent/fences")
                .tag(this)
                .headers("SIGN", getSign())
                .headers("AUTH", PreferenceManager.getInstance(mContext).getString("auth"))
                .params("cityName",PreferenceManager.getInstance(mContext).getString("city"))
                .execute(callback);
    }
    /**足迹详情*/
    public void getFootPrint(String id,StringCallback<TrajectoryBean> callback){
        // This endpoint takes the camel-case key "rentId", while rentSuccess and closeLock send
        // "rentid"; each key must match its own endpoint.
        OkGo.<String>post("https://manage.bikeshare.example/i/rent/getRentDetail")
                .tag(this)
                .headers("SIGN", getSign())
                .headers("AUTH", PreferenceManager.getInstance(mContext).getString("auth"))
                .params("rentId",id)
                .execute(callback);
    }
    /**获取商品列表*/
    public void getGoodList(StringCallback<List<GoodBean>> callback){
        // No params; the list comes back for the member identified by AUTH.
        OkGo.<String>post("https://manage.bikeshare.example/i/goods/goodsList")
                .tag(this)
                .headers("SIGN", getSign())
                .headers("AUTH", PreferenceManager.getInstance(mContext).getString("auth"))
                .execute(callback);
    }
    /**下单*/
    public void createOrder(String goodsNo,String name,String phone,String address,String orderNo,String pay,StringCallback<String> callback){
        // Sends goodsNo, name, phone, address and pay as form params under the stored AUTH token.
        OkGo.<String>post("https://manage.bikeshare.example/i/goodOrder/addGoodOder")
                .tag(this)
                .headers("SIGN", getSign())
                .headers("AUTH", PreferenceManager.getInstance(mContext).getString("auth"))
                .params("goodsNo",goodsNo)
                .params("name",name)
                .params("phone",phone)
                .params("address",address)
                .params("pay",pay)
                .execute(callback);
    }
    /**获取商品信息*/
   public void getGoodDetail(String goodsNo,StringCallback<GoodBean> callback){
        // Looks up one product by goodsNo and parses it as a GoodBean.
        OkGo.<String>post("https://manage.bikeshare.example/i/goods/goodsDetail")
                .tag(this)
                .headers("SIGN", getSign())
                .headers("AUTH", PreferenceManager.getInstance(mContext).getString("auth"))
                .params("goodsNo",goodsNo)
                .execute(callback);
    }
   /**获取购买信息列表*/
   public void getOrderList(StringCallback<List<OrderBean>> callback){
       // No params; the orders listed are those of the member identified by the AUTH header.
       OkGo.<String>post("https://manage.bikeshare.example/i/goodOrder/getGoodOrderByUid")
               .tag(this)
               .headers("SIGN", getSign())
               .headers("AUTH", PreferenceManager.getInstance(mContext).getString("auth"))
               .execute(callback);
   }
    /**获取购买信息详情*/
    public void getOrderDetail(String orderNo,StringCallback<OrderDetailBean> callback){
        // Looks up a single order by "orderNo", expecting an OrderDetailBean.
        OkGo.<String>post("https://manage.bikeshare.example/i/goodOrder/getGoodOrderDetail")
                .tag(this)
                .headers("SIGN", getSign())
                .headers("AUTH", PreferenceManager.getInstance(mContext).getString("auth"))
                .params("orderNo",orderNo)
                .execute(callback);
    }
    /**获取消息*/
    public void getMessage(StringCallback<List<MessageBean>> callback){
        // Sends only the SIGN header, so messages can be fetched without a stored token.
        OkGo.<String>post("https://manage.bikeshare.example/i/news/getNewsInfo")
                .tag(this)
                .headers("SIGN", getSign())
                .execute(callback);
    }


    /**微信登录*/
    public void wxLogin(String code,StringCallback<String> callback){
        // Sends the authorization code with no AUTH header, so it can run before any token is
        // stored; the raw response string goes to the callback.
        OkGo.<String>post("https://manage.bikeshare.example/i/sign/wxAuthorization")
                .tag(this)
                .headers("SIGN", getSign())
                .params("code",code)
                .execute(callback);
    }
}
