/*
 * A single shared object is the game's entry point for start-up, guest login, payment, the account
 * dialog and lifecycle forwarding. onCreate stores the activity, copies manifest meta-data into
 * GarmeVikSDKBean, reads the advertising id on a worker thread and starts the pay and reporting
 * models. It then asks for runtime permissions; whatever the answer, afterGetPermissions fills the
 * device fields, schedules an activation report and reports an init event. Login, pay and bind
 * outcomes come back through the do*Callback methods, which pass a flag constant to the registered
 * GarmeVikSDKCallback. Call setSDKCallback before results can arrive, or they are dropped, and
 * call onCreate before guestLogin, since guestLogin reads the stored activity.
 */
package garmevik.yd.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import garmevik.yd.platform.Bean.GarmeVikSDKBean;
import garmevik.yd.platform.callback.GarmeVikSDKCallback;
import garmevik.yd.platform.common.GarmeVikConstant;
import garmevik.yd.platform.common.GarmeVikHttpParams;
import garmevik.yd.platform.common.GarmeVikPayInfo;
import garmevik.yd.platform.common.GarmeVikUserInfo;
import garmevik.yd.platform.model.GarmeVikAliReport;
import garmevik.yd.platform.model.GarmeVikFBLogin;
import garmevik.yd.platform.model.GarmeVikGoogleLogin;
import garmevik.yd.platform.model.GarmeVikGooglePay;
import garmevik.yd.platform.model.GarmeVikGuestLogin;
import garmevik.yd.platform.model.GarmeVikPayModel;
import garmevik.yd.platform.model.HuChifirstUpModel;
import garmevik.yd.platform.util.GarmeVikGetImeiUtil;
import garmevik.yd.platform.util.GarmeVikSharedPreferencesUtils;
import garmevik.yd.platform.util.GarmeVikUtil;
import garmevik.yd.platform.view.GarmeVikDialogAccountSetting;
import garmevik.yd.platform.view.GarmeVikDialogAgreement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * All state except the two Handlers is static. A second instance would therefore share the same
 * activity, callback, permission list and user.
 */
public class GarmeVikPlatform {

    private static  List<String> mPermissions = new ArrayList<>();

    private static boolean isAllGranted = false;

    /**
     * Holds the Activity passed to onCreate. The casts to Activity in getPermissions, guestLogin
     * and the activation report rely on this.
     */
    private static Context mContext;

    private static GarmeVikSDKCallback sdkCallback;

    private static GarmeVikPlatform sInstance = null;

    /**
     * Reset before each permission request, so afterGetPermissions runs once per request even when
     * both permission callbacks fire.
     */
    private static boolean permissionsGrantedCallback = false;

    private static GarmeVikUserInfo mUserInfo;

    /**
     * Posts to the main looper whatever thread built the singleton.
     */
    private Handler firstUpHandler=new Handler(Looper.getMainLooper());
    /**
     * The no-argument Handler binds to the looper of the constructing thread and throws if that
     * thread has none, so getInstance must first be called on a looper thread such as the UI
     * thread.
     */
    private Handler mHandler=new Handler();
    /**
     * Creates the instance lazily with no locking; callers are expected to use it from the main
     * thread.
     */
    public static GarmeVikPlatform getInstance(){
        if(sInstance == null){
            sInstance = new GarmeVikPlatform();
        }
        return sInstance;
    }

    /**
     * 设置SDK的接口
     * @param sdkCallback
     */
    public void setSDKCallback(GarmeVikSDKCallback sdkCallback){
        // Writes the static field, so the callback is shared by every reference to the platform.
        this.sdkCallback = sdkCallback;
    }

