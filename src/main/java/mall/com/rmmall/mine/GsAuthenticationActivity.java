/*
 * Lets the user attach two company certificate images, one per image slot, taken with the camera
 * or picked from the gallery. Tapping either slot opens a two-item bottom popup. The popup checks
 * the needed permission, then starts the camera or picker with a request code that records both
 * the source and the target slot. onActivityResult decodes that code, resolves the image to a file
 * path and loads it into the matching ImageView with Glide. The camera's output file is kept in
 * tempFile across process recreation.
 */
package mall.com.rmmall.mine;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;

import mall.com.rmmall.R;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.utils.BottomPopupOption;
import mall.com.rmmall.utils.UriUtil;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.intent.CommUtils;

/**
 * 公司认证
 */
public class GsAuthenticationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * img_business and img_organization serve both as tap targets that open the picker and as the
     * views that show the chosen image.
     */
    private ImageView img_back,img_business,img_organization;
    private Button btn;

    private WindowManager.LayoutParams params;
    /**
     * Path of the latest picked or captured image; both slots write to this one field, so it
     * reflects only the last result.
     */
    private String mCropImagePath;
    /**
     * Output file handed to the camera app; it has to outlive the round trip to onActivityResult,
     * so it is saved and restored with the instance state.
     */
    private File tempFile;

    /**
     * The camera and storage permission requests both use this same request code, 0.
     */
    private int REQUEST_PERMISSION = 0;

    /**
     * Codes pair a source with a slot: the FRONT codes (21 camera, 11 album) fill img_business,
     * and the INVERSE codes (22 camera, 12 album) fill img_organization.
     */
    private static final int CAMERA_REQUEST_FRONT_CODE = 21;//拍照
    private static final int CAMERA_REQUEST_INVERSE_CODE = 22;//拍照
    private static final int ALBUM_REQUEST_FRONT_CODE = 11;//相册
    private static final int ALBUM_REQUEST_INVERSE_CODE = 12;//相册

    private BottomPopupOption bottomPopupOption;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_authentication_gs);
        super.onCreate(savedInstanceState);
        // If the activity was recreated while the camera app was in front, the capture target
        // comes back from the bundle; otherwise the camera result branches would have no file to
        // read.
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("tempFile", tempFile);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        img_back= (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        img_business= (ImageView) findViewById(R.id.img_business);
        img_organization= (ImageView) findViewById(R.id.img_organization);
        btn= (Button) findViewById(R.id.btn);
        btn.setOnClickListener(this);
        img_business.setOnClickListener(this);
        img_organization.setOnClickListener(this);

    }

    @Override
    public void loaderData() {

    }

    @Override
    protected void onChange(NotifyInfo notifyInfo) {

    }

    @Override
    protected String[] getObserverEventType() {
        return new String[0];
    }

    @Override
    public void onClick(View v) {
        // The two image views pass a tag string that later picks the request code; the button case
        // only shows a review notice.
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.btn:
                ToastUtil.makeText(GsAuthenticationActivity.this,"系统将在三个工作日内审核完毕",Toast.LENGTH_SHORT).show();
                break;
            case R.id.img_business:
                showImagePopWindow("img_business");
                break;
            case R.id.img_organization:
                showImagePopWindow("img_organization");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK, such as a cancelled camera or picker, falls through its
        // case without touching the views or mCropImagePath.
        switch (requestCode) {
            case CAMERA_REQUEST_FRONT_CODE:
                if (resultCode == RESULT_OK) {//拍照成功
                    // The camera result is read from tempFile, not from data, because the capture
                    // intent set EXTRA_OUTPUT and the image was written to that file.
                    mCropImagePath = CommUtils.getRealFilePathFromUri(getApplicationContext(),Uri.fromFile(tempFile));
                    Glide.with(this)
                            .load(mCropImagePath)
                            .into(img_business);
                }
                break;
            case ALBUM_REQUEST_FRONT_CODE:
                if (resultCode == RESULT_OK) {//相册
                    // An album pick returns the chosen image's Uri in data; CommUtils turns it
                    // into a file path, which Glide then loads.
                    Uri uri = data.getData();

                    mCropImagePath = CommUtils.getRealFilePathFromUri(getApplicationContext(),uri);

                    Glide.with(this)
                            .load(mCropImagePath)
                            .into(img_business);

                }
                break;
            case CAMERA_REQUEST_INVERSE_CODE:
                if (resultCode == RESULT_OK) {//拍照成功
                    mCropImagePath = CommUtils.getRealFilePathFromUri(getApplicationContext(),Uri.fromFile(tempFile));
                    Glide.with(this)
                            .load(mCropImagePath)
                            .into(img_organization);

                }
                break;
            case ALBUM_REQUEST_INVERSE_CODE:
                if (resultCode == RESULT_OK) {//相册
                    Uri uri = data.getData();

                    mCropImagePath = CommUtils.getRealFilePathFromUri(getApplicationContext(),uri);

                    Glide.with(this)
                            .load(mCropImagePath)
                            .into(img_organization);

                }
                break;

        }
    }
    /**
     * 打开相机
     */
    public void onCameraSelected(String img_name) {
        // With permission granted, the camera opens at once. On API 23+ without it, only the
        // runtime request is made and the camera is not opened in this call. Below API 23, a toast
        // is shown.
        if (UriUtil.checkPermissionGranted(GsAuthenticationActivity.this, Manifest.permission.CAMERA)) {
            openCamera(img_name);

        } else if (UriUtil.requireSDKInt(Build.VERSION_CODES.M)) {
            this.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
        } else {
            ToastUtil.makeText(GsAuthenticationActivity.this, "请在设置里面打开获取相册权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 本地相册
     */
    public void onPhotoSelected(String img_name) {
        // Storage permission gates the album pick, following the same grant, request and toast
        // pattern as the camera path.
        if (UriUtil.checkPermissionGranted(GsAuthenticationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            getPicFromAlbm(img_name);
        } else if (UriUtil.requireSDKInt(Build.VERSION_CODES.M)) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        } else {
            ToastUtil.makeText(GsAuthenticationActivity.this, "请在设置里面打开本地相机权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 拍照
     */
    private void openCamera(String img_name) {
        // Each capture gets a new file in the external storage root, named by the current time in
        // milliseconds, so earlier captures are not overwritten.
        tempFile = new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri mUri = FileProvider.getUriForFile(this, "mall.com.rmmall.fileprovider", tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }

        // An img_name other than the two known tags starts no activity.
        if("img_business".equals(img_name)){
            startActivityForResult(intent, CAMERA_REQUEST_FRONT_CODE);
        }else if("img_organization".equals(img_name)){
            startActivityForResult(intent, CAMERA_REQUEST_INVERSE_CODE);
        }

    }

    /**
     * 本地相册
     */
    private void getPicFromAlbm(String img_name) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        if("img_business".equals(img_name)){
            startActivityForResult(photoPickerIntent, ALBUM_REQUEST_FRONT_CODE);
        }else if("img_organization".equals(img_name)){
            startActivityForResult(photoPickerIntent, ALBUM_REQUEST_INVERSE_CODE);
        }

    }
    public  void showImagePopWindow(final String img_name) {
        // A new popup is built on every tap. The listener captures the final img_name, so the
        // result lands in the slot that was tapped.
        bottomPopupOption =new BottomPopupOption(this);
        bottomPopupOption.setItemText("拍照", "选择相册");
        bottomPopupOption.showPopupWindow();
        bottomPopupOption.setItemClickListener(new BottomPopupOption.onPopupWindowItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 0 is camera and position 1 is album; any other position leaves the
                // popup open.
                switch (position){
                    case 0:
                        onCameraSelected(img_name);
                        bottomPopupOption.dismiss();
                        break;
                    case 1:
                        onPhotoSelected(img_name);
                        bottomPopupOption.dismiss();
                        break;
                }
            }
        });
    }
}
