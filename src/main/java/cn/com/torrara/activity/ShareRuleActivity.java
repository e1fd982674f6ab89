/*
 * Displays the static share-rules layout under an action bar whose title comes from a string
 * resource; it loads no data.
 */
package cn.com.torrara.activity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import cn.com.torrara.R;
import cn.com.torrara.util.Utils;

public class ShareRuleActivity extends AppCompatActivity {
    public Utils utils = new Utils();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置视图
        setContentView(R.layout.activity_share_rule);
        //初始化头部
        ActionBar actionBar = getSupportActionBar();
        utils.setActionBar(actionBar, ShareRuleActivity.this, getString(R.string.share_rule));
    }

    /**
     * Adds nothing to the default Up handling; unlike its sibling screens, it does not call finish
     * here.
     */
    @Override
    public boolean onSupportNavigateUp() {
        return super.onSupportNavigateUp();
    }

}
