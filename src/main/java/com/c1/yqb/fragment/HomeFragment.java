/*
 * Builds the health home screen. onCreateView binds the views and wires each service tile and
 * button to start its activity. The buttons that need a signed-in user first check for a token and
 * open LoginActivity when none is held. Each onResume updates the login button image and the
 * chosen city label, then requests the merchant item list through the host BaseActivity. The
 * callback parses the JSON into GetMerItemList and puts it in the grid through
 * GetMerItemListAdapter, which shows at most two items. The preferences field set in onCreateView
 * and the views bound there are shared state that onResume and the callbacks depend on, so the
 * view must be created before these run.
 */
package com.c1.yqb.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.activity.ConnectActivity;
import com.c1.yqb.activity.home.BarcodePaymentActivity;
import com.c1.yqb.activity.home.BoutiqueActivity;
import com.c1.yqb.activity.home.CityActivity;
import com.c1.yqb.activity.home.Drugstore1Activity;
import com.c1.yqb.activity.home.GymActivity;
import com.c1.yqb.activity.home.InsurersActivity;
import com.c1.yqb.activity.home.MerActivity;
import com.c1.yqb.activity.home.MerItemDetailActivity;
import com.c1.yqb.activity.home.OnlinePharmaciesActivity;
import com.c1.yqb.activity.home.PhysicalActivity;
import com.c1.yqb.activity.home.ScanCodeActivity;
import com.app.yqb.activity.mine.CouponListActivity;
import com.app.yqb.activity.mine.LoginActivity;
import com.c1.yqb.bean.GetMerItemList;
import com.c1.yqb.bean.MyAPP;
import com.app.yqb.util.CommonUtil;
import com.app.yqb.util.GlideTool;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.MyGridView;
import com.app.yqb.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健康页面
 */
public class HomeFragment extends Fragment {
    public static final String KEY_URL = "URL";
    public static final String KEY_ISSRID = "ISSRID";
    private Button loginBtn;
    private Button barCodeBtn; //二维码按钮
    private Button scanCodeBtn; //扫码按钮
    private Button juanBtn; //卡券页面按钮
    private TextView moreBoutique; //更多精品按钮
    private MyGridView goodsGv; //精品体验推荐商品的网格视图

    private RelativeLayout home_insurerRel; //保险
    private RelativeLayout home_drugstoreRel; //实体药店
    private RelativeLayout home_onlinePharmaciesRel; //网上药店
    private RelativeLayout home_shortcutDrugRel; //快捷用药
    private RelativeLayout home_hospitalRel; //实体医院
    private RelativeLayout home_TCMRel; //中医服务
    private RelativeLayout home_ophthalmologyRel; //眼科
    private RelativeLayout home_dentalRel; //口腔科
    private RelativeLayout home_healthManagementRel; //健康管理
    private RelativeLayout home_yimeiRel; //医美
    private RelativeLayout home_onlineDoctorRel; //在线问诊
    private RelativeLayout home_physicalRel; //国免体检
    private RelativeLayout home_bodyBuildingRel; //健身房

