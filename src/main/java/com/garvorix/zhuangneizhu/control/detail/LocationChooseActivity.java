/*
 * Lets the user pick a site position on an AMap map and save it against a project. Startup
 * requests fine-location permission, reads an optional "gps" extra as "longitude,latitude" and
 * sets up the map and a location client. The first successful fix centres the camera (on the saved
 * point if there is one, otherwise on the device), places a marker pinned to the screen centre and
 * only then enables the search box. Typed text queries AMap input tips for the current city, and
 * tapping a tip moves the camera and marker there. Confirming sends the marker position with the
 * "projectId" extra to SignBo.setProjectGps. The fields marker, myLocation and poiList are written
 * by callbacks and read by the click handlers.
 */
package com.garvorix.zhuangneizhu.control.detail;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.alranex.android.geek.http.Result;
import com.alranex.android.geek.permission.GeekPermissionCode;
import com.alranex.android.geek.utils.JSONUtil;
import com.alranex.android.geek.utils.PrintUtil;
import com.alranex.android.geek.utils.Window;
import com.alranex.android.geek.view.FindViewById;
import com.garvorix.zhuangneizhu.BaseActivity;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.bo.NewResultCallBack;
import com.garvorix.zhuangneizhu.bo.SignBo;
import com.garvorix.zhuangneizhu.dialog.LocationConfirmDialog;
import com.garvorix.zhuangneizhu.popup.TipPopupWindow;
import com.sina.weibo.sdk.utils.LogUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.List;

public class LocationChooseActivity extends BaseActivity {


    /**
     * Views are bound by resource id through the FindViewById annotation.
     */
    @FindViewById(id = R.id.map)
    private MapView mapView;
    @FindViewById(id = R.id.inputEt)
    private EditText inputEt;
    @FindViewById(id = R.id.listview)
    private ListView listview;
    @FindViewById(id = R.id.confirm)
    private TextView confirmTv;
    @FindViewById(id = R.id.tip)
    private TextView tipTv;
    @FindViewById(id = R.id.title)
    private TextView titleTv;

    /**
     * Parsed from the "gps" extra and used only to build oldLL.
     */
    private double longitude;
    private double latitude;
    /**
     * Previously saved site point. It stays null when there is no "gps" extra, and then the first
     * fix centres on the device instead.
     */
    private LatLng oldLL;

    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient;

    /**
     * Fetched from mapView once in initMapView and reused when that method runs again.
     */
    private AMap aMap = null;
    /**
     * Latest successful fix. Its city limits the input-tip queries, and it is set before initInput
     * attaches the watcher that reads it.
     */
    private AMapLocation myLocation;
    /**
     * Makes the camera move, marker creation and initInput happen only once, on the first
     * successful fix.
     */
    private boolean isFirst = true;
    /**
     * Cleared by onMapTouchListener when a one-finger touch ends.
     */
    private boolean isMapCenter = true;
    /**
     * Null until the first successful fix, so the camera listener checks it before use.
     */
    private Marker marker;

    /**
     * Tips that have coordinates. This list backs the adapter and is replaced as a whole by each
     * tip response.
     */
    private List<Tip> poiList = new ArrayList<>();

    private List<GeocodeAddress> geoList = new ArrayList<>();

