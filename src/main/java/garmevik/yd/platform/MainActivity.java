/*
 * Sample host activity that shows the integration order: register the result callback, then pass
 * the activity and its permission list to the platform's onCreate, and forward onActivityResult
 * and onResume. Buttons trigger guest login, the account dialog and a test payment. The user id
 * saved from a login success is what enables the account dialog and payment.
 */
package garmevik.yd.platform;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import garmevik.yd.platform.callback.GarmeVikSDKCallback;
import garmevik.yd.platform.common.GarmeVikConstant;
import garmevik.yd.platform.common.GarmeVikPayInfo;
import garmevik.yd.platform.util.GarmeVikRESFinder;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private EditText etGoodsId;
    private String userId;
    /**
     * Only LOGIN_SUCCESS is acted on. A JSONException leaves userId as it was, so account setting
     * and pay stay blocked.
     */
    private GarmeVikSDKCallback sdkCallback=new GarmeVikSDKCallback() {
        @Override
        public void onResult(String flag, JSONObject jsonObject , Map<String, Object> extra) {
            if(flag.equals(GarmeVikConstant.LOGIN_SUCCESS)){
                try {
                    userId=jsonObject.getString(GarmeVikConstant.LOGIN_USER_ID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            Log.d("garmevik", "flag =" + flag + ";jsonObject ="+jsonObject);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikRESFinder.getId(this,"layout","foreign_activity_main"));
        etGoodsId=findViewById(GarmeVikRESFinder.getId(this,"id","et_id"));
        // Registered before the platform's onCreate, so results from the start-up work and later
        // calls reach this activity.
        GarmeVikPlatform.getInstance().setSDKCallback(sdkCallback);
        //需要申请的权限:这里需根据游戏的targetSerVersion，在manifest里面申请的权限进行设置
        String[] needpermission = new String[]{
                Manifest.permission.READ_PHONE_STATE
        };

        // Arrays.asList gives a fixed-size list backed by the array. It is passed raw into the
        // platform's List<String> parameter.
        List permissionlist = Arrays.asList(needpermission);
        GarmeVikPlatform.getInstance().onCreate(this, permissionlist);

    }
    public void doLogin(View view){
        GarmeVikPlatform.getInstance().guestLogin(this);
    }
    public void doSetting(View view){
        // userId stays empty until the first login success, so this shows a toast asking the user
        // to log in and returns.
        if(TextUtils.isEmpty(userId)){
            // Click handlers already run on the UI thread, so runOnUiThread executes the toast
            // immediately.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this,"請先登錄",Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        GarmeVikPlatform.getInstance().showBindOrSwitch(this);
    }

    public void doPay(View v){
        if(TextUtils.isEmpty(userId)){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this,"請先登錄",Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        GarmeVikPayInfo garmeVikPayInfo=new GarmeVikPayInfo();
        garmeVikPayInfo.setUserId(userId);
                Log.d("garmevik","etGoodsId"+etGoodsId.getText().toString());
        garmeVikPayInfo.setGoodsId("com.yoda.and.twsgdh.tuijian2s");
        // The test order is 0.99 with an exchange rate of 1.
        garmeVikPayInfo.setAmount(0.99F);
        garmeVikPayInfo.setExchangeRate(1);
        garmeVikPayInfo.setGoodsName("测试");
        // The game order number is the current epoch milliseconds as text, so two orders in the
        // same millisecond get the same number.
        garmeVikPayInfo.setGameTradeNo(getPayOrderNum());
        garmeVikPayInfo.setServerId("1201");
        garmeVikPayInfo.setServerName("内侧");
        garmeVikPayInfo.setRoleId("1252");
        garmeVikPayInfo.setRoleName("fengluoxi");
        garmeVikPayInfo.setRoleLevel(88);
        GarmeVikPlatform.getInstance().dopay(this,garmeVikPayInfo);

    }
    private String getPayOrderNum(){
        Date date=new Date();
        return String.valueOf(date.getTime());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is required for the Google and Facebook login results to reach the SDK.
        GarmeVikPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume schedules a pending-purchase supplement six seconds later.
        GarmeVikPlatform.getInstance().onResume();
    }
}
