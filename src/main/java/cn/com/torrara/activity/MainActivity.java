/*
 * Hosts the bottom-navigation shell and routes incoming deep links. onCreate inflates the layout,
 * binds the two-item BottomNavigationView to the NavController of the fragment host, and passes
 * the launching intent's data to MobclickLink. onNewIntent does the same for intents that arrive
 * later. umLinkListener turns a resolved link into a FilmDetailActivity launch that carries the
 * secId query parameter. Back uses the same double-press exit as the login screen.
 */
package cn.com.torrara.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import cn.com.torrara.R;
import cn.com.torrara.util.ActivityCollector;
import cn.com.torrara.util.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import java.util.HashMap;

public class MainActivity extends BaseActivity {


    public BottomNavigationView bottomNavigationView;
    public NavController navController;

    public Utils utils = new Utils();

    public Menu menu;
    public MenuItem menuItemFilm;
    public MenuItem menuItemMy;

    private boolean isExit;
    private Context mContext;

    /**
     * Receives the callbacks from MobclickLink.handleUMLinkURI, from onCreate, onNewIntent and
     * onInstall.
     */
    public UMLinkListener umLinkListener = new UMLinkListener() {
        @Override
        public void onLink(String path, HashMap<String, String> query_params) {

            // The intent starts with no component. Only a nonempty path sets FilmDetailActivity as
            // its target, and only then is it started. For example, an empty path with secId=12
            // adds the extra but launches nothing, while a nonempty path with no params opens
            // FilmDetailActivity without a secId.
            Intent intent = new Intent();
            if (!path.isEmpty()) {
                intent = new Intent(MainActivity.this, FilmDetailActivity.class);
            }
            if (!query_params.isEmpty()) {
                utils.log("secId==========" + query_params.get("secId"));
                intent.putExtra("secId", query_params.get("secId"));
            }
            if (intent.getComponent() != null) {
                startActivity(intent);
            }

        }

        @Override
        public void onInstall(HashMap<String, String> query_params, Uri uri) {
            if (!query_params.isEmpty() || !uri.toString().isEmpty()) {
                if (!query_params.isEmpty()) {

                }
                // A nonempty install uri is fed back through handleUMLinkURI with this same
                // listener.
                if (!uri.toString().isEmpty()) {

                    // 处理安装链接
                    MobclickLink.handleUMLinkURI(MainActivity.this, uri, umLinkListener);
                }
            }

        }

        @Override
        public void onError(String errorMsg) {
            // Shows the error text in a dialog whose OK button has no action of its own, so
            // pressing it only closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage(errorMsg);
            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                }
            });
            builder.show();

        }
    };

    /**
     * getItem(0) and getItem(1) require the menu to have at least two items, with the film item
     * first and the my item second.
     */
    private void initView() {
        bottomNavigationView = findViewById(R.id.bottomNavigationView);

        navController = Navigation.findNavController(this, R.id.fragment);


        menu = bottomNavigationView.getMenu();

        menuItemFilm = bottomNavigationView.getMenu().getItem(0);
        menuItemMy = bottomNavigationView.getMenu().getItem(1);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        mContext = this;
        initView();

        // The film item starts disabled, and each listener disables the tapped item and enables
        // the other, so exactly one of the two is disabled at any time. Returning false leaves the
        // click unconsumed, so the normal selection handling still runs.
        menuItemFilm.setEnabled(false);
        menuItemFilm.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                menuItemFilm.setEnabled(false);
                menuItemMy.setEnabled(true);
                return false;
            }
        });
        menuItemMy.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                menuItemFilm.setEnabled(true);
                menuItemMy.setEnabled(false);
                return false;
            }
        });
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                bottomNavigationView.getMenu()).build();
        // 将 NavigationUI 与 BottomNavigationView 绑定
        NavigationUI.setupWithNavController(bottomNavigationView, navController);

        // For a plain launch, getIntent().getData() is null; the data is handed to MobclickLink as
        // it is.
        MobclickLink.handleUMLinkURI(this, getIntent().getData(), umLinkListener);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isExit) {
                ActivityCollector.finishAll();
            } else {
                utils.MyToast(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT);
                isExit = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();

        MobclickLink.handleUMLinkURI(this, intent.getData(), umLinkListener);
    }


}
