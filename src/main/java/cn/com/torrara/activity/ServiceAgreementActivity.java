/*
 * Shows the service agreement layout under an action bar titled 服务协议. Navigating up finishes this
 * screen before the default up handling runs.
 */
package cn.com.torrara.activity;

import android.os.Bundle;

import cn.com.torrara.R;
import cn.com.torrara.util.Utils;

public class ServiceAgreementActivity extends BaseActivity{
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_agreement);
        new Utils().setActionBar(getSupportActionBar(), this, "服务协议");
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
