/*
 * Builds a sharable poster for a course section and saves it as a PNG to external storage.
 * onCreate takes the section id, the banner URL and the names from the Intent, and the user's id,
 * name and invitation code from the "userInfo" preferences. initView fills the layout with the
 * banner, the avatar and a QR code image whose URL carries the section id and the invitation code.
 * The download button checks the camera and storage permissions and asks for them with request
 * code 1 when any is missing. Once all are granted, createPicture draws the ll_body layout into a
 * bitmap through viewToBitmap and writes it under /poster/ on external storage.
 */
package cn.com.torrara.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.com.torrara.R;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.Displayer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class PosterActivity extends AppCompatActivity{

    private ImageView iv_banner,btn_logo,iv_qr_code,iv_user_img,iv_line;

    private TextView tv_courseName,tv_sectionName,tv_user_name;

    private LinearLayout ll_body,ll_titles,ll_banner;
    private RelativeLayout rl_foot;
    private ConstraintLayout ll_back_for_logo;
    private Button btn_download;
    /**
     * options is used for the banner and the QR code with corners rounded by 8; avatarOptions is
     * used for the user image with Displayer(0).
     */
    private DisplayImageOptions options,avatarOptions;
    public ActionBar actionBar;
    private Utils utils = new Utils();
    /**
     * 字节数组输出流
     */
    public static ByteArrayOutputStream byteOut;

    /**
     * 位图
     */
    private Bitmap bitmap = null;

    /**
     * Course values come from the launching Intent; invitationCode comes from preferences and
     * defaults to an empty string.
     */
    private String secId,imageUrl,courseName,sectionName,invitationCode;

    private Integer userId;

    private String userName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster);
        actionBar = getSupportActionBar();
        utils.setActionBar(actionBar,this,getString(R.string.stand_alone));
        getWindow().setBackgroundDrawableResource(R.drawable.bg_windows);
        //从Intent取课程相关数据
        Intent intent = getIntent();
        secId = intent.getStringExtra("secId");
        imageUrl = intent.getStringExtra("imageUrl");
        courseName = intent.getStringExtra("courseName");
        sectionName = intent.getStringExtra("sectionName");
        //从本地取用户相关数据
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        // Falls back to 0 when no user id has been stored; the value is still used to build the
        // avatar URL.
        userId = sp.getInt("userId",0);
        userName = sp.getString("name","");
        invitationCode = sp.getString("invitationCode","");
        initView();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Going up reopens FilmDetailActivity for the same section and closes this screen;
        // returning false skips the default up handling.
        Intent intent=new Intent(PosterActivity.this,FilmDetailActivity.class);
        intent.putExtra("secId",secId);
        startActivity(intent);
        finish();
        return false;
    }

    private void initOptions() {
        // Both option sets cache in memory and on disk. options shows the placeholder while
        // loading and on failure; avatarOptions shows it for an empty URI and on failure.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.placeholder)
                .showImageOnLoading(R.drawable.placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(8))
                .build();


        avatarOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.placeholder)
                .showImageOnFail(R.drawable.placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new Displayer(0))
                .build();
    }

    private void initView() {
        ll_body = findViewById(R.id.ll_body);
        ll_titles = findViewById(R.id.ll_titles);

        iv_banner = findViewById(R.id.iv_banner);
        btn_logo = findViewById(R.id.btn_logo);
        tv_courseName = findViewById(R.id.tv_courseName);
        tv_sectionName = findViewById(R.id.tv_sectionName);
        iv_qr_code = findViewById(R.id.iv_qr_code);
        iv_user_img = findViewById(R.id.iv_user_img);
        tv_user_name = findViewById(R.id.tv_user_name);
        btn_download = findViewById(R.id.btn_download);
        ll_back_for_logo = findViewById(R.id.ll_back_for_logo);
        iv_line = findViewById(R.id.iv_line);
        rl_foot = findViewById(R.id.rl_foot);

        // CENTER scale type shows the banner at its own size, centered, without scaling it.
        iv_banner.setScaleType(ImageView.ScaleType.CENTER);
        iv_banner.setBackgroundColor(getColor(R.color.white));
        ll_titles.setBackgroundColor(getColor(R.color.colorPrimary));
        iv_line.setBackgroundColor(getColor(R.color.white));
        rl_foot.setBackgroundColor(getColor(R.color.colorPrimary));
        btn_download.setBackgroundColor(getColor(R.color.white));
        ll_back_for_logo.setBackgroundColor(getColor(R.color.colorPrimary));

        initOptions();
        ImageLoader.getInstance().displayImage(imageUrl, iv_banner, options);
//        头像
        String url = "http://iss.avatar-cdn.example/avatar/125/" + userId.toString() + "/0.jpg?time=" + System.currentTimeMillis();
        ImageLoader.getInstance().displayImage(url,iv_user_img,avatarOptions);
        btn_logo.setImageDrawable(getDrawable(R.drawable.logo));
        tv_courseName.setText(courseName);
        tv_sectionName.setText(sectionName);
        tv_user_name.setText(userName);
//        二维码
        String qr_url = "http://v.video-app.example/film/qrcode?courseId=" + secId + "&inviteCode=" + invitationCode;
        ImageLoader.getInstance().displayImage(qr_url,iv_qr_code,options);

        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNeedPermissions();
            }
        });
    }
    /**
     * All three permissions must already be granted to save at once; otherwise all three are
     * requested together with request code 1, and saving resumes in onRequestPermissionsResult.
     */
    private void checkNeedPermissions() {

        // check permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // 创建照片
            createPicture();
        } else {
            // 申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 权限全部授予后保存海报
        boolean granted = requestCode == 1 && grantResults.length > 0;
        for (int result : grantResults) {
            granted = granted && result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            createPicture();
        }
    }
    /**
     * 将layout里面内容生成bitmap
     */
    private void createPicture() {
//        1. 获取layout View
        View lv = getWindow().getDecorView().findViewById(R.id.ll_body);
//        2. 创建 内存图像
        Bitmap bitmap = viewToBitmap(lv);
//        3.保存图像到 SD

        FileOutputStream foutput = null;

        String path = "/poster/";
        // A random UUID name means each save creates a new file in /poster/ rather than
        // overwriting an earlier poster.
        String name = path + UUID.randomUUID().toString() + ".png";
        // When external storage is not mounted nothing is written and no toast is shown.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
//            需要将文件保存到内存卡根目录：mnt/sdcard
            File sdcardDir = Environment.getExternalStorageDirectory();
//            创建文件对象，并指定该文件在内存卡根目录中的路径（如：/mnt/sdcard/0.png）
            File targetFile = new File(sdcardDir, name);
            // The file URI is passed to the media scanner broadcast below.
            Uri uri = Uri.fromFile(targetFile);
//            将所有的文件夹路径都创建出来
            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdirs();
            }
            try {
                // 创建FileOutputStream对象，关联内存卡，准备往内存卡里写数据
                foutput = new FileOutputStream(targetFile);
                // 将bitmap图片的数据写出到内存卡里
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, foutput);

                // Asks the media scanner to index the new file so it appears in gallery apps.
                PosterActivity.this.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                foutput.flush();
                utils.MyToast(PosterActivity.this,"保存成功",Toast.LENGTH_SHORT);
            } catch (Exception e) {
                // Shows the exception message to the user; the stream is still closed in the
                // finally block.
                utils.MyToast(PosterActivity.this,"保存失败：" + e.getMessage(),Toast.LENGTH_SHORT);
                e.printStackTrace();
            } finally {
                try {
                    if (foutput != null) {
                        foutput.close();
                    }
                    // Skips recycle for a bitmap that is already recycled; otherwise the poster
                    // bitmap's memory is released after every save, whether it succeeded or
                    // failed.
                    if (bitmap.isRecycled()) {
                        return;
                    }
                    bitmap.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }



    /**
     * Makes a bitmap the size of the view as it is currently laid out; createBitmap rejects a
     * width or height of zero. ARGB_8888 takes 4 bytes per pixel, so a 1080×1920 poster needs
     * about 8.3 MB.
     */
    private Bitmap viewToBitmap(View lv) {

        Bitmap bmp = Bitmap.createBitmap(lv.getWidth(),
                lv.getHeight(), Bitmap.Config.ARGB_8888);
        /* 使用Canvas，在传入的Bitmap上作画 */
        Canvas canvas = new Canvas(bmp);
        // Shifting by the negated scroll offsets places the scrolled content at the bitmap's
        // origin, so the capture matches what is shown on screen.
        canvas.translate(-lv.getScrollX(), -lv.getScrollY());;
        /* 将LinearLayout中的元素画到canvas(canvas)上 */
        lv.draw(canvas);
        return bmp;
    }
}
