/*
 * Shows the user's profile (name, gender, round avatar) from the "userInfo" preferences and lets
 * the user change gender or avatar, or open a name editor. Each edit runs on a worker thread that
 * posts form data with OKHttpUtils. On a response code of 1 it updates preferences where needed
 * and sends message 1 to the main-thread handler, which re-runs initData and hides the progress
 * bar. Avatar changes go from camera or album to a 1:1, 320×320 crop and then to a Base64 upload.
 * While the upload runs, the visible progress bar blocks other edits. A stored user id of 0 sends
 * the user to LoginActivity instead.
 */
package cn.com.torrara.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.com.torrara.R;
import cn.com.torrara.domain.CropImageParams;
import cn.com.torrara.util.FileUtil;
import cn.com.torrara.util.ImageUtils;
import cn.com.torrara.util.OKHttpUtils;
import cn.com.torrara.util.Utils;
import cn.com.torrara.vo.RestResponseVo;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.FormBody;

public class MyInformationActivity extends BaseActivity {
    /**
     * Serves as both the storage-permission request code and the album-pick request code, so the
     * permission callback and onActivityResult share this value.
     */
    private static final int ALBUM_CODE = 100;
    /**
     * Serves as both the camera-permission request code and the capture request code.
     */
    private static final int CAMERA_CODE = 200;
    /**
     * onActivityResult uploads only on this request code with RESULT_OK and a non-null
     * cropTempFile.
     */
    private static final int CROP_RESULT_CODE = 300;
    private Utils utils = new Utils();
    private BottomSheetDialog bottomSheet;
    private BottomSheetDialog genderBottomSheet;
    /**
     * Assigned in initData. Its visibility acts as a busy flag: the edit click handlers do nothing
     * while it is VISIBLE, which uploadBase64Image sets and handler message 1 clears.
     */
    private ProgressBar progressBar;

    private TextView infoName, infoSex;
    /**
     * Capture target created in openCamera; onActivityResult crops from this file after the camera
     * returns.
     */
    private File mFile;
    /**
     * Content URI of mFile. uploadBase64Image decodes from it when the result intent is null and
     * the image needs rotating.
     */
    private Uri mImageUri;
    private TextView infoNameText, infoSexText, infoImageText;
    private AlertDialog.Builder builder;
    private CropImageParams cropImageParams;


    private DisplayImageOptions options;

    /**
     * Holds the avatar view; initData fills a new holder on every call.
     */
    public class ViewHolder {
        public ImageView avatarImage;

        private ViewHolder() {}
    }

    /**
     * Bound to the main looper so worker threads can hand UI work back. Message 1 reloads the
     * profile views from preferences and ends the busy state.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                initData();
                progressBar.setVisibility(View.GONE);
            }
            return true;
        }
    });
    /**
     * Crop destination, created fresh for each camera or album result. The crop result is uploaded
     * only while this is non-null.
     */
    private File cropTempFile = null;
    /**
     * Base64 of the rotated image. It is written on the main thread before the upload thread
     * starts, and that thread reads it when the degree is non-zero.
     */
    public String base64 = "";

    /**
     * Runs each time the screen comes back to the foreground, so values saved to preferences
     * elsewhere, such as a new name, are shown again. initData must run before the click setup,
     * because the click handlers read progressBar, which initData assigns.
     */
    @Override
    public void onStart() {
        super.onStart();
        initData();
        initEditNameClick();
        initEditSexClick();
        initEditImageClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set here, before onStart's findViewById calls need it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information);
        ActionBar actionBar = getSupportActionBar();
        utils.setActionBar(actionBar, this, "个人资料");
    }

