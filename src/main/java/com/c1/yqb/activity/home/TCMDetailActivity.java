/*
 * Shows a merchant detail screen: a picture banner, name and intro read from the launching Intent,
 * plus a department list and a doctor grid filled by two server requests keyed by the merchant id.
 * actionStart packs the extras that findViewById reads back, and processLogic uses the merId and
 * merType stored there to fire both requests, whose callbacks attach adapters. A scroll listener
 * and two tab labels share the offsets layoutTop01 and layoutTop02, recomputed by init, to move
 * the title bar between two parent layouts and highlight the section in view. Tapping a doctor
 * cell opens a dialog with that doctor's picture, name and HTML detail.
 */
package com.c1.yqb.activity.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.GetDepartmentList;
import com.c1.yqb.bean.GetMerDoctorList;
import com.app.yqb.util.GlideTool;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ListviewUtil;
import com.app.yqb.util.MyAppliation;
import com.app.yqb.util.MyGridView;
import com.app.yqb.util.SharedPreferencesUtils;
import com.c1.yqb.widget.ImageCycleView;
import com.c1.yqb.widget.MyScrollView;
import com.c1.yqb.widget.MyWebView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 中医诊疗-详情界面
 *
 */
public class TCMDetailActivity extends BaseActivity {
    
    /**
     * Intent extra key shared by actionStart, which writes it, and findViewById, which reads it
     * into mMerType.
     */
    private static final String MER_TYPE = "merType";

    private TextView name, jianjie;
    private ListView depLv;
    private Button yuyueBtn;
    private String merId;
    private String mMerType;
    
    private ImageView doctorArrowImg;
    
    private MyGridView doctorGv;
    private LinearLayout showDoctorLayout;
    
    /**
     * Starts false to match the collapsed doctor grid; each tap on showDoctorLayout flips it.
     */
    private boolean isShowDoctor = false;
    
    /**
     * imageCycleView
     */
    private ImageCycleView imageCycleView;
    
    /**
     * 商家图片
     */
    private String[] urls;

    private MyScrollView myScrollView;

    private LinearLayout llTitleParent01;
    private LinearLayout llTitleParent02;
    /**
     * Single title bar view that is moved between llTitleParent01 and llTitleParent02 as the page
     * scrolls; it has one parent at a time.
     */
    private RelativeLayout rlTitle;
    private TextView tvMerTitle;
    private TextView tvDepTitle;
    private LinearLayout llDep;

