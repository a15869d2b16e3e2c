/*
 * Builds the home screen: a banner of three images that turns by itself, a row of dots marking the
 * current image, a grid of tiles that open other screens, and a single AMap location fix whose
 * coordinates are handed to the DiDi page. Some tiles first ask the server for the user's status,
 * and open their screen only when two status flags both read "100"; a "700" code clears the stored
 * token and restarts at login. onCreate builds the banner images, onCreateView wires the views,
 * adapter and dots and starts the auto-scroll, and onViewCreated starts location. onPause stops
 * the scroll and destroys the location client; onResume rebuilds both when it finds the client
 * null.
 */
package mall.com.rmmall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sdu.didi.openapi.DiDiWebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mall.com.rmmall.LoginActivity;
import mall.com.rmmall.R;
import mall.com.rmmall.adapter.BannerAdapter;
import mall.com.rmmall.base.BaseApplication;
import mall.com.rmmall.home.BanlanceActivity;
import mall.com.rmmall.home.BenefitActivity;
import mall.com.rmmall.home.BillActivity;
import mall.com.rmmall.home.DaikuanActivity;
import mall.com.rmmall.home.HotelActivity;
import mall.com.rmmall.home.LicaiActivity;
import mall.com.rmmall.home.LvMotherActivity;
import mall.com.rmmall.home.MeiTuActivity;
import mall.com.rmmall.home.MemberActivity;
import mall.com.rmmall.home.MoreActivity;
import mall.com.rmmall.home.MovieActivity;
import mall.com.rmmall.home.MsgActivity;
import mall.com.rmmall.home.NewPersonActivity;
import mall.com.rmmall.home.SetMoneyNumActivity;
import mall.com.rmmall.home.UnionActivity;
import mall.com.rmmall.home.UpdateActivity;
import mall.com.rmmall.home.XindaiActivity;
import mall.com.rmmall.home.home_perfect.PerfectOneActivity;
import mall.com.rmmall.home.repayment.SubstituteActivity;
import mall.com.rmmall.scan.TestScanActivity;
import mall.com.rmmall.utils.com_toast.ToastUtil;
import mall.com.rmmall.utils.sp.SharedPreferencesUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * One onClick serves both the banner images and the tiles, telling them apart only by view id, so
 * every clickable view here must carry an id that onClick knows.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    private LinearLayout ll_didi;
    private LinearLayout ll_elem;
    private LinearLayout ll_hotel;
    private LinearLayout ll_movie;
    private LinearLayout ll_trip;
    private ViewPager mViewPager;
    private static int PAGER_TIOME = 5000;

    private LinearLayout ll_prefect;
    private LinearLayout ll_bill;
    private LinearLayout ll_msg;
    private LinearLayout ll_pay;
    private LinearLayout ll_scan;
    private LinearLayout ll_short_pay;
    private LinearLayout ll_union_pay;
    private LinearLayout ll_share;
    private LinearLayout ll_banlance;
    private LinearLayout ll_benefit;
    private LinearLayout ll_update;
    private LinearLayout ll_member;
    private LinearLayout ll_new_person;
    private LinearLayout ll_more;
    private AMap aMap;
    /**
     * The application context, not the activity. It is used to build intents, ImageViews, dots and
     * the location client, so none of these hold the activity.
     */
    private Context context;
    private View view;

    /**
     * Stays null between onPause and the next onResume; onResume reads null as the sign that
     * location must be set up again.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();
    private RelativeLayout viewpage;

    /**
     * This factory sets context to the application context; onCreate, onClick and addDots all use
     * it. An instance the system rebuilds through the bare constructor takes it in onCreate.
     */
    public static HomeFragment newInstance() {
        HomeFragment firstFragment = new HomeFragment();
        firstFragment.context = BaseApplication.getContext();
        return firstFragment;
    }

    /**
     * Banner pages, one per image. Its size sets the number of dots, the modulo in onPageSelected
     * and the start page in setFirstLocation, so it must not be empty or those divisions throw
     * ArithmeticException.
     */
    private List<ImageView> mImageList = new ArrayList<ImageView>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers a fragment the system rebuilt through the bare constructor, where newInstance
        // never ran.
        if (context == null) context = getActivity().getApplicationContext();

        // Parallel to imgae_ids: image i gets id imgae_ids[i], which onClick maps to a screen. The
        // loop indexes imgae_ids by this array's length, so a fourth image needs a fourth id or
        // the loop throws ArrayIndexOutOfBoundsException.
        int[] imageRess = new int[]{
                R.drawable.licai, R.drawable.daikuan, R.drawable.xindai,
        };

        mImageList = new ArrayList<ImageView>();

        for (int i = 0; i < imageRess.length; i++) {
            ImageView iv = new ImageView(context);
            iv.setBackgroundResource(imageRess[i]);
            // imgae_ids is declared further down, but instance field initializers run during
            // construction, before onCreate, so the array is already filled here.
            iv.setId(imgae_ids[i]);
            iv.setOnClickListener(this);
            mImageList.add(iv);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The status bar colour is set on the host activity each time a view is created, so it is
        // applied again when the fragment comes back to the screen.
        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.cp_shadow));
        view = inflater.inflate(R.layout.fragment_home, container, false);
        viewpage = (RelativeLayout) view.findViewById(R.id.viewpage);
        mViewPager = (ViewPager) view.findViewById(R.id.banner);

        ll_prefect = (LinearLayout) view.findViewById(R.id.ll_prefect);
        ll_prefect.setOnClickListener(this);

        ll_movie = (LinearLayout) view.findViewById(R.id.ll_movie);
        ll_movie.setOnClickListener(this);
        ll_bill = (LinearLayout) view.findViewById(R.id.ll_bill);
        ll_bill.setOnClickListener(this);
        ll_msg = (LinearLayout) view.findViewById(R.id.ll_msg);
        ll_msg.setOnClickListener(this);
        ll_pay = (LinearLayout) view.findViewById(R.id.ll_pay);
        ll_pay.setOnClickListener(this);
        ll_scan = (LinearLayout) view.findViewById(R.id.ll_scan);
        ll_scan.setOnClickListener(this);
        ll_short_pay = (LinearLayout) view.findViewById(R.id.ll_short_pay);
        ll_short_pay.setOnClickListener(this);
        ll_union_pay = (LinearLayout) view.findViewById(R.id.ll_union_pay);
        ll_union_pay.setOnClickListener(this);
        ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
        ll_share.setOnClickListener(this);
        ll_benefit = (LinearLayout) view.findViewById(R.id.ll_benefit);
        ll_benefit.setOnClickListener(this);
        ll_banlance = (LinearLayout) view.findViewById(R.id.ll_banlance);
        ll_banlance.setOnClickListener(this);
        ll_member = (LinearLayout) view.findViewById(R.id.ll_member);
        ll_member.setOnClickListener(this);
        ll_update = (LinearLayout) view.findViewById(R.id.ll_update);
        ll_update.setOnClickListener(this);
        ll_new_person = (LinearLayout) view.findViewById(R.id.ll_new_person);
        ll_new_person.setOnClickListener(this);
        ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
        ll_more.setOnClickListener(this);
        ll_didi = (LinearLayout) view.findViewById(R.id.ll_didi);
        ll_didi.setOnClickListener(this);
        ll_elem = (LinearLayout) view.findViewById(R.id.ll_elem);
        ll_elem.setOnClickListener(this);
        ll_hotel = (LinearLayout) view.findViewById(R.id.ll_hotel);
        ll_hotel.setOnClickListener(this);
        ll_trip = (LinearLayout) view.findViewById(R.id.ll_trip);
        ll_trip.setOnClickListener(this);

        // Final so the page-change listener below can capture it and repaint the dots.
        final LinearLayout linearLayoutDots = (LinearLayout) view.findViewById(R.id.lineLayout_dot);
        // One dot per banner image, all white until a page is selected.
        addDots(linearLayoutDots, mImageList.size());

        BannerAdapter viewPagerAdapter = new BannerAdapter(mImageList, mViewPager);


        mViewPager.setAdapter(viewPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager position is huge, so it is folded back to an image index. For example,
                // with 3 images, position 1073741824 % 3 = 1, so the second dot turns blue and the
                // others white.
                int newPosition = position % mImageList.size();

                // Child i of the dot row is taken as the dot for image i; addDots appended those
                // children in image order.
                for (int i = 0; i < mImageList.size(); i++) {
                    if (newPosition == i)
                        //显示小圆点图片
                        linearLayoutDots.getChildAt(i).setBackgroundResource(R.drawable.img_blue);
                    else
                        //不显示小圆点图片
                        linearLayoutDots.getChildAt(i).setBackgroundResource(R.drawable.img_white);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        // Must come after setAdapter, because ViewPager ignores setCurrentItem while it has no
        // adapter.
        setFirstLocation();

        // The first auto-advance comes after 2 s; from then on mHandler re-posts itself every 3 s.
        mHandler.sendEmptyMessageDelayed(0, 2000);
        return view;
    }

    private boolean isStop = false;// 是否停止线程
    /**
     * Ids given to the banner images in onCreate, in the same order as the images; onClick maps
     * each id to its screen.
     */
    private int[] imgae_ids = new int[]{
            R.id.pager_image1, R.id.pager_image2, R.id.pager_image3
    };


    private boolean isShow = false;
    /**
     * Coordinates for the DiDi page under the keys fromlng and fromlat. It is empty until the
     * first good fix arrives and is kept across pauses, so a later tap reuses the last fix that
     * succeeded.
     */
    private HashMap<String, String> map = new HashMap<>();


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A new client is built each time a view is created, because onPause destroys the previous
        // one and nulls the field (onResume builds one again after a pause that kept the view).
        locationClient = new AMapLocationClient(context);
        //设置定位参数
        locationOption = getDefaultOption();
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);

        startLocation();
    }

    /**
     * The client is set to a single fix, so this runs once per start. A fix with error code 0
     * overwrites both keys in map; any other result leaves map as it was and shows a toast.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            //解析定位结果
            if (loc != null && loc.getErrorCode() == 0) {
                // Concatenation turns the double into its decimal text, e.g. 116.39 becomes
                // "116.39".
                String longitude = loc.getLongitude() + "";
                String latitude = loc.getLatitude() + "";
                map.put("fromlng", longitude);
                map.put("fromlat", latitude);
            } else {
                ToastUtil.makeText(getActivity(), "定位失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * The option is applied again here because onResume calls only setLocationListener before this
     * method and relies on this line to set the option.
     */
    private void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * Returns a new option object on each call, which is how onResume gets one after
     * destroyLocation has nulled the field.
     */
    private AMapLocationClientOption getDefaultOption() {
        // High-accuracy mode, a 30000 ms network timeout and a single fix with address. The
        // protocol setter below is static, so HTTPS applies to every client, not just this option.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否gps优先
        mOption.setGpsFirst(false);
        // 设置网络请求超时时间
        mOption.setHttpTimeOut(30000);
        // 设置定位间隔
        mOption.setInterval(2000);
        // 设置定位是否返回地址信息
        mOption.setNeedAddress(true);
        // 设置是否单次定位
        mOption.setOnceLocation(true);
        // 设置是否优先返回最新Wifi位置信息
        mOption.setOnceLocationLatest(false);
        // 设置定位协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        // 设置是否使用传感器
        mOption.setSensorEnable(false);
        // 设置是否开启wifi扫描
        mOption.setWifiScan(true);
        // 设置是否使用缓存定位
        mOption.setLocationCacheEnable(true);
        return mOption;
    }


    private void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }

    /**
     * Intents are built with the application context but started through the fragment's
     * startActivity, which launches them from the host activity. ll_short_pay, ll_union_pay and
     * ll_prefect ask the server first; the other cases navigate straight away.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            // The three banner images, with the ids given to them in onCreate.
            case R.id.pager_image1:
                Intent intent = new Intent(context, LicaiActivity.class);
                startActivity(intent);
                break;
            case R.id.pager_image2:
                Intent intent2 = new Intent(context, DaikuanActivity.class);
                startActivity(intent2);
                break;
            case R.id.pager_image3:
                Intent intent3 = new Intent(context, XindaiActivity.class);
                startActivity(intent3);
                break;
            case R.id.ll_movie:
                Intent intent4 = new Intent(context, MovieActivity.class);
                startActivity(intent4);
                break;
            case R.id.ll_pay:
                Intent intent5 = new Intent(context, SubstituteActivity.class);
                startActivity(intent5);
                break;
            case R.id.ll_trip:
                Intent intent6 = new Intent(context, LvMotherActivity.class);
                startActivity(intent6);
                break;
            case R.id.ll_bill:
                Intent intent7 = new Intent(context, BillActivity.class);
                startActivity(intent7);
                break;
            case R.id.ll_msg:
                Intent intent8 = new Intent(context, MsgActivity.class);
                startActivity(intent8);
                break;
            case R.id.ll_scan:
                Intent intent9 = new Intent(context, TestScanActivity.class);
                startActivity(intent9);
                break;
            case R.id.ll_short_pay:


                // Asks for the user's status; the shown code adds no parameters. The reply is JSON
                // with a code, a message and a "date" field that holds the user data.
                OkGo.post("https://app.shop.example/port/user/queryuser").execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // An empty response body, or one that comes after the fragment has left its
                        // activity, does nothing, with no toast and no navigation.
                        if (!TextUtils.isEmpty(s) && isAdded()) {
                            // Code "0000" is success, "700" means the login has expired, and any
                            // other code only shows the server's message.
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)) { // 成功
                                // "date" is read as a string and parsed again, so the user data
                                // arrives as JSON nested inside a field of the outer JSON.
                                String date = jsonObject.getString("date");
                                JSONObject result = JSONObject.parseObject(date);
                                String isrealnameauth = result.getString("isrealnameauth");// 是否实名认证
                                // Both flags must be exactly "100". A missing flag makes getString
                                // return null, and "100".equals(null) is false, so the user gets
                                // the matching toast instead of the screen.
                                if ("100".equals(isrealnameauth)) { // 已经实名认证
                                    String ismobileauth = result.getString("ismobileauth"); // 是否设置支付密码
                                    if ("100".equals(ismobileauth)) { // 已经设置了支付密码
                                        Intent intent = new Intent(context, SetMoneyNumActivity.class);
                                        startActivity(intent);
                                    } else {
                                        ToastUtil.makeText(getActivity(), "请先在我的里面设置支付密码", Toast.LENGTH_SHORT).show();
                                    }

                                } else { // 没有实名认证
                                    ToastUtil.makeText(getActivity(), "请先在我的里面进行实名认证", Toast.LENGTH_SHORT).show();
                                }

                            } else if ("700".equals(code)) {
                                // The token is set to an empty string before the login screen
                                // opens. NEW_TASK with CLEAR_TASK clears the current task, so Back
                                // cannot return to this screen.
                                SharedPreferencesUtils.setParam(context, "token", "");
                                Intent intent = new Intent(context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                // The toast is shown after the login screen is started, with the
                                // server's message text.
                                ToastUtil.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.makeText(getActivity(), "数据出现异常", Toast.LENGTH_SHORT).show();
                    }
                });


                break;
            case R.id.ll_union_pay:

                // Same status query and checks as ll_short_pay; only the target screen differs
                // (UnionActivity).
                OkGo.post("https://app.shop.example/port/user/queryuser").execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // startActivity and getActivity both need the fragment to be attached to
                        // its activity, and Fragment.startActivity throws IllegalStateException
                        // when it is not.
                        if (!TextUtils.isEmpty(s) && isAdded()) {
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)) { // 成功
                                String date = jsonObject.getString("date");
                                JSONObject result = JSONObject.parseObject(date);
                                String isrealnameauth = result.getString("isrealnameauth");// 是否实名认证
                                if ("100".equals(isrealnameauth)) { // 已经实名认证
                                    String ismobileauth = result.getString("ismobileauth"); // 是否设置支付密码
                                    if ("100".equals(ismobileauth)) { // 已经设置了支付密码
                                        Intent intent = new Intent(context, UnionActivity.class);
                                        startActivity(intent);
                                    } else {
                                        ToastUtil.makeText(getActivity(), "请先在我的里面设置支付密码", Toast.LENGTH_SHORT).show();
                                    }

                                } else { // 没有实名认证
                                    ToastUtil.makeText(getActivity(), "请先在我的里面进行实名认证", Toast.LENGTH_SHORT).show();
                                }

                            } else if ("700".equals(code)) {
                                SharedPreferencesUtils.setParam(context, "token", "");
                                Intent intent = new Intent(context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.makeText(getActivity(), "数据出现异常", Toast.LENGTH_SHORT).show();
                    }
                });


                break;
            case R.id.ll_update:
                Intent intent11 = new Intent(context, UpdateActivity.class);
                startActivity(intent11);
                break;
            case R.id.ll_benefit:
                Intent intent12 = new Intent(context, BenefitActivity.class);
                startActivity(intent12);
                break;
            case R.id.ll_banlance:
                Intent intent13 = new Intent(context, BanlanceActivity.class);
                startActivity(intent13);
                break;
            case R.id.ll_member:
                Intent intent14 = new Intent(context, MemberActivity.class);
                startActivity(intent14);
                break;
            case R.id.ll_elem:
                Intent intent15 = new Intent(context, MeiTuActivity.class);
                startActivity(intent15);
                break;
            case R.id.ll_hotel:
                Intent intent16 = new Intent(context, HotelActivity.class);
                startActivity(intent16);
                break;
            case R.id.ll_more:
                Intent intent17 = new Intent(context, MoreActivity.class);
                startActivity(intent17);
                break;
            case R.id.ll_new_person:
                Intent intent18 = new Intent(context, NewPersonActivity.class);
                startActivity(intent18);
                break;
            case R.id.ll_didi:

                // Passes whatever coordinates map holds at tap time; if no fix has succeeded yet,
                // the map is empty.
                DiDiWebActivity.showDDPage(context, map);

                break;
            case R.id.ll_prefect:


                // This is the same status query and checks as ll_short_pay. Only the target screen
                // differs (PerfectOneActivity).
                OkGo.post("https://app.shop.example/port/user/queryuser").execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // isAdded plays the same role here as in the other two status queries: no
                        // navigation or toast once the fragment has left its activity.
                        if (!TextUtils.isEmpty(s) && isAdded()) {
                            JSONObject jsonObject = JSONObject.parseObject(s);
                            String code = jsonObject.getString("code");
                            if ("0000".equals(code)) { // 成功
                                String date = jsonObject.getString("date");
                                JSONObject result = JSONObject.parseObject(date);
                                String isrealnameauth = result.getString("isrealnameauth");// 是否实名认证
                                if ("100".equals(isrealnameauth)) { // 已经实名认证
                                    String ismobileauth = result.getString("ismobileauth"); // 是否设置支付密码
                                    if ("100".equals(ismobileauth)) { // 已经设置了支付密码
                                        Intent intent = new Intent(context, PerfectOneActivity.class);
                                        startActivity(intent);
                                    } else {
                                        ToastUtil.makeText(getActivity(), "请先在我的里面设置支付密码", Toast.LENGTH_SHORT).show();
                                    }

                                } else { // 没有实名认证
                                    ToastUtil.makeText(getActivity(), "请先在我的里面进行实名认证", Toast.LENGTH_SHORT).show();
                                }

                            } else if ("700".equals(code)) {
                                SharedPreferencesUtils.setParam(context, "token", "");
                                Intent intent = new Intent(context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                ToastUtil.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtil.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.makeText(getActivity(), "数据出现异常", Toast.LENGTH_SHORT).show();
                    }
                });


                break;

        }
    }


    /**
     * Starts at a page near the middle of the int range whose index maps back to the first image,
     * so the user can swipe either way for a long time.
     */
    private void setFirstLocation() {
        // 从中间位置开始，使轮播可以向两边无限滑动
        int m = Integer.MAX_VALUE / 2 % mImageList.size();
        // Subtracting the remainder makes the start page a multiple of the image count. With 3
        // images, Integer.MAX_VALUE / 2 = 1073741823 and 1073741823 % 3 = 0, so the pager starts
        // at 1073741823, which onPageSelected maps to image 0.
        int currentPosition = Integer.MAX_VALUE / 2 - m;
        mViewPager.setCurrentItem(currentPosition);
    }

    /**
     * 向LinearLayout中添加小圆点
     *
     * @param linearLayout
     * @param number       要显示的小圆点的总个数
     */
    public void addDots(LinearLayout linearLayout, int number) {

        // Each dot is a new ImageView appended after any children the row already has.
        // onPageSelected later turns exactly one of them blue.
        for (int i = 0; i < number; i++) {
            ImageView vv = new ImageView(context);
            vv.setBackgroundResource(R.drawable.img_white);
            linearLayout.addView(vv);
        }
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment. Only
     * one message is meant to be pending at a time: each one moves the pager and posts the next,
     * and onPause removes the pending one to end the loop.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Moves one page to the right; for example, 1073741823 becomes 1073741824, which is
            // image 1 with 3 images.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // After a pause that kept the view, starts again what onPause stopped: the banner's
        // auto-scroll and a location client. On a new view onCreateView and onViewCreated have
        // started both already, so the client is not null here.
        if (locationClient == null) {
            // Restarts the auto-scroll with the regular 3 s delay, not the 2 s used on first
            // display.
            mHandler.sendEmptyMessageDelayed(0, 3000);
            // A new client replaces the one destroyLocation released; startLocation applies the
            // new option before it starts.
            locationClient = new AMapLocationClient(context);
            locationOption = getDefaultOption();
            locationClient.setLocationListener(locationListener);
            startLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending banner message, which stops the auto-scroll loop. onCreateView, or
        // onResume when the view is kept, posts the first message again.
        mHandler.removeCallbacksAndMessages(null);
        // Releasing the client here means a paused fragment holds no location client. A new one is
        // created when onViewCreated or onResume runs again.
        destroyLocation();

    }

    /**
     * The null check lets this run when no client exists, such as a second onPause before any
     * onResume.
     */
    private void destroyLocation() {
        if (null != locationClient) {
            // 释放定位客户端
            locationClient.onDestroy();
            // Leaving the field null is what makes onResume build a new client.
            locationClient = null;
            // The option is dropped together with the client; getDefaultOption builds a new one in
            // onResume or onViewCreated.
            locationOption = null;
        }
    }
}
