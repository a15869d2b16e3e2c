/*
 * Hosts the main screen: a bottom radio group switches between six fragment pages in a
 * NoScrollViewPager, jumping straight to each page. On start it sends three POST requests: one
 * stores the home display type as the "showPager" preference, one compares the server version with
 * the installed one and may offer an update, and one stores the user's name in
 * BaseApplication.namePhone. A reply code of "700" in any of them empties the stored token and
 * restarts LoginActivity in a fresh task. An accepted update is downloaded to external storage,
 * checked to be signed like the installed app, and then opened in the system installer or deleted.
 */
package mall.com.rmmall;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ansen.http.net.HTTPCaller;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mall.com.rmmall.adapter.ViewPagerAdapter;
import mall.com.rmmall.base.BaseActivity;
import mall.com.rmmall.base.BaseApplication;
import mall.com.rmmall.fragment.HomeFragment;
import mall.com.rmmall.fragment.MyShoppingFragment;
import mall.com.rmmall.fragment.PersonnalFragment;
import mall.com.rmmall.fragment.RmMallFragment;
import mall.com.rmmall.fragment.ShareFragment;
import mall.com.rmmall.fragment.ShopCarFragment;
import mall.com.rmmall.utils.NoScrollViewPager;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.event.NotifyInfo;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    private NoScrollViewPager viewPager;
    private RadioGroup rg_home_bottom;
    private RadioButton rb_home,rb_shopping,rb_mall,rb_shop_car,rb_share,rb_my;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private boolean isNetWork = true;
    private ViewPagerAdapter adapter;
    /**
     * Created anew for each download in startDownload and driven by that download's progress
     * callbacks.
     */
    private ProgressDialog progressDialog;
    private Dialog mDialog1;
    private ProgressBar mProgressBar;
    private TextView mPrecent;
    File targetApkFile = null;
    /**
     * Download link from the version check; it stays empty until initVariables gets a "0000"
     * reply, and the positive update button reads it.
     */
    private String versionUrl = "";
    private long mId;
    private DownloadManager mDownloadManager;
    private ConnectivityManager connectivityManager;
    private NetworkInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //获取首页展示类型
        showDialog(this);
        OkGo.post("https://app.mall.example/api/queryLineType")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // An empty body is ignored; otherwise the reply's "code" field picks the
                        // branch below.
                        if (!TextUtils.isEmpty(s)){
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)){
                                String type = jsonObject.getString("type");
                                // "0" stores showPager as true; any other type, including a
                                // missing one, stores false.
                                if ("0".equals(type)){
                                    SharedPreferencesUtils.setParam(MainActivity.this,"showPager",true);
                                }else {
                                    SharedPreferencesUtils.setParam(MainActivity.this,"showPager",false);
                                }
                            }else if ("700".equals(code)){//token失效
                                SharedPreferencesUtils.setParam(MainActivity.this,"token","");
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(MainActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }else {
                                ToastUtil.makeText(MainActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Hides the dialog opened above before showing the generic error toast.
                        HideDialog();
                        super.onError(call, response, e);
                        ToastUtil.makeText(MainActivity.this,"数据出现异常",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void initVariables() {
        showDialog(this);
        OkGo.post("https://app.mall.example/api/appDownload/queryLineType")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Hidden before parsing so any successful reply closes the dialog,
                        // whatever its code.
                        HideDialog();
                        if (!TextUtils.isEmpty(s)){
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)){
                                String data = jsonObject.getString("data");
                                // The version details arrive as a JSON object nested as a string
                                // under "data".
                                JSONObject result = JSONObject.parseObject(data);
                                String versionCode = result.getString("version");
                                versionUrl = result.getString("downloadUrl");
                                String oldVersion = getVersionName();
                                // Plain string comparison: installed "1.0.2" against server
                                // "1.0.3" prompts, and so does server "1.0.1"; any difference
                                // counts, not only a newer version.
                                if (!oldVersion.equals(versionCode)){
                                    // versionUrl is set on an earlier line before the dialog is
                                    // shown, so the positive button always finds the link from
                                    // this reply.
                                    update();
                                }
                            }else if ("700".equals(code)){//token失效
                                SharedPreferencesUtils.setParam(MainActivity.this,"token","");
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(MainActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }else {
                                ToastUtil.makeText(MainActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.makeText(MainActivity.this,"数据出现异常",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void initView() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        rg_home_bottom = (RadioGroup) findViewById(R.id.rg_home_bottom);
        rg_home_bottom.setOnCheckedChangeListener(this);
        rb_home = (RadioButton) findViewById(R.id.rb_home);
        rb_shopping = (RadioButton) findViewById(R.id.rb_shopping);
        rb_mall = (RadioButton) findViewById(R.id.rb_mall);
        rb_shop_car = (RadioButton) findViewById(R.id.rb_shop_car);
        rb_share = (RadioButton) findViewById(R.id.rb_share);
        rb_my = (RadioButton) findViewById(R.id.rb_my);
        // Pages are created once here; onCheckedChanged depends on the order in which
        // setupViewPager adds them.
        setupViewPager(viewPager);

    }

    @Override
    public void loaderData() {
        showDialog(this);
        OkGo.post("https://app.mall.example/port/user/queryuser")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Every successful reply closes the dialog before the code is examined.
                        HideDialog();
                        if (!TextUtils.isEmpty(s)){
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)){
                                String date = jsonObject.getString("date");
                                // The user object is read from the key "date" as nested JSON, and
                                // its "name" goes into the static BaseApplication.namePhone.
                                JSONObject user = JSONObject.parseObject(date);
                                BaseApplication.namePhone =  user.getString("name");
                            }else if ("700".equals(code)){//token失效
                                SharedPreferencesUtils.setParam(MainActivity.this,"token","");
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(MainActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }else {
                                ToastUtil.makeText(MainActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        HideDialog();
                        super.onError(call, response, e);
                        ToastUtil.makeText(MainActivity.this,"数据出现异常",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onChange(NotifyInfo notifyInfo) {

    }

    @Override
    protected String[] getObserverEventType() {
        return new String[0];
    }

    /**
     * Insertion order fixes the page indices: 0 home, 1 shopping, 2 mall, 3 shop car, 4 share, 5
     * personal; these must match the cases in onCheckedChanged.
     */
    private void setupViewPager(ViewPager viewPager) {
        List<Fragment> mFragmentList = new ArrayList<>();
        mFragmentList.add(HomeFragment.newInstance());
        mFragmentList.add(MyShoppingFragment.newInstance());
        mFragmentList.add(RmMallFragment.newInstance());
        mFragmentList.add(ShopCarFragment.newInstance());
        mFragmentList.add(ShareFragment.newInstance());
        mFragmentList.add(PersonnalFragment.newInstance());
        // The adapter receives the fragment list and the support fragment manager that will attach
        // the pages.
        adapter = new ViewPagerAdapter(getSupportFragmentManager(),mFragmentList);
        viewPager.setAdapter(adapter);
    }

    /**
     * Maps each bottom radio button to its page index; passing false turns off smooth scrolling,
     * so the page changes at once without sliding across the pages between.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        switch (checkId){
            case R.id.rb_home:
                viewPager.setCurrentItem(0,false);
                break;
            case R.id.rb_shopping:
                viewPager.setCurrentItem(1,false);
                break;
            case R.id.rb_mall:
                viewPager.setCurrentItem(2,false);
                break;
            case R.id.rb_shop_car:
                viewPager.setCurrentItem(3,false);
                break;
            case R.id.rb_share:
                viewPager.setCurrentItem(4,false);
                break;
            case R.id.rb_my:
                viewPager.setCurrentItem(5,false);
                break;
        }
    }

    /**
     * Gives the installed versionName, the value initVariables compares with the server's
     * "version".
     */
    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = this.getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // versionName is the human-readable name from the manifest, not the integer version code.
        return packInfo.versionName;
    }

    /**
     * Shows a two-button dialog: the negative button only dismisses it, the positive one starts
     * downloading from versionUrl.
     */
    public void update() {
        //创建对话框生成器
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //设置标题
        builder.setTitle("版本更新")
                .setMessage("发现新的app版本，请及时更新")
                .setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //下载新版本apk
                        startDownload(versionUrl);
                    }
                }).create().show();
    }


    /**
     * 根据下载链接获取要保存的文件路径
     **/
    public static String getSaveFilePath(String fileUrl) {
        // Keeps the text after the last slash: a link ending in "/files/app-v2.apk" saves to
        // "<external storage>/Download/app-v2.apk"; with no slash, lastIndexOf gives -1, plus one
        // gives 0, and the whole string becomes the file name.
        String fileName = fileUrl.substring(fileUrl.lastIndexOf("/")+ 1, fileUrl.length());
        return Environment.getExternalStorageDirectory() + "/Download/"+fileName;
    }

    /**
     * Hands the downloaded file to the system package installer through an ACTION_VIEW intent
     * carrying the APK MIME type.
     */
    private void openAPK(String fileSavePath) {
        File file = new File(fileSavePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data;
        // 判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // "mall.com.rmmall.fileprovider"即是在清单文件中配置的authorities
            data = FileProvider.getUriForFile(this, "mall.com.rmmall.fileprovider", file);
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Below Android 7.0 a plain file URI is passed; from 7.0 on, sending such a URI to
            // another app throws FileUriExposedException, which is why the branch above uses a
            // content URI with a temporary read grant.
            data = Uri.fromFile(file);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Accepts the archive only when it parses, carries at least one signature, names this app's
     * own package, and has signatures equal to the installed app's; every other case returns
     * false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        PackageManager packageManager = getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element in order, so both arrays need the same
            // length and a matching signature at every index.
            return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sets up a non-cancelable horizontal progress dialog, downloads to the path from
     * getSaveFilePath, and when the download finishes either opens the file for installation or
     * deletes it.
     */
    private void startDownload(String downloadUrl) {
        // 创建ProgressDialog，并设置样式等
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载新版本");
        progressDialog.setCancelable(false);
        // Computed once and captured by the listener, so download, signature check, install and
        // delete all use the same file.
        String fileSavePath = getSaveFilePath(downloadUrl);
        //创建下载任务,downloadUrl就是下载链接
        HTTPCaller.getInstance().downloadFile(downloadUrl, fileSavePath, null, new ProgressUIListener() {
            //开始下载
            @Override
            public void onUIProgressStart(long totalBytes) {
                //设置ProgressDialog的最大值
                progressDialog.setMax((int) totalBytes);
                //显示ProgressDialog
                progressDialog.show();
            }

            //更新进度
            @Override
            public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                //更新ProgressDialog的完成值
                progressDialog.setProgress((int) numBytes);
            }

            //完成
            @Override
            public void onUIProgressFinish() {
                //关闭ProgressDialog
                progressDialog.dismiss();
                //校验安装包签名与当前应用一致后打开apk安装
                if (isSignedLikeThisApp(fileSavePath)) {
                    // Installation is offered only after the signature check has passed; the
                    // progress dialog is already dismissed at this point.
                    openAPK(fileSavePath);
                } else {
                    // A file that fails the check is removed from the Download folder, and the
                    // user sees a verification-failed toast instead of the installer.
                    new File(fileSavePath).delete();
                    ToastUtil.makeText(MainActivity.this,"安装包校验失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