    private void initOptions() {
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.no_banner)
                .showImageOnLoading(R.drawable.no_banner)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
    }

    /**
     * Missing keys default to userId 0, name "" and gender 1. A userId of 0 starts LoginActivity,
     * but the method still goes on to fill the views.
     */
    public void initData() {
        initOptions();
        SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        int userId = preferences.getInt("userId", 0);
        if (userId == 0) {
            Intent intent = new Intent(MyInformationActivity.this, LoginActivity.class);
            startActivity(intent);
        }
        String name = preferences.getString("name", "");
        int gender = preferences.getInt("gender", 1);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.avatarImage = findViewById(R.id.avatarImage);
        infoName = findViewById(R.id.infoName);
        infoSex = findViewById(R.id.infoSex);
        progressBar = findViewById(R.id.waitUploadImage);
        infoName.setText(name);
        // Gender 1 shows "男"; any other value, including 0, shows "女".
        if (gender == 1) {
            infoSex.setText("男");
        } else {
            infoSex.setText("女");
        }

        // Adding the current time as a query value gives each load a distinct URL. The memory and
        // disk caches enabled in initOptions therefore cannot serve an old avatar after an upload.
        String image = "http://static.lesson-cdn.example/avatar/125/" + userId + "/0.jpg?time=" + System.currentTimeMillis();


        // Images that fail inside the loader show the no_banner drawable set in options; this
        // catch only logs exceptions thrown by the call itself.
        try {
            ImageLoader.getInstance().displayImage(image, viewHolder.avatarImage, options);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void initEditImageClick() {
        infoImageText = findViewById(R.id.infoImageText);
        infoImageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens only when no upload is in progress, i.e. the progress bar is GONE.
                if (progressBar.getVisibility() == View.GONE) {
                    showBottomSheetDialog();
                }
            }
        });
    }

    public void initEditSexClick() {
        infoSexText = findViewById(R.id.infoSexText);
        infoSexText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressBar.getVisibility() == View.GONE) {
                    showSexBottomSheetDialog();
                }
            }
        });
    }

    public void initEditNameClick() {
        infoNameText = findViewById(R.id.infoNameText);
        infoNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressBar.getVisibility() == View.GONE) {
                    Intent intent = new Intent(MyInformationActivity.this, EditNameActivity.class);
                    startActivity(intent);
                }

            }
        });
    }


    /**
     * The item index doubles as the gender code: 0 for "女" and 1 for "男", matching the mapping in
     * initData.
     */
    private void showList() {
        String[] items = new String[]{"女", "男"};
        builder = new AlertDialog.Builder(this).setTitle("修改性别").setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                        int userId = preferences.getInt("userId", 0);
                        if (userId != 0) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    RestResponseVo responseVo = OKHttpUtils.doPost("http://api.toon-portal.example/open/ompuser/appUpdate", new FormBody.Builder()
                                            .add("id", userId + "")
                                            .add("gender", which + "").build());
                                    // Preferences and the view change only on code 1; any other
                                    // code leaves them as they were and shows no message.
                                    if (responseVo.getCode() == 1) {
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putInt("gender", which);
                                        // commit writes synchronously, so the new gender is stored
                                        // before message 1 makes initData read it back.
                                        editor.commit();
                                        Message message = new Message();
                                        message.what = 1;
                                        handler.sendMessage(message);
                                        runOnUiThread(() -> utils.MyToast(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT));
                                    }
                                }
                            }).start();
                        } else {
                            Intent intent = new Intent(MyInformationActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });


        builder.create().show();    //使用create()和show()方法显示对话框

    }

    /**
     * Runs the same request on a worker thread for an explicit userId and gender, then redraws
     * through handler message 1 on success.
     */
    public void setGender(final Integer userId, final Integer gender) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                RestResponseVo responseVo = OKHttpUtils.doPost("http://api.toon-portal.example/open/ompuser/appUpdate", new FormBody.Builder()
                        .add("id", userId + "")
                        .add("gender", gender + "").build());
                if (responseVo.getCode() == 1) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("gender", gender);
                    editor.commit();
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                    runOnUiThread(() -> utils.MyToast(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT));
                }
            }
        }).start();

    }

    /**
     * Builds a new sheet on every call. Its three options call takePhoto, call takeFromAlbum, or
     * just close the sheet.
     */
    public void showBottomSheetDialog() {
        bottomSheet = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        bottomSheet.setCancelable(true);
        bottomSheet.setContentView(R.layout.popup_layout);
        bottomSheet.show();
        TextView cameraText = bottomSheet.findViewById(R.id.open_from_camera);
        cameraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                bottomSheet.dismiss();
            }
        });

        TextView albumText = bottomSheet.findViewById(R.id.open_album);
        albumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeFromAlbum();
                bottomSheet.dismiss();
            }
        });

        TextView cancelText = bottomSheet.findViewById(R.id.change_image_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
            }
        });
    }

    /**
     * Female sends gender 0 and male sends 1. Listeners are attached only for a non-zero userId;
     * otherwise the sheet is already shown and LoginActivity is started on top of it.
     */
    public void showSexBottomSheetDialog() {
        genderBottomSheet = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        genderBottomSheet.setCancelable(true);
        genderBottomSheet.setContentView(R.layout.gender_popup_layout);
        genderBottomSheet.show();
        SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        int userId = preferences.getInt("userId", 0);
        if (userId != 0) {
            TextView femaleText = genderBottomSheet.findViewById(R.id.gender_female);
            femaleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setGender(userId, 0);
                    genderBottomSheet.dismiss();
                }
            });

            TextView maleText = genderBottomSheet.findViewById(R.id.gender_male);
            maleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setGender(userId, 1);
                    genderBottomSheet.dismiss();
                }
            });

            TextView cancelText = genderBottomSheet.findViewById(R.id.gender_cancel);
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    genderBottomSheet.dismiss();
                }
            });
        } else {
            Intent intent = new Intent(MyInformationActivity.this, LoginActivity.class);
            startActivity(intent);
        }

    }

    /**
     * With the permission held, the camera opens at once. Otherwise onRequestPermissionsResult
     * opens it once the user grants access.
     */
    private void takePhoto() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_CODE);
        }
    }

    private void openCamera() {
        // The file is named by the current millisecond time inside the app's external cache
        // directory, so each capture gets its own file.
        mFile = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        if (!mFile.exists()) {
            try {
                //创建
                mFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The authority must match the app's declared FileProvider. The camera app writes the
        // full-size image through this URI, which is passed as EXTRA_OUTPUT.
        mImageUri = FileProvider.getUriForFile(this, "cn.com.torrara.fileprovider",mFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        startActivityForResult(intent, CAMERA_CODE);

    }

    /**
     * Same flow as takePhoto, but gated on WRITE_EXTERNAL_STORAGE and leading to the album picker.
     */
    private void takeFromAlbum() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openAlbum();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ALBUM_CODE);
        }
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, ALBUM_CODE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Chooses the action by the first requested permission, not by requestCode. Any denial or
        // empty result shows the same toast.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            if (permissions[0].equals(Manifest.permission.CAMERA)) {
                openCamera();
            } else if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                openAlbum();
            }
        } else {
            utils.MyToast(MyInformationActivity.this, "相机权限禁用了。请务必开启相机权", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop settings are rebuilt on every result: 1:1 aspect, 320×320 output, JPEG, scaling
        // allowed, face detection on.
        cropImageParams = new CropImageParams();
        //裁剪比例
        cropImageParams.setAspectX(1);
        cropImageParams.setAspectY(1);
        //输出图片大小
        cropImageParams.setOutputX(320);
        cropImageParams.setOutputY(320);
        //设置输出格式
        cropImageParams.setOutputFormat(Bitmap.CompressFormat.JPEG);
        //设置截图允许放大缩小
        cropImageParams.setScale(true);
        //是否检查人脸
        cropImageParams.setNoFaceDetection(false);
        // For the camera, the crop reads mFile, which the capture app filled through EXTRA_OUTPUT.
        if (requestCode == CAMERA_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                cropTempFile = FileUtil.createTempImageFile(this);
                try {
                    ImageUtils.cropPic(this, mFile, cropTempFile, cropImageParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == ALBUM_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                cropTempFile = FileUtil.createTempImageFile(this);
                // The picked URI is resolved to a file path first. If that gives null or a missing
                // file, no crop starts.
                File file = getFileFromUri(data.getData(), this); //从Uri目录中获取到相册图片
                if (file != null && file.exists()) {
                    ImageUtils.cropPic(this, file, cropTempFile, cropImageParams);
                }
            }
        } else if (requestCode == CROP_RESULT_CODE && resultCode == Activity.RESULT_OK && cropTempFile != null) {
            uploadBase64Image(cropTempFile, data);
        }
    }

    /**
     * Content URIs go through the media DATA column, file URIs map straight to their path, and any
     * other scheme gives null.
     */
    public File getFileFromUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        switch (uri.getScheme()) {
            case ContentResolver.SCHEME_CONTENT:
                return getFileFromContentUri(uri, context);
            case ContentResolver.SCHEME_FILE:
                return new File(uri.getPath());

            default:
                return null;
        }
    }

    private File getFileFromContentUri(Uri contentUri, Context context) {
        if (contentUri == null) {
            return null;
        }
        File file = null;
        String filePath;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};
        ContentResolver contentResolver = context.getContentResolver();
        // Only the first row's DATA column is read. A null cursor or an empty path leaves the
        // result null.
        Cursor cursor = contentResolver.query(contentUri, filePathColumn, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            filePath = cursor.getString(columnIndex);
            cursor.close();
            if (!TextUtils.isEmpty(filePath)) {
                file = new File(filePath);
            }
        }
        return file;
    }

    private void uploadBase64Image(final File file, Intent data) {
        try {
            FileInputStream fis = new FileInputStream(file);
            // Whole megabytes are available bytes divided by 1,048,576, and the file is rejected
            // only above 2. For example, 2,900,000 bytes gives 2 and passes, while 3,200,000 gives
            // 3 and shows the toast. An exception here is only logged, and the upload goes on.
            int fileMb = fis.available() / (1024 * 1024);
            int limit = 2;
            if (fileMb > limit) {
                utils.MyToast(getApplicationContext(), "图片不能大于" + limit + "M", Toast.LENGTH_SHORT);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays visible until handler message 1, blocking further edits in the meantime.
        progressBar.setVisibility(View.VISIBLE);
        String imgPath = file.getAbsolutePath();
        final int degree = ImageUtils.getBitmapDegree(imgPath);
        // A non-zero degree means the image is decoded from the result URI (or from mImageUri when
        // data is null), rotated by that degree and stored in base64. With a degree of 0, the
        // worker encodes the file bytes unchanged instead.
        if (degree != 0) {
            Bitmap bitmap = null;
            if (data != null) {
                Uri uri = data.getData();
                bitmap = ImageUtils.getBitmapFromUri(this, uri);
            } else {
                bitmap = ImageUtils.getBitmapFromUri(this, mImageUri);
            }
            Bitmap rotateBitmap = ImageUtils.rotateBitmap(bitmap, degree);
            base64 = ImageUtils.bitmapToBase64(rotateBitmap);
        }
        SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        final int userId = preferences.getInt("userId", 0);
        if (userId != 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String imgParam = file.getPath();
                    String image = "";
                    if (degree != 0) {
                        image = base64;
                    } else {
                        image = encodeFileToBase64(imgParam);
                    }
                    RestResponseVo responseVo = OKHttpUtils.doPost("http://api.toon-portal.example/open/ompuser/updateImgApp", new FormBody.Builder().add("userid", userId + "")
                            .add("base64Data", image).add("appid", "125").build());
                    // Success and failure both send message 1, so the progress bar is hidden
                    // either way; only success shows the toast.
                    if (responseVo.getCode() == 1) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                        runOnUiThread(() -> utils.MyToast(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT));
                    } else {
                        handler.sendEmptyMessage(1);   // ends the wait: hides the progress bar
                    }
                }
            }).start();
        } else {
            Intent intent = new Intent(MyInformationActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Reads available() bytes with a single read call, then encodes them with the NO_CLOSE flag.
     */
    public static String encodeFileToBase64(String imgFilePath) {
        byte[] data = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(imgFilePath);
            data = new byte[in.available()];
            in.read(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 为字节数组进行base64编码，并返回
        return Base64.encodeToString(data, Base64.NO_CLOSE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
}