    /**
     * Scroll offset where the banner ends; scrolling past it docks the title bar and starts tab
     * highlighting.
     */
    private int layoutTop01;
    /**
     * Scroll offset where the department section meets the docked title bar; at or past it the
     * department tab is highlighted.
     */
    private int layoutTop02;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.home_activity_tcm_detail);
    }
    
    @Override
    protected void findViewById() {
        name = (TextView) findViewById(R.id.TCM_detail_nameTv);
        jianjie = (TextView) findViewById(R.id.TCM_detail_jianjieTv);
        depLv = (ListView) findViewById(R.id.TCM_detail_depLv);
        yuyueBtn = (Button) findViewById(R.id.TCM_detail_yuyueBtn);
        doctorGv = (MyGridView) findViewById(R.id.TCM_detail_gv);
        showDoctorLayout = (LinearLayout) findViewById(R.id.TCM_detail_doctor_ll);
        doctorArrowImg = (ImageView) findViewById(R.id.TCM_detail_doctor_arrowImg);
        imageCycleView = (ImageCycleView) findViewById(R.id.icv_tcmDetail_banner);
        myScrollView = (MyScrollView) findViewById(R.id.sv_tcmDetail);
        llTitleParent01 = (LinearLayout) findViewById(R.id.ll_tcmDetail_titleParent01);
        llTitleParent02 = (LinearLayout) findViewById(R.id.ll_tcmDetail_titleParent02);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_tcmDetail_title);
        tvMerTitle = (TextView) findViewById(R.id.tv_tcmDetail_merTitle);
        tvDepTitle = (TextView) findViewById(R.id.tv_tcmDetail_depTitle);
        llDep = (LinearLayout) findViewById(R.id.ll_tcmDetail_dep);

        // Reads the extras written by actionStart; the keys here must stay in step with it.
        Intent intent = getIntent();
        setTitleTv(intent.getStringExtra("param1"));
        String merPics = intent.getStringExtra("param2");
        if (!TextUtils.isEmpty(merPics)) {
            // split takes a regex, so the pipe is escaped; "a.jpg|b.jpg" gives two banner URLs.
            urls = merPics.split("\\|");
        }
        if (urls != null && urls.length > 0) {
            List<String> mImageUrls = Arrays.asList(urls);
            imageCycleView.loadData(mImageUrls);
        }
        // Both title and this label come from the same "param1" extra.
        name.setText("关于" + intent.getStringExtra("param1"));
        jianjie.setText(intent.getStringExtra("param4"));
        merId = intent.getStringExtra("merId");
        mMerType = intent.getStringExtra(MER_TYPE);
        String isBook = intent.getStringExtra("isBook");
        // Comparing from the literal side keeps a missing extra (null) from throwing; any value
        // but "1" hides the booking button.
        if ("1".equals(isBook)) {
            yuyueBtn.setVisibility(View.VISIBLE);
        } else {
            yuyueBtn.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void setListener() {
        yuyueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the merId stored in findViewById.
                Appointment1Activity.actionStart(mActivity, merId);
            }
        });
        showDoctorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShowDoctor = !isShowDoctor;
                // After the flip, false means collapsed (down arrow, grid gone) and true means
                // expanded (up arrow, grid shown).
                if (!isShowDoctor) {
                    doctorArrowImg.setImageResource(R.drawable.arrow_down2);
                    doctorGv.setVisibility(View.GONE);
                } else {
                    doctorArrowImg.setImageResource(R.drawable.arrow_up2);
                    doctorGv.setVisibility(View.VISIBLE);
                }
            }
        });
        depLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetDepartmentList.ResultEntity departmentList_Poi = (GetDepartmentList.ResultEntity)depLv.getItemAtPosition(position);
                // Passes the first two coordinate entries and the distance of the tapped
                // department to the map screen, so each item's coordinate list needs at least two
                // elements.
                StoresMapActivity.actionStart(mActivity,departmentList_Poi.getCoordinate().get(0),departmentList_Poi.getCoordinate().get(1),departmentList_Poi.getDistance());
            }
        });
        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Past the banner bottom: dock the title bar in the second parent and highlight
                // whichever section is in view. Example: banner bottom 400, department top 1200,
                // title height 100 gives layoutTop02 1100; scrollY 600 highlights the merchant
                // tab, 1150 the department tab.
                if (scrollY > layoutTop01) {

                    // Resets both tabs to grey and re-measures the offsets from the current layout
                    // before one tab is recoloured.
                    init();

                    if (rlTitle.getParent() != llTitleParent02) {
                        // The view is removed from its old parent before being added, because
                        // Android refuses to add a view that still has a parent; the parent check
                        // stops it being moved again on every scroll event.
                        llTitleParent01.removeView(rlTitle);
                        llTitleParent02.addView(rlTitle);
                    }

                    if (scrollY >= layoutTop02) {
                        tvDepTitle.setTextColor(getResources().getColor(R.color.zhuse));
                    } else {
                        tvMerTitle.setTextColor(getResources().getColor(R.color.zhuse));
                    }

                } else {

                    // At or above the banner bottom the merchant tab is always the highlighted one
                    // and the bar returns to its first parent.
                    init();

                    tvMerTitle.setTextColor(getResources().getColor(R.color.zhuse));

                    if (rlTitle.getParent() != llTitleParent01) {
                        llTitleParent02.removeView(rlTitle);
                        llTitleParent01.addView(rlTitle);
                    }

                }
            }
        });

        tvMerTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init();

                // Scrolls so the banner bottom meets the top, the start of the merchant section.
                myScrollView.scrollTo(0, layoutTop01);

                tvMerTitle.setTextColor(getResources().getColor(R.color.zhuse));
            }
        });

        tvDepTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init();

                // Scrolls to where the department section sits just under the docked title bar.
                myScrollView.scrollTo(0, layoutTop02);

                tvDepTitle.setTextColor(getResources().getColor(R.color.zhuse));

                // The scroll listener may not have docked the bar yet, so it is docked here too
                // when the new position is past the banner.
                if (myScrollView.getScrollY() > layoutTop01) {
                    if (rlTitle.getParent() != llTitleParent02) {
                        llTitleParent01.removeView(rlTitle);
                        llTitleParent02.addView(rlTitle);
                    }
                }

            }
        });
    }

    /**
     * Shared by the scroll listener and both tab taps: greys both tabs so the caller can highlight
     * one, and refreshes the two offsets from the views' current positions, so they follow layout
     * changes such as lists being filled after their data arrives.
     */
    private void init() {
        tvMerTitle.setTextColor(getResources().getColor(R.color.text_666666));
        tvDepTitle.setTextColor(getResources().getColor(R.color.text_666666));

        layoutTop01 = imageCycleView.getBottom();
        // Subtracting the title height makes the department section start just below the docked
        // bar rather than behind it.
        layoutTop02 = llDep.getTop() - rlTitle.getHeight();
    }

    @Override
    protected void processLogic() {
        // Both requests use merId, which findViewById must already have read from the Intent.
        getDepartmentList(merId);
        getMerDoctorList(merId);
    }
    
    
    /**
     * 商家科室营业地点信息
     * 
     * @param merId
     */
    private void getDepartmentList(String merId) {
        // Keys come from string resources and must match what the server expects; the request asks
        // for up to 50 departments of this merchant and merchant type, near the stored city and
        // location.
        Map<String, String> params = new HashMap<String, String>();
        params.put(getString(R.string.get_department_list_merType), mMerType);
        params.put(getString(R.string.get_department_list_merId), merId);
        params.put(getString(R.string.get_department_list_cityId), SharedPreferencesUtils.getCityId(mActivity));
        params.put(getString(R.string.get_department_list_baiduCityCode), "");
        params.put(getString(R.string.get_department_list_isDiabetes), null);
        params.put(getString(R.string.get_department_list_isYibao), "");
        params.put(getString(R.string.get_department_list_isTop), "");
        params.put(getString(R.string.get_department_list_longitude), MyAppliation.longitude);
        params.put(getString(R.string.get_department_list_latitude), MyAppliation.latitude);
        params.put(getString(R.string.get_department_list_pageNo), "");
        params.put(getString(R.string.get_department_list_pageSize), "50");
        getDataFromServer(getString(R.string.get_department_list), params, new BaseActivity.DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                // A null parse result or an empty result list leaves the department list without
                // an adapter, so nothing is shown; isSuccess is not consulted.
                GetDepartmentList departmentList = JsonTools.jsonObj(response, GetDepartmentList.class);
                if (departmentList != null){
                    List<GetDepartmentList.ResultEntity> departmentList_Pois = departmentList.getResult();
                    if (departmentList_Pois != null && !departmentList_Pois.isEmpty()){
                        DepAdapter adapter = new DepAdapter(mActivity, R.layout.activity_chinese_medicine_detail_depitem, departmentList_Pois);
                        depLv.setAdapter(adapter);
                        // Runs after setAdapter so the rows being measured belong to the new data.
                        ListviewUtil.setListViewHeightBasedOnChildren(depLv);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
    
    
    
    /**
     * 间接获得商家医生信息（借用商家id）
     * 
     * @param merId
     */
    private void getMerDoctorList(String merId) {
        // Unlike the department request, the merchant type is sent empty here and only merId and
        // city narrow the doctors.
        Map<String, String> params = new HashMap<String, String>();
        params.put(getString(R.string.get_mer_doctor_list_merType), "");
        params.put(getString(R.string.get_mer_doctor_list_merId), merId);
        params.put(getString(R.string.get_mer_doctor_list_cityId), SharedPreferencesUtils.getCityId(mActivity));
        params.put(getString(R.string.get_mer_doctor_list_pageNo), "");
        params.put(getString(R.string.get_mer_doctor_list_pageSize),null);
        getDataFromServer(getString(R.string.get_mer_doctor_list), params, new BaseActivity.DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                GetMerDoctorList doctorList = JsonTools.jsonObj(response, GetMerDoctorList.class);
                if (doctorList != null){
                    List<GetMerDoctorList.ResultEntity> resultEntities = doctorList.getResult();
                    if (resultEntities != null && !resultEntities.isEmpty()){
                        DoctorAdapter doctorAdapter = new DoctorAdapter(mActivity, R.layout.activity_chinese_medicine_detail_doctor_item, resultEntities);
                        // Only reached with a non-empty list; otherwise the grid keeps no adapter
                        // and stays empty when expanded.
                        doctorGv.setAdapter(doctorAdapter);
                    }
                }
            }
        });
    }
    
    
    /**
     * Builds the doctor pop-up opened from a grid cell; tapping outside closes it.
     */
    private void showMyDialog(GetMerDoctorList.ResultEntity resultEntity ) {
        final AlertDialog myDialog = new AlertDialog.Builder(mActivity).create();
        // show() comes before setContentView on the window so the custom layout replaces the
        // default alert content; views are then looked up on that window, not on the activity.
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(true);
        Window window = myDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.activity_tcm_detail_doctor_dialog);
        String url = resultEntity.getDrLogo();
        ImageView drLogo = (ImageView)window.findViewById(R.id.TCM_detail_doctor_dialog_avatar);
        GlideTool.loadImg_FixedHeight(mActivity, url, drLogo);
        TextView drname =(TextView)window.findViewById(R.id.TCM_detail_doctor_dialog_drName);
        drname.setText(resultEntity.getDrName());
        WebView webView = (WebView)window.findViewById(R.id.TCM_detail_doctor_dialog_drDetail);
        // The doctor detail is HTML text rendered directly, with no base URL.
        webView.loadDataWithBaseURL(null, resultEntity.getDrDetail(), "text/html", "utf-8", null);
    }
    
    
    
    /**
     * Binds department rows (name, address, phone) for depLv, reusing recycled rows through a
     * ViewHolder stored in the row's tag.
     */
    private class DepAdapter extends ArrayAdapter<GetDepartmentList.ResultEntity>{
        
        private int resource;

        public DepAdapter(Context context, int resource, List<GetDepartmentList.ResultEntity> objects) {
            super(context, resource, objects);
            this.resource = resource;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GetDepartmentList.ResultEntity resultEntity = getItem(position);
            ViewHolder holder ;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent, which the lint suppression above accepts.
                convertView =LayoutInflater.from(getContext()).inflate(resource, null);
                holder.depNameTv =(TextView) convertView.findViewById(R.id.chineseMedicine_detail_item_depNameTv);
                holder.addressTv =(TextView) convertView.findViewById(R.id.chineseMedicine_detail_item_addressTv);
                holder.telTv =(TextView) convertView.findViewById(R.id.chineseMedicine_detail_item_telTv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.depNameTv.setText(resultEntity.getDepartmentName());
            // Address and phone get fixed Chinese label prefixes.
            holder.addressTv.setText("地址："+resultEntity.getAddress());
            holder.telTv.setText("电话："+resultEntity.getLinkMobile());
            return convertView;
        }
        
        
        private class ViewHolder{
            TextView depNameTv;
            TextView addressTv;
            TextView telTv;
        }
    }
    
    
    
    
    /**
     * Binds doctor cells for the grid; each cell shows avatar, name and HTML detail and opens
     * showMyDialog when its layout is tapped.
     */
    private class DoctorAdapter extends ArrayAdapter<GetMerDoctorList.ResultEntity> {

        private int resource;

        /**
         * Kept so getCount can read the size directly from the list passed in.
         */
        private List<GetMerDoctorList.ResultEntity> objects;

        public DoctorAdapter(Context context, int resource, List<GetMerDoctorList.ResultEntity> objects) {
            super(context, resource, objects);
            this.resource = resource;
            this.objects = objects;
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Final so the click listener below can capture the item of this position.
            final GetMerDoctorList.ResultEntity resultEntity = getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(resource, null);
                holder.drLayout = (LinearLayout) convertView.findViewById(R.id.TCM_detail_doctor_item_layout);
                holder.drLogo = (ImageView) convertView.findViewById(R.id.TCM_detail_doctor_item_avatar);
                holder.drName = (TextView) convertView.findViewById(R.id.TCM_detail_doctor_item_drName);
                holder.drDetail = (MyWebView) convertView.findViewById(R.id.TCM_detail_doctor_item_drDetail);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The listener is set on every bind, not only on inflation, because a recycled cell
            // must open the dialog for its new item, not the one it first showed.
            holder.drLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMyDialog(resultEntity);
                }
            });
            String url = resultEntity.getDrLogo();
            GlideTool.loadImg_FixedHeight(mActivity, url, holder.drLogo);
            holder.drName.setText(resultEntity.getDrName());
            holder.drDetail.loadDataWithBaseURL(null, resultEntity.getDrDetail(), "text/html", "utf-8",null);
            return convertView;
        }

        private class ViewHolder {
            LinearLayout drLayout;
            ImageView drLogo;
            TextView drName;
            MyWebView drDetail;
        }
    }

    /**
     * Starts the detail screen; the extra keys used here are the ones findViewById reads, with
     * title doubling as the "关于" label and merPics as a pipe-separated URL list.
     */
    public static void actionStart(Context context,String title,String merPics,String jianjie,String merId,String isBook, String merType){
        Intent intent = new Intent(context,TCMDetailActivity.class);
        intent.putExtra("param1", title);
        intent.putExtra("param2", merPics);
        intent.putExtra("param4", jianjie);
        intent.putExtra("merId", merId);
        intent.putExtra("isBook", isBook);
        intent.putExtra(MER_TYPE, merType);
        context.startActivity(intent);
    }
}
