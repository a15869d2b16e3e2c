/*
 * Collects identity images for a verification form. Tapping one of three image slots opens a popup
 * offering camera or album, and the chosen image is shown in that slot. Each slot name ("front",
 * "inverse", "homePage") maps to its own request code when the camera or picker starts, and
 * onActivityResult maps the code back to that slot's ImageView. A camera capture is written to
 * tempFile, which is kept in the saved instance state so the result can still be read after the
 * activity is recreated. A radio group switches between the person and company sections, and the
 * next button only shows a review notice.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class AuthenticationPayActivity extends BaseActivity implements View.OnClickListener {

    private ImageView front, resver, ph, yingye, zuzhi, company_ph;
    private EditText ed_name;
    private RadioGroup rg_type;
    private RadioButton rb_person, rb_company;
    private LinearLayout    person, company;
    private CheckBox cb;
    private Button          next;
    private ImageView       img_back;

    /**
     * One code, 0, is used for both the camera and the storage permission requests.
     */
    private int REQUEST_PERMISSION = 0x000000;               //权限请求码
    /**
     * Album codes 11 to 13 and camera codes 21 to 23 pair with the slots front, inverse and
     * homePage in that order. For example, a camera shot for "inverse" starts with 22 and lands in
     * resver.
     */
    private static final int ALBUM_REQUEST_FRONT_CODE   = 11;  //相册选取返回码
    private static final int ALBUM_REQUEST_INVERSE_CODE = 12;  //相册选取返回码
    private static final int ALBUM_REQUEST_HOMEPAGE_CODE= 13;  //相册选取返回码
    private static final int CAMERA_REQUEST_FRONT_CODE  = 21;  //相机返回的请求码
    private static final int CAMERA_REQUEST_INVERSE_CODE= 22;  //相机返回的请求码
    private static final int CAMERA_REQUEST_HOMEPAGE_CODE= 23;  //相机返回的请求码

    /**
     * Every result overwrites this, so it holds only the path of the last image chosen, whichever
     * slot it went to.
     */
    private String            mCropImagePath;
    /**
     * Set by openCamera, kept in the saved state, and read back when the camera result arrives, so
     * only one capture can be pending at a time.
     */
    private File              tempFile;       //临时文件
    private BottomPopupOption bottomPopupOption;
    private WindowManager.LayoutParams params;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_authentication_pay);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the pending capture file when the activity is recreated while the camera
            // app is open. Without this, tempFile would be null when the result arrives.
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so its path survives inside the Bundle.
        outState.putSerializable("tempFile", tempFile);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initView() {
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        front = (ImageView) findViewById(R.id.front);
        resver = (ImageView) findViewById(R.id.resver);
        ph = (ImageView) findViewById(R.id.ph);
        front.setOnClickListener(this);
        resver.setOnClickListener(this);
        ph.setOnClickListener(this);
        yingye = (ImageView) findViewById(R.id.yingye);
        zuzhi = (ImageView) findViewById(R.id.zuzhi);
        company_ph = (ImageView) findViewById(R.id.company_ph);
        ed_name = (EditText) findViewById(R.id.ed_name);
        rg_type = (RadioGroup) findViewById(R.id.rg_type);
        rb_person = (RadioButton) findViewById(R.id.rb_person);
        rb_company = (RadioButton) findViewById(R.id.rb_company);
        person = (LinearLayout) findViewById(R.id.person);
        company = (LinearLayout) findViewById(R.id.company);
        cb = (CheckBox) findViewById(R.id.cb);
        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(this);

        // After each change exactly one of the person and company sections is visible. Until the
        // group first changes, the visibility set in the layout applies.
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_company:
                        company.setVisibility(View.VISIBLE);
                        person.setVisibility(View.GONE);
                        break;
                    case R.id.rb_person:
                        person.setVisibility(View.VISIBLE);
                        company.setVisibility(View.GONE);
                        break;
                }
            }
        });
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
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.front:
                showImagePopWindow("front");
                break;
            case R.id.resver:
                showImagePopWindow("inverse");
                break;
            case R.id.ph:
                showImagePopWindow("homePage");
                break;
            case R.id.next:
                // Tapping next only shows a notice that review takes three working days; no field
                // or image is read or sent.
                ToastUtil.makeText(this, "系统将在三个工作日内审核完毕", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    //显示照相  相册 popupWindow
    public void showImagePopWindow(final String img_name) {
        // A new popup is built on every tap. The listener captures img_name, so the choice goes to
        // the slot that was tapped.
        bottomPopupOption = new BottomPopupOption(this);
        bottomPopupOption.setItemText("拍照", "选择相册");

        bottomPopupOption.showPopupWindow();

        bottomPopupOption.setItemClickListener(new BottomPopupOption.onPopupWindowItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 0 is the first item text (take photo) and position 1 the second (choose
                // from album). Each branch dismisses the popup after starting its flow.
                switch (position) {
                    case 0:                         //拍照
                        onCameraSelected(img_name);
                        bottomPopupOption.dismiss();
                        break;
                    case 1:                         //选择相册
                        onPhotoSelected(img_name);
                        bottomPopupOption.dismiss();
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ALBUM_REQUEST_FRONT_CODE:
                if (resultCode == RESULT_OK) {
                    // Album results carry the picked image as a URI in data, and CommUtils turns
                    // it into a file path for Glide to load.
                    Uri filePath = data.getData();
                    mCropImagePath = CommUtils.getRealFilePathFromUri(getApplicationContext(), filePath);
                    Glide.with(this).load(mCropImagePath).into(front);
                }
                break;
            case ALBUM_REQUEST_INVERSE_CODE:
                if (resultCode == RESULT_OK) {
                    Uri filePath = data.getData();
                    mCropImagePath = CommUtils.getRealFilePathFromUri(getApplicationContext(), filePath);
                    Glide.with(this).load(mCropImagePath).into(resver);
                }
                break;
            case ALBUM_REQUEST_HOMEPAGE_CODE:
                if (resultCode == RESULT_OK) {
                    Uri filePath = data.getData();
                    mCropImagePath = CommUtils.getRealFilePathFromUri(getApplicationContext(), filePath);
                    Glide.with(this).load(mCropImagePath).into(ph);
                }
                break;
            case CAMERA_REQUEST_FRONT_CODE:
                if (resultCode == RESULT_OK) {
                    // On Android 7.0 and above, the same FileProvider URI built in openCamera is
                    // rebuilt from tempFile; older versions use a plain file URI. Both point at
                    // the file the camera wrote.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri  imageUri = FileProvider.getUriForFile(this, "com.example.chinalink.myapplication.file_provider", tempFile);
                        mCropImagePath = CommUtils.getRealFilePathFromUri(getApplicationContext(), imageUri);
                    } else {
                        mCropImagePath = CommUtils.getRealFilePathFromUri(getApplicationContext(), Uri.fromFile(tempFile));
                    }
                    Glide.with(this).load(mCropImagePath).into(front);
                }
                break;
            case CAMERA_REQUEST_INVERSE_CODE:
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri  imageUri = FileProvider.getUriForFile(this, "com.example.chinalink.myapplication.file_provider", tempFile);
                        mCropImagePath = CommUtils.getRealFilePathFromUri(getApplicationContext(), imageUri);
                    } else {
                        mCropImagePath = CommUtils.getRealFilePathFromUri(getApplicationContext(), Uri.fromFile(tempFile));
                    }
                    Glide.with(this).load(mCropImagePath).into(resver);
                }
                break;
            case CAMERA_REQUEST_HOMEPAGE_CODE:
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri  imageUri = FileProvider.getUriForFile(this, "com.example.chinalink.myapplication.file_provider", tempFile);
                        mCropImagePath = CommUtils.getRealFilePathFromUri(getApplicationContext(), imageUri);
                    } else {
                        mCropImagePath = CommUtils.getRealFilePathFromUri(getApplicationContext(), Uri.fromFile(tempFile));
                    }
                    Glide.with(this).load(mCropImagePath).into(ph);
                }
                break;
        }
    }

    //拍照
    public void onCameraSelected(String img_name) {
        // Opens the camera at once if the permission is held. Otherwise, on Android 6.0 and above
        // it asks for the permission and returns without opening the camera, and on older versions
        // it only shows a toast.
        if (UriUtil.checkPermissionGranted(this, Manifest.permission.CAMERA)) {
            openCamera(img_name);
        } else if (UriUtil.requireSDKInt(Build.VERSION_CODES.M)) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
        } else {
            ToastUtil.makeText(this, "请在设置里面打开获取相册权限", Toast.LENGTH_SHORT).show();
        }
    }

    //选择图片
    public void onPhotoSelected(String img_name) {
        // Follows the same pattern as onCameraSelected, but checks write access to external
        // storage before the album is opened.
        if (UriUtil.checkPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            getPicFromAlbm(img_name);
        } else if (UriUtil.requireSDKInt(Build.VERSION_CODES.M)) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        } else {
            ToastUtil.makeText(this, "请在设置里面打开本地相机权限", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 打开相机
     */
    private void openCamera(String img_name) {
        //把拍照图片保存到指定路径
        String folderPath = Environment.getExternalStorageDirectory().getPath();
        // The file sits in the external storage root and is named by the current time in
        // milliseconds, so each capture gets a new name. For example, 1234567 gives "1234567.jpg".
        tempFile = new File(folderPath, System.currentTimeMillis() + ".jpg");
        //指定相机拍摄照片保存地址
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android 7.0, a file URI passed to another app is rejected, so a FileProvider
        // content URI is used instead and the camera app is granted write access to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri imageUri = FileProvider.getUriForFile(this, "com.example.chinalink.myapplication.file_provider", tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }

        // An img_name other than the three known slot names starts nothing, even though tempFile
        // has already been replaced above.
        if ("front".equals(img_name)) {
            startActivityForResult(intent, CAMERA_REQUEST_FRONT_CODE);
        } else if ("inverse".equals(img_name)) {
            startActivityForResult(intent, CAMERA_REQUEST_INVERSE_CODE);
        } else if ("homePage".equals(img_name)) {
            startActivityForResult(intent, CAMERA_REQUEST_HOMEPAGE_CODE);
        }
    }

    /**
     * 从本地相册选取图片
     */
    private void getPicFromAlbm(String img_name) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        if ("front".equals(img_name)) {
            startActivityForResult(photoPickerIntent, ALBUM_REQUEST_FRONT_CODE);
        } else if ("inverse".equals(img_name)) {
            startActivityForResult(photoPickerIntent, ALBUM_REQUEST_INVERSE_CODE);
        } else if ("homePage".equals(img_name)) {
            startActivityForResult(photoPickerIntent, ALBUM_REQUEST_HOMEPAGE_CODE);
        }

    }
}