    /**
     * 在游戏的onCreate方法中加入
     * @param context       游戏的Activity
     * @param permissions   游戏声明的权限
     */
    public void onCreate(Activity context, List<String> permissions) {

        mContext = context;
        mPermissions = permissions;
        try {
            // Only NameNotFoundException is caught here, so the manifest must declare a meta-data
            // block for meta to be non-null.
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // String.valueOf turns a missing key into the text "null", while getString below
            // leaves the field as real null.
            GarmeVikSDKBean.gameID = String.valueOf(meta.get(GarmeVikConstant.META_DATA_GAMEID));
            GarmeVikSDKBean.packageId = String.valueOf(meta.get(GarmeVikConstant.META_PACKAGE_ID));
            GarmeVikSDKBean.appKey = meta.getString("app_key");
            GarmeVikSDKBean.google_client_id = meta.getString("google_client_id");
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("XCC", "meta-data error=" + e);
        }
        // Locale.toString gives a value such as "en_US".
        GarmeVikSDKBean.language = Locale.getDefault().toString();
        /**
         * 非UI线程
         * 获取谷歌广告id
         */

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo=AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                    GarmeVikSDKBean.google_adid =adInfo.getId();
                    Log.d("XCC","adId = "+ GarmeVikSDKBean.google_adid);
                } catch (IOException e) {
                    Log.d("XCC","adid ereor_1="+e.toString());
                }catch (GooglePlayServicesNotAvailableException e) {
                    Log.d("XCC","adid ereor_2="+e.toString());
                }catch (GooglePlayServicesRepairableException e) {
                    Log.d("XCC","adid ereor_3="+e.toString());
                }
            }
        }).start();
        //初始化google支付
        GarmeVikGooglePay.getInstance().initGooglePay(context);
        //初始化数据上报
        GarmeVikAliReport.getInstance().init(mContext);


        // Runtime permissions apply only on API 23+ when the app also targets above 22. Otherwise
        // the permissions are treated as granted, and afterGetPermissions runs synchronously
        // inside onCreate.
        if (Build.VERSION.SDK_INT >= 23 && mContext.getApplicationInfo().targetSdkVersion > 22) {
            getPermissions();
        } else {
            isAllGranted = true;
            afterGetPermissions();
        }
    }

    private void getPermissions(){
        Log.d("XCC", "getPermissions");
        permissionsGrantedCallback = false;

        XXPermissions.with((Activity) mContext)
                .permission(mPermissions)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        Log.d("XCC", "hasAllPermissio");
                        isAllGranted = true;
                        // Only the first callback for this request goes on to gather device info.
                        if (permissionsGrantedCallback == false) {
                            afterGetPermissions();
                        }
                        permissionsGrantedCallback = true;
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        Log.d("XCC", "noPermission");
                        isAllGranted = true;
                        // Denial still goes on to gather device info. A partial grant calls both
                        // callbacks; the flag runs afterGetPermissions once per request.
                        if (permissionsGrantedCallback == false) {
                            afterGetPermissions();
                        }
                        permissionsGrantedCallback = true;
                    }
                });
    }
    //获取权限后的操作
    private void afterGetPermissions(){
        // Runs only after the permission outcome is known, because the IMEI reads below depend on
        // the phone-state permission.
        GarmeVikSDKBean.mac = GarmeVikUtil.getLocalMacAddress(mContext);
        GarmeVikSDKBean.ip = GarmeVikUtil.getPhoneIp();
        // 获取设备信息
        GarmeVikSDKBean.serial = GarmeVikUtil.getSerialNumber();
        GarmeVikSDKBean.androidID = GarmeVikUtil.getAndroidID(mContext);
        GarmeVikSDKBean.imei = GarmeVikGetImeiUtil.getImei1(mContext);
        // Each empty or null result falls through to the next source: IMEI slot 1, then slot 2,
        // then MEID. If all three fail, imei and device_num stay empty or null.
        if (GarmeVikSDKBean.imei == null || GarmeVikSDKBean.imei.isEmpty()) {
            GarmeVikSDKBean.imei = GarmeVikGetImeiUtil.getImei2(mContext);

        }
        if (GarmeVikSDKBean.imei == null || GarmeVikSDKBean.imei.isEmpty()) {
            GarmeVikSDKBean.imei = GarmeVikGetImeiUtil.getMeid(mContext);

        }

        GarmeVikSDKBean.uuid = GarmeVikUtil.getUniquePsuedoID();

        // device_num copies whatever the fallback chain produced.
        GarmeVikSDKBean.device_num = GarmeVikSDKBean.imei;
        GarmeVikSDKBean.device_os = GarmeVikUtil.getSystemModel();
        GarmeVikSDKBean.device_system = GarmeVikUtil.getSystemVersion();
        GarmeVikSDKBean.device_factory = GarmeVikUtil.getDeviceBrand();
        GarmeVikSDKBean.device_screen = GarmeVikUtil.getScreenSize(mContext);
        GarmeVikSDKBean.net_work = GarmeVikUtil.isWifiOrMobile(mContext);
        //激活统计
        firstUpHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HuChifirstUpModel.getInstance().repoarActivication((Activity) mContext);
            }
        },3000);

        //埋点
        Bundle params=new Bundle();
        params.putString(GarmeVikConstant.ACTION_ID,"7102");
        params.putString(GarmeVikConstant.ACTION_NAME,"init");
        params.putString(GarmeVikConstant.ACTION_CREATE_TIME,String.valueOf(GarmeVikUtil.getTimeStamp()));
        GarmeVikAliReport.getInstance().reportActionEvent(params);
    }

    /**
     * 游客登录
     */

    public void guestLogin(Activity activity) {
        Bundle params=new Bundle();
        params.putString(GarmeVikConstant.ACTION_ID,"7201");
        params.putString(GarmeVikConstant.ACTION_NAME,"quick_reg");
        params.putString(GarmeVikConstant.ACTION_CREATE_TIME,String.valueOf(GarmeVikUtil.getTimeStamp()));
        GarmeVikAliReport.getInstance().reportActionEvent(params);
        // Until the "agreement_show" preference is true (it defaults to false), the agreement
        // dialog is shown on the UI thread and no login happens. The caller has to invoke
        // guestLogin again afterwards.
        boolean isShow=(boolean)GarmeVikSharedPreferencesUtils.getParam(mContext,"agreement_show",false);
        if(!isShow) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is built on the activity stored by onCreate, not on the activity
                    // argument.
                    new GarmeVikDialogAgreement(mContext).show();
                }
            });
            return;
        }
        GarmeVikGuestLogin.getInstance().guestLogin(activity);

    }

    /**
     * 游戏支付
     */
    public void dopay(Activity activity, GarmeVikPayInfo garmeVikPayInfo) {
        Bundle params=new Bundle();
        params.putString(GarmeVikConstant.ACTION_ID,"7105");
        params.putString(GarmeVikConstant.ACTION_NAME,"dopay");
        params.putString(GarmeVikConstant.ACTION_CREATE_TIME,String.valueOf(GarmeVikUtil.getTimeStamp()));
        GarmeVikAliReport.getInstance().reportActionEvent(params);
        // The pay model receives the game's order data after the pay action has been reported.
        GarmeVikPayModel.getInstance().createTardeNo(activity,garmeVikPayInfo);
    }


    /**
     * 设置用户信息
     * @param userInfo
     */
    public void voluationUserInfo(JSONObject userInfo){
        // A bind flag is true only for the exact string "1"; "0", null or any other value gives
        // false.
        mUserInfo = new GarmeVikUserInfo(userInfo);
        GarmeVikSDKBean.isBindFacebook = "1".equals(mUserInfo.getIsBindFB());
        GarmeVikSDKBean.isBindGoogle = "1".equals(mUserInfo.getIsBindGoogle());
    }
    /**
     * 获取用户信息
     * @return
     */
    public GarmeVikUserInfo getUserInfo(){
        // Returns null until voluationUserInfo has run.
        if(null != mUserInfo){
            return  mUserInfo;
        }else {
            return null;
        }
    }

    /**
     * 向游戏返回登录成功
     * @param jsonObject
     */
    public void doLoginSuccessCallback(JSONObject jsonObject) {
        Log.d("garmevik","doLoginSuccessCallback :"+jsonObject);
        if(sdkCallback != null) {
            // Only login success passes the ad info map as the third argument; every other result
            // passes null.
            sdkCallback.onResult(GarmeVikConstant.LOGIN_SUCCESS,jsonObject, GarmeVikHttpParams.getadInfor());
        }
    }

    /**
     * 向游戏返回登录失败
     * @param jsonObject
     */
    public void doLoginFailCallback(JSONObject jsonObject) {
        Log.d("garmevik","doLoginFailCallback :"+jsonObject);
        if(sdkCallback != null) {
            sdkCallback.onResult(GarmeVikConstant.LOGIN_FAIL,jsonObject,null);
        }
    }

    /**
     * 向游戏返回支付成功
     * @param jsonObject
     */
    public void doPaySuccessCallback(JSONObject jsonObject) {
        Log.d("garmevik","doPaySuccessCallback :"+jsonObject);
        if(sdkCallback != null) {
            sdkCallback.onResult(GarmeVikConstant.PAY_SUCCESS,jsonObject,null);
        }
    }

    /**
     * 向游戏返回支付失败
     * @param jsonObject
     */
    public void doPayFailCallback(JSONObject jsonObject) {
        Log.d("garmevik","doPayFailCallback :"+jsonObject);
        if(sdkCallback != null) {
            sdkCallback.onResult(GarmeVikConstant.PAY_FAIL,jsonObject,null);
        }
    }
    /**
     * 显示绑定和切换账户选项
     * @param activity
     */
    public void showBindOrSwitch(final Activity activity){
        // The account dialog must be created on the given activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new GarmeVikDialogAccountSetting(activity).show();
            }
        });
    }
    /**
     * 向游戏返回绑定成功
     * @param jsonObject
     */
    public void doBindSuccessCallback(JSONObject jsonObject) {
        Log.d("xcc","doBindSuccessCallback :"+jsonObject);
        if(sdkCallback != null) {
            sdkCallback.onResult(GarmeVikConstant.BIND_SUCCESS,jsonObject,null);
        }
    }
    /**
     * 向游戏返回绑定失败
     * @param jsonObject
     */
    public void doBindFailCallback(JSONObject jsonObject) {
        Log.d("xcc","doBindFailCallback :"+jsonObject);
        if(sdkCallback != null) {
            sdkCallback.onResult(GarmeVikConstant.BIND_FAIL,jsonObject,null);
        }
    }

    public void onResume(){
        Log.d("xcc","onResume");
        // Each resume queues another supplement call 6000 ms later, and none of them is removed.
        // Two resumes within six seconds therefore run it twice.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //调用补单方法
                GarmeVikGooglePay.getInstance().supplement();
            }
        },6000);
    }
    /**
     * 生命周期
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //google登录ActivityResult
        if(requestCode== GarmeVikSDKBean.googleLoginRquestCode){
            // Google login handles only results with its own request code, while Facebook login
            // receives every result.
            GarmeVikGoogleLogin.getInstance().onActivityResult(data);
        }
        // facebook登录ActivityResult
        GarmeVikFBLogin.getInstance().onActivityResult(requestCode, resultCode, data);
    }



}
