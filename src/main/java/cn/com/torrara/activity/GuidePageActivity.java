/*
 * Shows a one-page guide in a ViewPager and moves on to MainActivity when the page's button is
 * tapped or 10 s after the screen starts or restarts. initData builds viewList, initAdapter hands
 * it to GuideAdapter, and initHomeButton looks up the button inside the first page, so initData
 * must run before both. The timer is scheduled in onCreate and onRestart and cancelled in onStop.
 */
package cn.com.torrara.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.com.torrara.R;
import cn.com.torrara.adapter.GuideAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GuidePageActivity extends BaseActivity {
    private ViewPager viewPager;
    private LinearLayout llDots;
    private List<View> viewList;
    private Timer timer;
    private void autoToHome(){
        Intent mainPage = new Intent(this, MainActivity.class);
        // A new Timer is made each time because a cancelled Timer cannot schedule again.
        timer = new Timer();
        // This task runs on the Timer's own thread 10000 ms (10 s) after onCreate or onRestart,
        // separately from the button path. onStop cancels it.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                startActivity(mainPage);
            }
        }, 10000);//10s调转main页面

    }

    /**
     * Only position 0 inflates a layout; any other position gives null.
     */
    private View getView(int position) {
        LayoutInflater inflater = LayoutInflater.from(this);
        switch (position) {
            case 0:
                return inflater.inflate(R.layout.guide_slide1, null);
        }

        return null;
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        GuideAdapter adapter = new GuideAdapter(viewList);
        viewPager.setAdapter(adapter);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        viewList = new ArrayList<>();
        // The bound of 1 matches the single case in getView.
        for (int i = 0; i < 1; i++) {
            viewList.add(getView(i));
        }
    }

    //初始化控件
    private void initView() {
        viewPager = findViewById(R.id.vp_guide);
    }

    /**
     * 点击到主页逻辑
     */
    private void initHomeButton() {
        // This needs viewList from initData, and the button sits in the first slide.
        Button button = viewList.get(0).findViewById(R.id.toHome);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GuidePageActivity.this, MainActivity.class));
                // finish removes the guide so back from MainActivity does not return to it.
                finish();
            }
        });

    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        this.getSupportActionBar().hide();
        autoToHome();
        initData();
        initView();
        initAdapter();
        initHomeButton();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        autoToHome();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling drops the pending 10 s jump while the screen is hidden.
        timer.cancel();
    }
}
