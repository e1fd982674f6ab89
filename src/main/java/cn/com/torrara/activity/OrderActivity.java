/*
 * Shows an order confirmation screen. It reads the product, section, coupon and user identifiers
 * and asks the order service, on a background thread, to create an order. When the reply holds a
 * successful payment credential, it fills in the title, trade number and price. The worker thread
 * hands these display values to the main-thread handler as a map, and the handler also enables the
 * pay button, which stays disabled until then. Pressing pay requires the agreement radio and a
 * payment method to be checked, then sends a PayReq built from the credential kept in wxVo.
 */
package cn.com.torrara.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import cn.com.torrara.R;
import cn.com.torrara.util.JsonUtils;
import cn.com.torrara.util.OKHttpUtils;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.RestResponseVo;
import cn.com.torrara.vo.WinXinVo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class OrderActivity extends BaseActivity {
    private Utils utils = new Utils();
    private String productId;
    private String secId;
    private int vcId;
    private int userCouponId;
    private int userId;
    private PayReq request;
    private IWXAPI msgApi;
    private TextView tv_work_service_agreement;
    private RadioGroup rg_payType;
    private RadioButton rb_zfb;
    private RadioButton rb_wx;
    private RadioButton rb_readme;
    private Button bt_toPay;
    private WinXinVo wxVo;
    private TextView tv_title;
    private TextView tv_number;
    private TextView tv_price;
    private Button bt_pay_wx;
    public Drawable drawable_wx;
    /**
     * Runs on the main looper so the worker thread in createOrder can update views. Message 1
     * carries a map with productName, tradePayNo and price, and only that message enables paying;
     * other codes fall through and do nothing.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            HashMap map = (HashMap) msg.obj;
            switch (msg.what){
                case 1:
                    tv_title.setText(map.get("productName").toString());
                    tv_number.setText(map.get("tradePayNo").toString());
                    tv_price.setText(map.get("price").toString());
                    bt_toPay.setEnabled(true);
                    break;
            }
            return true;
        }
    });
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ActionBar actionBar = getSupportActionBar();
        utils.setActionBar(actionBar,this,getString(R.string.order_bar_title));
        Intent intent = getIntent();
        // Missing int extras and a missing stored userId fall back to 0. Missing string extras
        // stay null and are later sent in the form as the text "null", because Java string
        // concatenation turns null into that word.
        productId = intent.getStringExtra("productId");
        secId = intent.getStringExtra("secId");
        vcId = intent.getIntExtra("vcId",0);
        userCouponId = intent.getIntExtra("userCouponId",0);
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        userId = sharedPreferences.getInt("userId",0);
        msgApi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        // initView must run first, because every later step uses the view fields it assigns.
        initView();//视图
        initReadmeRadio();//阅读协议
        initServiceAgreementLink();//服务协议
        initPayTypeRadio();//支付方式选择
        // createOrder disables the pay button before its request, so the listener attached next
        // cannot send anything while wxVo is still unset.
        createOrder();//生成订单
        initToPayButton();//提交支付
    }

    /**
     * 提交支付的按钮
     */
    private void initToPayButton() {
        bt_toPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the agreement the user is asked to read it; otherwise, with no method
                // checked, to choose one. Either payment radio passes this check, and the request
                // is always filled from the credential in wxVo, which is assigned only after
                // createOrder gets a reply with code 1.
                if(rb_readme.isChecked()&&(rb_zfb.isChecked()||rb_wx.isChecked())) {
                    // Disabled so repeated taps don't send the same request again; nothing in this
                    // screen enables it afterwards.
                    bt_toPay.setEnabled(false);
                    request = new PayReq();
                    request.appId = wxVo.getCredential().getAppid();
                    request.partnerId = wxVo.getCredential().getPartnerid();
                    request.prepayId = wxVo.getCredential().getPrepayid();
                    request.packageValue = wxVo.getCredential().getPackages();
                    request.nonceStr = wxVo.getCredential().getNoncestr();
                    request.timeStamp = wxVo.getCredential().getTimestamp();
                    request.sign = wxVo.getCredential().getSign();//签名
                    msgApi.sendReq(request);
                }else if(!rb_readme.isChecked()){
                    utils.MyToast(OrderActivity.this,"请确认阅读并同意《动画作品服务协议》",Toast.LENGTH_SHORT);
                }else{
                    utils.MyToast(OrderActivity.this,"请选择支付方式",Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 支付方式选择
     */
    private void initPayTypeRadio() {
        // The default check below happens before the listener is attached, so the selected tint
        // for the WeChat radio is applied by hand here.
        rb_wx.setButtonTintList(getResources().getColorStateList(R.color.order_realprice_number));
        rb_wx.setChecked(true);
        rg_payType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // The chosen radio gets the highlight color and the other is reset to the plain
                // color.
                switch (id){
                    case R.id.order_wx_radio:
                        rb_wx.setButtonTintList(getResources().getColorStateList(R.color.order_realprice_number));
                        rb_zfb.setButtonTintList(getResources().getColorStateList(R.color.order_realprice_title));
                        break;
                    case R.id.order_zfb_radio:
                        rb_zfb.setButtonTintList(getResources().getColorStateList(R.color.order_realprice_number));
                        rb_wx.setButtonTintList(getResources().getColorStateList(R.color.order_realprice_title));
                        break;
                }
            }
        });
    }

    /**
     *协议的阅读选项
     */
    private void initReadmeRadio() {
        // Only changes the tint on click. A checked RadioButton outside a group is not unchecked
        // by a second tap, so both the tint and the checked state stay once set.
        rb_readme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_readme.setButtonTintList(getResources().getColorStateList(R.color.order_realprice_number));
            }
        });
    }

    /**
     * 服务协议
     */
    private void initServiceAgreementLink() {
        SpannableString agreementText = new SpannableString("动画作品服务协议");
        // The span covers characters 0 to 8, which is the whole eight-character agreement title,
        // so a tap anywhere on it opens ServiceAgreementActivity.
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(OrderActivity.this,ServiceAgreementActivity.class);
                startActivity(intent);
            }

            //设置动画作品服务协议的样式，下划线
            @Override
            public void updateDrawState(TextPaint ds) {
                // Because super is not called, the default link color is not applied either, and
                // the underline stays off.
                ds.setUnderlineText(false);
            }
        },0,8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_work_service_agreement.setText(agreementText);
        // Without a LinkMovementMethod the ClickableSpan would not receive taps.
        tv_work_service_agreement.setMovementMethod(LinkMovementMethod.getInstance());  //开始响应点击事件

    }

    private void initView() {
        tv_work_service_agreement = findViewById(R.id.work_service_agreement);
        rg_payType = findViewById(R.id.film_order_paytype);
        rb_zfb = findViewById(R.id.order_zfb_radio);
        rb_wx = findViewById(R.id.order_wx_radio);
        rb_readme = findViewById(R.id.order_rb_readme);
        bt_toPay = findViewById(R.id.order_bt_toPay);
        tv_title = findViewById(R.id.order_tv_title);
        tv_number = findViewById(R.id.order_tv_number);
        tv_price = findViewById(R.id.order_tv_price);
        bt_pay_wx = findViewById(R.id.order_bt_pay_wx);
        drawable_wx = getResources().getDrawable(R.mipmap.pay_wx);
        // Compound drawables need explicit bounds. This draws the icon at 120 by 120 pixels to the
        // left of the button text.
        drawable_wx.setBounds(0,0,120,120);
        bt_pay_wx.setCompoundDrawables(drawable_wx,null,null,null);
    }


    /**
     *创建订单
     */
    private void createOrder() {
        // It also stays disabled on every failure path below.
        bt_toPay.setEnabled(false);//订单生成前不能支付
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                RequestBody body = new FormBody.Builder()
                        .add("userId",""+userId)
                        .add("productId",""+productId)
                        .add("secId",""+secId)
                        .add("vcId",""+vcId)
                        .add("userCouponId",""+userCouponId).build();
                // doPost is called synchronously, which is why the whole exchange sits on a new
                // thread. A code of 1 marks success.
                RestResponseVo restResponseVo = OKHttpUtils.doPost("https://orders.example/rrOrder/createOrderForApp",body);
                utils.log("==restResponseVo.getCode()============"+restResponseVo.getCode());
                if (restResponseVo.getCode() == 1){
                    JSONObject responseJson ;
                    String json = JsonUtils.toJson(restResponseVo.getResponse());
                    // The reply is serialized back to text, and every occurrence of package, in
                    // keys and values alike, becomes packages. This lets the credential field map
                    // onto getPackages in WinXinVo.
                    responseJson = JSON.parseObject(json.replace("package","packages"));
                    // orderDetail supplies the product name, order supplies the payment amount,
                    // and WeiXin supplies the payment credential and trade number.
                    JSONObject jbOrdDet = JSON.parseObject(responseJson.get("orderDetail").toString());
                    JSONObject jbOrder = JSON.parseObject(responseJson.get("order").toString());
                    wxVo = JsonUtils.toBean(responseJson.get("WeiXin"), WinXinVo.class);
                    // A payment code other than SUCCESS leaves the order details blank and the pay
                    // button disabled.
                    if (!wxVo.getCode().equals("SUCCESS")){
                        runOnUiThread(() -> bt_toPay.setEnabled(false));
                    }else{
                        //订单信息
                        String proName = jbOrdDet.getString("productName");
                        String tradePayNo = wxVo.getTradePayNo();
                        // For example, a paymentAmount of 19.90 is shown as ¥19.90.
                        String price = "¥"+jbOrder.getString("paymentAmount");
                        HashMap orderInfo = new HashMap();
                        orderInfo.put("productName",proName);
                        orderInfo.put("tradePayNo",tradePayNo);
                        orderInfo.put("price",price);
                        Message message = new Message();
                        message.what = 1;
                        message.obj = orderInfo;
                        handler.sendMessage(message);
                    }
                }else{
                    // The server's message is shown through the UI thread, while the code itself
                    // only ends up in a printed stack trace.
                    runOnUiThread(() -> utils.MyToast(getApplicationContext(), restResponseVo.getMessage(), Toast.LENGTH_SHORT));
                    try {
                        throw new IOException("Unexpected code " + restResponseVo.getCode());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void updateVal(String productName, String tradePayNo, String price) {
        tv_title.setText(productName);
        tv_number.setText(tradePayNo);
        tv_price.setText(price);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }
    @Override
    public boolean onSupportNavigateUp(){
        // Going up opens the film detail screen for the same secId instead of returning to the
        // previous screen, and this screen is finished.
        Intent intent = new Intent(this,FilmDetailActivity.class);
        intent.putExtra("secId", secId);
        startActivity(intent);
        finish();
        return false;
    }
}
