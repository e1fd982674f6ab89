package cn.com.torrara.activity;

import android.os.Bundle;

import cn.com.torrara.R;

public class ServiceAgreementActivity extends BaseActivity{
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_agreement);
    }
}