    /**
     * On grant the map is set up. On denial a settings dialog opens whose return reaches
     * onActivityResult through request code 121, and choosing cancel closes the screen.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            initMapView();
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            PrintUtil.log("拒绝权限:" + JSONUtil.toString(deniedPermissions));
            AndPermission.defaultSettingDialog(mActivity, GeekPermissionCode.LOCATION)
                    .setTitle("")
                    .setMessage("关闭定位功能，应用将无法使用，建议您去设置中开启定位功能")
                    .setPositiveButton("好，去设置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }).show();
        }
    };

    /**
     * Instead of showing an explanation, this re-issues the same request with code 121 and the
     * same callback, without attaching a rationale listener.
     */
    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
          AndPermission.with(mActivity)
                    .requestCode(GeekPermissionCode.LOCATION)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .callback(listener)
                    .start();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_choose);
        // The request is asynchronous, and initMapView is also called directly below. A grant
        // therefore runs map setup a second time, reusing the cached aMap and replacing the
        // location client.
        AndPermission.with(mActivity)
                .requestCode(GeekPermissionCode.LOCATION)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .callback(listener)
                .rationale(rationaleListener)
                .start();
        // The expected format is "longitude,latitude". For example "120.15,30.28" gives longitude
        // 120.15 and latitude 30.28.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("gps"))) {
            String gps = getIntent().getStringExtra("gps");
            String[] gpss = gps.split(",");
            longitude = Double.parseDouble(gpss[0]);
            latitude = Double.parseDouble(gpss[1]);
            // LatLng takes latitude first, the reverse of the extra's order.
            oldLL = new LatLng(latitude, longitude);
        }
        titleTv.setText(getIntent().getStringExtra("name"));
        //在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
        // This must follow mapView.onCreate, because initMapView takes the map from mapView.
        initMapView();

        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText fires the TextWatcher, whose afterTextChanged makes the list visible and
                // starts a new tip query. The list is hidden on the next line, after that has
                // happened.
                inputEt.setText(poiList.get(position).getName());
                inputEt.setSelection(inputEt.getText().length());
                listview.setVisibility(View.GONE);
                LatLng latlng = new LatLng(poiList.get(position).getPoint().getLatitude(),
                        poiList.get(position).getPoint().getLongitude());
                // Zoom 17 matches the first-fix zoom, a close street-level view.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 17));
                marker.setPosition(latlng);
                // This pins the marker to the screen centre in pixels. On a 1080x1920 screen that
                // is (540, 960), which uses the full height, unlike the first-fix placement.
                marker.setPositionByPixels(Window.getWith() / 2, Window.getHeight() / 2);
                marker.getPosition();
                // The title and snippet fill the info window shown next. The camera listener keeps
                // that window while the title is non-empty.
                marker.setTitle(poiList.get(position).getName());
                marker.setSnippet(poiList.get(position).getAddress());
                marker.startAnimation();
                marker.showInfoWindow();
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationConfirmDialog locationConfirmDialog = new LocationConfirmDialog(mActivity);
                locationConfirmDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sent in the same "longitude,latitude" order that onCreate parses from
                        // the "gps" extra.
                        if (marker == null) {
                            return;
                        }
                        String s = marker.getPosition().longitude + "," + marker.getPosition().latitude;
                        SignBo.setProjectGps(getIntent().getStringExtra("projectId"), s, new NewResultCallBack() {
                            @Override
                            public void onResultSuccess(int requestCode, Result result) {
                                // On success a toast is shown and the screen closes. Otherwise the
                                // error is printed and the screen stays open so the user can
                                // retry.
                                if (result.isSuccess()) {
                                    PrintUtil.toastMakeText("设置成功");
                                    finish();
                                } else {
                                    result.printErrorMsg();
                                }
                            }
                        });
                    }
                });
                locationConfirmDialog.show();
            }
        });


        tipTv.setOnClickListener(new View.OnClickListener() {
            private TipPopupWindow tipPopupWindow;

            @Override
            public void onClick(View v) {
                // The popup is built on the first tap and reused after.
                if (tipPopupWindow == null) {
                    tipPopupWindow = new TipPopupWindow(mActivity);
                }
                if(!tipPopupWindow.isShowing()){
                    tipPopupWindow.setText("1、请将工地位置设置到具体的建筑物上，不要简单设置到某个小区，以免影响定位。\n" +
                            "2、初次设置工地位置不限身份。如需修改，需管理员权限。\n" +
                            "3、可以在距离工地的200米范围内签到。");
                    // Anchored to the top centre, offset vertically by Window.toPx(70).
                    tipPopupWindow.showAtLocation(tipTv,Gravity.TOP | Gravity.CENTER_HORIZONTAL,0,Window.toPx(70));
                }else{
                    tipPopupWindow.dismiss();
                }
            }
        });

        // On a forward-geocode result, the listener moves the camera to the first returned address
        // at city-level zoom 11.
        geocodeSearch = new GeocodeSearch(mActivity);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                geoList = geocodeResult.getGeocodeAddressList();
                LatLng latlng = new LatLng(geoList.get(0).getLatLonPoint().getLatitude(),
                        geoList.get(0).getLatLonPoint().getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 11));
            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }
        });
    }

    private GeocodeSearch geocodeSearch;

    /**
     * Called once from the first successful fix, so typing before then triggers no tip queries.
     */
    private void initInput() {
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each text change starts a new asynchronous query with setCityLimit(true), which
                // restricts tips to myLocation's city. Responses replace poiList in the order they
                // arrive.
                InputtipsQuery inputquery = new InputtipsQuery(charSequence.toString(), myLocation.getCity());
                inputquery.setCityLimit(true);
                Inputtips inputTips = new Inputtips(mActivity, inputquery);
                inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                    @Override
                    public void onGetInputtips(List<Tip> list, int i) {
                        // 去掉没有坐标的提示项
                        for (int n = 0; n < list.size(); n++) {
                            // Stepping n back after a removal rechecks the element that shifted
                            // into slot n. For example, [A, null, null, B] becomes [A, B] with no
                            // null skipped.
                            if (list.get(n).getPoint() == null) {
                                list.remove(n);
                                n--;
                            }
                        }
                        poiList = list;
                        adapter.notifyDataSetChanged();
                    }
                });
                inputTips.requestInputtipsAsyn();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This runs for programmatic setText as well as typing, so every change reopens
                // the list.
                listview.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initMapView() {
        // Keeps the first map instance when this method runs again after a permission grant.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setZoomPosition(1);
        uiSettings.setCompassEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);//禁止旋转
        uiSettings.setMyLocationButtonEnabled(true);
        uiSettings.setScaleControlsEnabled(false);  //设置地图默认的比例尺是否显示
        uiSettings.setLogoPosition(0);  //设置logo位置
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(5);
        myLocationStyle.showMyLocation(true);
        // The location dot refreshes every 1000 ms.
        myLocationStyle.interval(1000);
        // Alpha 0 makes the accuracy circle's outline and fill invisible.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setOnMapTouchListener(onMapTouchListener);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // While the camera moves, the info window is hidden only if the marker title is empty.
        // After each move finishes, a background thread clears the title one second later. A
        // window opened by a tip therefore survives the move that tip causes and closes on the
        // next move.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if(marker!=null&&marker.getTitle().equals("")){
                    marker.hideInfoWindow();
                }
                if(marker!=null) {
                    LogUtil.d("L-->",marker.getPosition().latitude + marker.getPosition().longitude+"");
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if(marker!=null) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            marker.setTitle("");
                        }
                    }.start();
                }
            }
        });
        // Uses high-accuracy mode. The listener gates its one-time work on isFirst, so later fixes
        // only update myLocation.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        mlocationClient = new AMapLocationClient(mActivity);
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(locationListener);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }


    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null location is ignored, and a non-zero error code is only logged.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    myLocation = amapLocation;
                    LatLng latlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                    if (isFirst) {
                        isFirst = false;
                        if (oldLL != null) {
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(oldLL, 17));
                        } else {
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 17));//移动地图到定位点
                        }
                        MarkerOptions markerOption = new MarkerOptions();
                        markerOption.setFlat(true);//设置marker平贴地图效果
                        markerOption.icon(BitmapDescriptorFactory.fromBitmap(
                                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_location)));
                        // The marker starts at the device fix even when the camera went to oldLL.
                        // It is then pinned by pixels to the centre, shifted up by half of
                        // Window.toPx(50). For example, a 1920 px height with toPx(50) = 150 gives
                        // y = 885.
                        marker = aMap.addMarker(markerOption.position(latlng));
                        marker.setPositionByPixels(Window.getWith() / 2, (Window.getHeight() - Window.toPx(50)) / 2);
                        marker.startAnimation();
                        // The watcher reads myLocation.getCity(), so it is attached only after
                        // myLocation has been set above.
                        initInput();
                    }
                } else {
                    PrintUtil.log("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    private AMap.OnMapTouchListener onMapTouchListener = new AMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent event) {
            // Acts only when a single-finger gesture ends, reading the camera target at that
            // moment.
            if (event.getAction() == event.ACTION_UP && event.getPointerCount() == 1) {

                // 移动结束，获取目前中心点坐标
                CameraPosition cameraPosition = aMap.getCameraPosition();
                LatLng latlng = cameraPosition.target;
                isMapCenter = false;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 121 marks a return from the settings dialog. The permission is requested again, so
        // a grant reruns initMapView and a denial shows the dialog again.
        if (requestCode == GeekPermissionCode.LOCATION) {
            AndPermission.with(mActivity)
                    .requestCode(GeekPermissionCode.LOCATION)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .callback(listener)
                    .start();
        }
    }

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Shows an empty list when poiList is null.
            return poiList != null ? poiList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the Tip. The click handler reads poiList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then recycled, with their TextViews cached in a
            // ViewHolder tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_poi, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(poiList.get(position).getName());
            // An empty address clears the text a recycled row may still hold.
            if (!TextUtils.isEmpty(poiList.get(position).getAddress())) {
                holder.address.setText(poiList.get(position).getAddress());
            } else {
                holder.address.setText("");
            }
            return convertView;
        }

        // Caches the row's name and address views so recycled rows skip findViewById.
        class ViewHolder {
            public ViewHolder(View view) {
                name = (TextView) view.findViewById(R.id.name);
                address = (TextView) view.findViewById(R.id.address);
            }

            TextView name;
            TextView address;
        }
    };
}
