/*
 * Shows the popup layout as the screen. Each tap on infoImageText opens a new cancelable bottom
 * sheet holding a fresh copy of the same layout. The field keeps only the latest sheet, and
 * tapping its camera option shows a toast and dismisses that sheet.
 */
package cn.com.torrara.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.com.torrara.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class PopupLayoutActivity extends BaseActivity {
    public  BottomSheetDialog bottomSheetDialog;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_layout);
        findViewById(R.id.infoImageText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog = new BottomSheetDialog(PopupLayoutActivity.this);
                View view = LayoutInflater.from(PopupLayoutActivity.this).inflate(R.layout.popup_layout,null);
                bottomSheetDialog.setCancelable(true);
                bottomSheetDialog.setContentView(view);
                bottomSheetDialog.show();
                // The camera option is looked up in the inflated copy, not in the activity's own
                // layout, so the listener acts on the sheet.
                TextView cameraTextview = view.findViewById(R.id.open_from_camera);
                cameraTextview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(PopupLayoutActivity.this, "点击了", Toast.LENGTH_SHORT).show();
                        bottomSheetDialog.dismiss();
                    }
                });
            }
        });
    }
}