    private TextView locationTv;
    private LinearLayout locationLL;
    /**
     * Set in onCreateView and read in onResume, which the fragment lifecycle always runs later.
     */
    private SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_home, container, false);
        // Opens the "yqb_Location_info" preferences file, which holds the select_city flag and
        // select_cityName value read in onResume.
        preferences = getActivity().getSharedPreferences("yqb_Location_info", Context.MODE_PRIVATE);

        //设置标题
        ImageView backBtn = (ImageView) fragmentView.findViewById(R.id.title_back_btn);
        // Hides the back arrow of the shared title bar layout on this screen.
        backBtn.setVisibility(View.GONE);
        TextView titleTxt = (TextView) fragmentView.findViewById(R.id.title_textview);
        titleTxt.setText("健康");

        loginBtn = (Button) fragmentView.findViewById(R.id.home_login);
        barCodeBtn = (Button) fragmentView.findViewById(R.id.home_barcode_btn);
        scanCodeBtn = (Button) fragmentView.findViewById(R.id.home_scancode_btn);
        juanBtn = (Button) fragmentView.findViewById(R.id.home_juan_btn);
        moreBoutique = (TextView) fragmentView.findViewById(R.id.home_moreBoutique);
        goodsGv = (MyGridView) fragmentView.findViewById(R.id.home_goodsGv);

        home_insurerRel = (RelativeLayout) fragmentView.findViewById(R.id.home_insurer);
        home_drugstoreRel = (RelativeLayout) fragmentView.findViewById(R.id.home_drugstore);
        home_onlinePharmaciesRel = (RelativeLayout) fragmentView.findViewById(R.id.home_onlinePharmacies);
        home_shortcutDrugRel = (RelativeLayout) fragmentView.findViewById(R.id.home_shortcutDrug);
        home_hospitalRel = (RelativeLayout) fragmentView.findViewById(R.id.home_hospital);
        home_TCMRel = (RelativeLayout) fragmentView.findViewById(R.id.home_TCM);
        home_ophthalmologyRel = (RelativeLayout) fragmentView.findViewById(R.id.home_ophthalmology);
        home_dentalRel = (RelativeLayout) fragmentView.findViewById(R.id.home_dental);
        home_healthManagementRel = (RelativeLayout) fragmentView.findViewById(R.id.home_healthManagement);
        home_yimeiRel = (RelativeLayout) fragmentView.findViewById(R.id.home_yimei);
        home_onlineDoctorRel = (RelativeLayout) fragmentView.findViewById(R.id.home_onlineDoctor);
        home_physicalRel = (RelativeLayout) fragmentView.findViewById(R.id.home_physical);
        home_bodyBuildingRel = (RelativeLayout) fragmentView.findViewById(R.id.home_bodyBuilding);

        // Tapping a grid cell reads that cell's item from the current adapter and opens its detail
        // page, passing an empty string as the third argument. No cells exist until the item list
        // request has set an adapter.
        goodsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetMerItemList.ResultEntity result = (GetMerItemList.ResultEntity) goodsGv.getItemAtPosition(position);
                MerItemDetailActivity.actionStart(getActivity(), result.getMerId(), result.getMerItemId(), "", result.getItemPics());
            }
        });

        locationTv = (TextView) fragmentView.findViewById(R.id.home_locationTv);
        locationLL = (LinearLayout) fragmentView.findViewById(R.id.home_locationLL);

        // Must run after every view above has been looked up, because each listener is attached to
        // one of those fields.
        setListener();
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        //判断用户是否登录，从而更改登录按钮的图片显示
        if (MyAPP.getInstance().getLoginUserInfo().getTokenId() == null) {
            loginBtn.setBackgroundResource(R.drawable.home_login);
        } else {
            loginBtn.setBackgroundResource(R.drawable.home_news);
        }

        //显示已选择的城市
        boolean isSelectCity = preferences.getBoolean("select_city", false);
        if (isSelectCity) {
            String cityName = preferences.getString("select_cityName", "未取得定位信息");
            locationTv.setText(cityName);
        }

        // Runs on every resume, so the grid is fetched again and gets a new adapter each time the
        // screen comes back.
        getMerItemList("09", ""); //获取商品列表
    }

    private void setListener() {

        //保险
        home_insurerRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InsurersActivity.actionStart(getActivity());
            }
        });
        //实体药店
        home_drugstoreRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drugstore1Activity.actionStart(getActivity());
            }
        });
        //网上药店
        home_onlinePharmaciesRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlinePharmaciesActivity.actionStart(getActivity());
            }
        });
        //快捷用药
        home_shortcutDrugRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile, the hospital tile and the online-consultation tile all open
                // ConnectActivity and differ only in the title string they pass.
                ConnectActivity.actionStart(getActivity(), "快捷用药");
            }
        });
        //实体医院
        home_hospitalRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectActivity.actionStart(getActivity(), "预约挂号");
            }
        });
        //中医服务
        home_TCMRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These tiles all open MerActivity and differ only in the type code they pass.
                MerActivity.actionStart(getActivity(), "09");
            }
        });
        //眼科
        home_ophthalmologyRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MerActivity.actionStart(getActivity(), "08");
            }
        });
        //口腔科
        home_dentalRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MerActivity.actionStart(getActivity(), "07");
            }
        });
        //健康管理
        home_healthManagementRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MerActivity.actionStart(getActivity(), "13");
            }
        });
        //医美
        home_yimeiRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MerActivity.actionStart(getActivity(), "12");
            }
        });
        //在线问诊
        home_onlineDoctorRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectActivity.actionStart(getActivity(), "在线问诊");
            }
        });
        //国免体检
        home_physicalRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhysicalActivity.actionStart(getActivity());
            }
        });
        //健身房
        home_bodyBuildingRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GymActivity.actionStart(getActivity());
            }
        });
        // When a user is signed in, tapping this button does nothing; the button only shows a
        // different image.
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyAPP.getInstance().getLoginUserInfo().getTokenId() == null) {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing LoginActivity in the task
                    // to the front instead of stacking a second copy.
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(loginIntent);
                }
            }
        });

        // The barcode-payment and scan buttons send a user with no token to login instead of the
        // feature.
        barCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyAPP.getInstance().getLoginUserInfo().getTokenId() == null) {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(loginIntent);
                } else {
                    BarcodePaymentActivity.actionStart(getActivity());
                }
            }
        });
        scanCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyAPP.getInstance().getLoginUserInfo().getTokenId() == null) {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(loginIntent);
                } else {
                    ScanCodeActivity.actionStart(getActivity());
                }
            }
        });
        // The coupon list opens without any login check.
        juanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponListActivity.actionStart(getActivity());
            }
        });

        moreBoutique.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoutiqueActivity.actionStart(getActivity());
            }
        });

        locationLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityActivity.actionStart(getActivity());
            }
        });
    }

    /**
     * Builds the request parameters. Their keys come from string resources and the city id from
     * SharedPreferencesUtils, while merId, pageNo and pageSize are sent empty and the version is
     * fixed at "1.1". The host activity must be a BaseActivity, or the cast fails with
     * ClassCastException.
     */
    private void getMerItemList(String merType, String isDis) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(getString(R.string.get_mer_item_list_merType), merType);
        params.put(getString(R.string.get_mer_item_list_cityId), SharedPreferencesUtils.getCityId(getActivity()));
        params.put(getString(R.string.get_mer_item_list_merId), "");
        params.put(getString(R.string.get_mer_item_list_isDis), isDis);
        params.put(getString(R.string.get_mer_item_list_pageNo), "");
        params.put(getString(R.string.get_mer_item_list_pageSize), "");
        params.put(getString(R.string.version), "1.1");
        ((BaseActivity) getActivity()).getDataFromServer(getString(R.string.get_mer_item_list), params, new BaseActivity.DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                // Only the parse result decides the outcome. A response that cannot be parsed
                // shows the parse-failure dialog, whatever the isSuccess flag says.
                GetMerItemList getMerItemList = JsonTools.jsonObj(response, GetMerItemList.class);
                if (getMerItemList == null) {
                    CommonUtil.showParserFailDialog(getActivity());
                } else {
                    List<GetMerItemList.ResultEntity> list = getMerItemList.getResult();
                    // A parsed response whose result list is null leaves any adapter set by an
                    // earlier resume in place.
                    if (list != null) {
                        GetMerItemListAdapter adapter = new GetMerItemListAdapter(getActivity(), R.layout.fragment_home_goods_item, list);
                        goodsGv.setAdapter(adapter);
                    }
                }
            }
        });
    }

    /**
     * Array adapter for the home grid that shows an item's first picture, its logo, its merchant
     * nickname and a price area built from showPrice.
     */
    private class GetMerItemListAdapter extends ArrayAdapter<GetMerItemList.ResultEntity> {
        private int resource;
        /**
         * Kept so getCount can cap the size without going through the adapter's own count.
         */
        private List<GetMerItemList.ResultEntity> objects;

        public GetMerItemListAdapter(Context context, int resource, List<GetMerItemList.ResultEntity> objects) {
            super(context, resource, objects);
            this.resource = resource;
            this.objects = objects;
        }

        @Override
        public int getCount() {
            // Caps the grid at two cells. For example, a list of five items shows two, a list of
            // one shows one, and an empty list shows none.
            return objects.size() <= 2 ? objects.size() : 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GetMerItemList.ResultEntity result = getItem(position);
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view. The looked-up child views
            // are cached in a ViewHolder on the view's tag, so reused rows skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(resource, null);
                holder.img = (ImageView) convertView.findViewById(R.id.fragment_home_goods_item_img);
                holder.name = (TextView) convertView.findViewById(R.id.fragment_home_goods_item_name);
                holder.logoImg = (ImageView) convertView.findViewById(R.id.fragment_home_goods_item_logoImg);
                holder.showPriceLl = (LinearLayout) convertView.findViewById(R.id.fragment_home_goods_item_showPrice_ll);
                holder.costPriceTv = (TextView) convertView.findViewById(R.id.fragment_home_goods_item_showPrice_costPrice_tv);
                holder.currentPriceTv = (TextView) convertView.findViewById(R.id.fragment_home_goods_item_showPrice_currentPrice_tv);
                holder.showPriceTv = (TextView) convertView.findViewById(R.id.fragment_home_goods_item_showPrice_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String pics = result.getItemPics();
            if (!TextUtils.isEmpty(pics)) {
                // The pipe is escaped because split takes a regex, where a bare "|" would split
                // between every character. "a.jpg|b.jpg" gives two entries and only the first is
                // loaded. "|" gives an empty array because split drops trailing empty strings, and
                // the length check then skips loading.
                String picList[] = pics.split("\\|");
                if (picList.length > 0)
                    GlideTool.loadImg(getActivity(), picList[0], holder.img);
            }
            // The logo is loaded for every item, while the main picture is loaded only when
            // itemPics is non-empty.
            GlideTool.loadImg_FixedHeight(getActivity(), result.getItemLogo(), holder.logoImg);
            holder.name.setText(result.getMerNick());
            /*
                showPrice字段处理，显示原价
             */
            String showPriceStr = result.getShowPrice();
            if (!TextUtils.isEmpty(showPriceStr)) {
                // Splits on the full-width comma, not the ASCII one. "¥100，¥80" gives two parts:
                // ¥100 is shown struck through as the original price and ¥80 as the current price.
                // "¥100,¥80" or "¥80" gives one part, so the whole string goes into the single
                // price text instead.
                String showPriceList[] = showPriceStr.split("，");  //是逗号
                if (showPriceList.length == 2) {
                    holder.showPriceLl.setVisibility(View.VISIBLE);
                    holder.showPriceTv.setVisibility(View.GONE);
                    holder.costPriceTv.setText(showPriceList[0]);
                    // setFlags replaces the paint's flags, so this line keeps anti-aliasing while
                    // it adds the strike-through.
                    holder.costPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //设置删除线
                    holder.currentPriceTv.setText(showPriceList[1]);
                } else {
                    holder.showPriceLl.setVisibility(View.GONE);
                    holder.showPriceTv.setVisibility(View.VISIBLE);
                    holder.showPriceTv.setText(showPriceStr);
                }
            }

            return convertView;
        }

        /**
         * Holds the child views of one inflated row. It is stored on that row with setTag and read
         * back when the row is recycled.
         */
        private class ViewHolder {
            private ImageView img;
            private TextView name;
            private ImageView logoImg;
            private LinearLayout showPriceLl;
            private TextView costPriceTv;
            private TextView currentPriceTv;
            private TextView showPriceTv;

        }
    }
}
