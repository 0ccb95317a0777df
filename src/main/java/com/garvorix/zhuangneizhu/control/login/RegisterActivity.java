/*
 * Registers a new account, then logs in with the same phone and code and opens MainActivity.
 * onCreate synchronously parses the bundled area.json into three parallel lists for a
 * province/city/district picker. Those lists must be built before the area view is clicked, or the
 * click is ignored. register() checks the form fields and calls UserBo.register, then chains
 * UserBo.login inside its callback. That login stores the default organization's fields in
 * UserCache. The permission listeners lead into toMain(), which only stores the last known GPS fix
 * in location.
 */
package com.garvorix.zhuangneizhu.control.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.alranex.android.geek.dialog.WaitDialog;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.http.ResultCallBack;
import com.alranex.android.geek.permission.GeekPermissionCode;
import com.alranex.android.geek.utils.JSONUtil;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bean.User;
import com.garvorix.zhuangneizhu.bo.LoginResultCallBack;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.UserBo;
import com.garvorix.zhuangneizhu.cache.UserCache;
import com.garvorix.zhuangneizhu.control.main.MainActivity;
import com.garvorix.zhuangneizhu.dialog.VIPDialog;
import com.garvorix.zhuangneizhu.entity.Province;
import com.garvorix.zhuangneizhu.util.MyCountDownTimer;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity {

    @FindViewById(id = R.id.company)
    private EditText companyEt;// 公司组织输入框
    @FindViewById(id = R.id.name)
    private EditText nameEt;// 姓名输入框
    @FindViewById(id = R.id.phone)
    private EditText phoneEt;// 手机号输入框
    @FindViewById(id = R.id.area)
    private TextView areaTv;// 地区选择框
    @FindViewById(id = R.id.code)
    private EditText codeEt;// 验证码输入框
    @FindViewById(id = R.id.register)
    private TextView registerTv;// 注册
    @FindViewById(id = R.id.send)
    private TextView sendTv;// 发送验证码
    /**
     * Stays null unless toMain() ran with a location permission granted and a GPS fix was
     * available.
     */
    private Location location = null;
    /**
     * Holds the city name text picked at the second level, not a numeric code; it stays null until
     * the picker is confirmed once.
     */
    private String areaCode; // 所选地区

    private WaitDialog waitDialog;// 等待框

    private VIPDialog vipDialog;
    private MyCountDownTimer myCountDownTimer;// 验证码倒计时

    private OptionsPickerView pvOptions;

    private boolean isLoaded = false;

    private static final int LOAD_DATA= 1;
    private static final int LOAD_SUCCESS= 2;
    private Thread thread;

    /**
     * The four lists are index-aligned: options2Items.get(i) holds the cities of
     * options1Items.get(i), and options3Items.get(i).get(c) holds the districts of that city,
     * possibly an empty list.
     */
    private List<Province> provinceList = new ArrayList<>();
    private List<Province> options1Items = new ArrayList<>();
    private List<List<Province.AreaFormArrayListBean>> options2Items = new ArrayList<>();
    private List<List<List<Province.AreaFormArrayListBean.AreaFormArrayAreaBean>>> options3Items = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        myCountDownTimer = new MyCountDownTimer(60 * 1000,
                1000, sendTv);

        sendTv.setOnClickListener(clickListener);
        registerTv.setOnClickListener(clickListener);
        areaTv.setOnClickListener(clickListener);

        waitDialog = new WaitDialog(mActivity);
        initJsonData();
    }

    /**
     * On grant the location is read through toMain(); on denial the denied permission names are
     * only logged as JSON.
     */
    private PermissionListener listener2 = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            toMain();
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            PrintUtil.log("拒绝权限:" + JSONUtil.toString(deniedPermissions));
        }
    };

    /**
     * When a rationale is due, the fine-location permission is requested again under request code
     * 121, with listener2 handling the outcome.
     */
    private RationaleListener rationaleListener2 = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            AndPermission.with(mActivity)
                    .requestCode(GeekPermissionCode.LOCATION)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .callback(listener2)
                    .start();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == sendTv) {
                // 发送验证码
                send();
            } else if (view == registerTv) {
                // 注册
                register();
            } else if (view == areaTv) {
                // 选择地区
                if(options1Items.size() < 1) {
                    // With no provinces parsed from area.json, the picker would have no data, so
                    // the click is ignored.
                    return;
                }
                // A new picker is built on each click, so earlier picks are not shown as
                // preselected. The callback's three indexes go into the parallel lists built by
                // initJsonData.
                pvOptions = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx1 = options1Items.get(options1).getPickerViewText();
                        String tx2 = options2Items.get(options1).get(options2).getPickerViewText();
                        // A city without districts holds an empty list here, which is why the
                        // third index is bounds-checked before use.
                        List<Province.AreaFormArrayListBean.AreaFormArrayAreaBean> areas = options3Items.get(options1).get(options2);
                        // 该城市没有下级地区时第三级为空
                        String tx3 = options3 >= 0 && options3 < areas.size() ? areas.get(options3).getPickerViewText() : "";

                        // Only the second-level text is kept for the register request. Picking
                        // province P, city C and district D sends "C" while the label shows "PCD".
                        areaCode = tx2;

                        areaTv.setText(tx1 + tx2 + tx3);
                    }
                }).setSubmitColor(getResources().getColor(R.color.colorPrimary))
                        .setCancelColor(getResources().getColor(R.color.colorPrimary))
                        .build();

                // The three lists go in together; the picker uses options1 to choose the sublist
                // it shows at the second and third levels.
                pvOptions.setPicker(options1Items, options2Items, options3Items);
                pvOptions.show();
            }
        }
    };

    private void toMain() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Returns without reading anything when neither fine nor coarse location is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The field is set only from this last known GPS fix, which may be null. The updates
        // requested below, at most every 2000 ms or 10 m, arrive at a listener whose methods are
        // empty.
        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 10, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {

            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        });
    }

    private void send() {
        String phone = phoneEt.getText().toString().trim();
        // Same rule as the login screen: empty or shorter than 11 characters is rejected, anything
        // longer goes to the server.
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            PrintUtil.toastMakeText("请输入手机号");
            return;
        } else {
            waitDialog.show();
            UserBo.gainCode(phone, new ResultCallBack() {
                @Override
                public void onSuccess(int requestCode, Result result) {
                    if (result.isSuccess()) {
                        myCountDownTimer.start();// 开始倒计时
                    } else {
                        result.printErrorMsg();
                    }
                    waitDialog.dismiss();
                }
            });
        }
    }

    private void register() {
        String company = companyEt.getText().toString().trim();
        final String name = nameEt.getText().toString().trim();
        final String mobile = phoneEt.getText().toString().trim();
        final String code = codeEt.getText().toString().trim();
        String area = areaTv.getText().toString();

        // Fields are checked in form order and the first empty one stops with its toast. The area
        // check reads the label text, so it passes once the picker has set a value.
        if (TextUtils.isEmpty(company)) {
            PrintUtil.toastMakeText("请输入公司/组织名");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            PrintUtil.toastMakeText("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            PrintUtil.toastMakeText("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(area)) {
            PrintUtil.toastMakeText("请选择地区");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            PrintUtil.toastMakeText("请输入验证码");
            return;
        }

        String latitude = "";
        String longitude = "";
        if (location != null){
             latitude = String.valueOf(location.getLatitude());
             longitude = String.valueOf(location.getLongitude());
        }
        waitDialog.show();
        // The area goes as areaCode, the picked city text; the trimmed form values are passed in
        // the order area, company, mobile, code, name.
        UserBo.register(areaCode, company, mobile, code, name, new NewResultCallBack() {
            @Override
            public void onResultSuccess(int requestCode, Result result) {
                if (result.isSuccess()) {
                    // 注册成功
                    // 登录
                    UserBo.login(mobile, code, new LoginResultCallBack() {
                        @Override
                        public void onResultSuccess(int requestCode, Result result) {
                            // The login reuses the same mobile and code just accepted for
                            // registration, so the user does not sign in separately.
                            if (result.isSuccess()) {
                                // 登录成功
                                User user = result.getObj(User.class);
                                List<User.Organization> o = user.getOrganizations();//该user所属的组织
                                // As on the login screen, only organizations marked isDefault
                                // "true" are copied and cached; the user always goes to
                                // MainActivity.
                                for(int i=0;i<o.size();i++){
                                    User.Organization organization = o.get(i);
                                    if("true".equals(organization.getIsDefault())){
                                        user.setName(organization.getName());
                                        user.setIsMaster(organization.getIsMaster());
                                        user.setOrganizationId(organization.getOrganizationId());
                                        user.setIsAdmin(organization.getIsAdmin());
                                        UserCache.putUser(user);
                                    }
                                }
                                startActivity(new Intent(mActivity, MainActivity.class));
                            } else if (!result.getCode().equals("11270")) {
                                // A failed login with result code "11270" shows no message; every
                                // other failure code is printed.
                                result.printErrorMsg();
                            }
                        }
                    });
                } else {
                    // 注册失败
                    result.printErrorMsg();
                }
                // Runs in the register callback for both outcomes; the nested login callback never
                // touches the dialog.
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Runs on the calling thread inside onCreate, so the dialog shown here is dismissed again
     * before the screen is drawn.
     */
    private void initJsonData(){//解析数据

        waitDialog.show();

        String jsonData = getJson("area.json",mActivity);
        // The asset text is read as a map, and only its "data" entry is parsed as the Province
        // list.
        provinceList = JSONUtil.getListObj((String) JSONUtil.getMapStr(jsonData).get("data"), Province.class);

        // options1Items and provinceList become the same list object; the first picker level is
        // the parsed provinces unchanged.
        options1Items = provinceList;

        for (int i = 0; i < provinceList.size(); i++) {//遍历省份
            ArrayList<Province.AreaFormArrayListBean> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<List<Province.AreaFormArrayListBean.AreaFormArrayAreaBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < provinceList.get(i).getAreaFormArrayList().size(); c++) {//遍历该省份的所有城市
                CityList.add(provinceList.get(i).getAreaFormArrayList().get(c));//添加城市

                ArrayList<Province.AreaFormArrayListBean.AreaFormArrayAreaBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                // A city with a null or empty district array still gets an empty list added below,
                // keeping options3Items aligned with options2Items. For example, a province with
                // cities X (districts a, b) and Y (none) yields [[a, b], []].
                if (provinceList.get(i).getAreaFormArrayList().get(c).getAreaFormArrayArea() != null
                        && provinceList.get(i).getAreaFormArrayList().get(c).getAreaFormArrayArea().size() != 0) {

                    for (int d = 0; d < provinceList.get(i).getAreaFormArrayList().get(c).getAreaFormArrayArea().size(); d++) {//该城市对应地区所有数据
                        Province.AreaFormArrayListBean.AreaFormArrayAreaBean areaBean = provinceList.get(i).getAreaFormArrayList().get(c).getAreaFormArrayArea().get(d);

                        City_AreaList.add(areaBean);
                    }
                }

                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        waitDialog.dismiss();
    }

    /**
     * Concatenates the asset's lines without newlines, which JSON content tolerates. On
     * IOException it logs the trace and returns whatever was read so far, which may be an empty
     * string.
     */
    public static String getJson(String fileName,Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

}
