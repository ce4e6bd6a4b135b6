/*
 * Shows one dental merchant's detail page from values passed in the launching Intent: a banner of
 * image URLs, a name line, an intro text and an optional booking button. The merchant's
 * departments are then fetched from the server and listed, and tapping one opens the map screen
 * for its coordinates. A title bar holding two tabs moves between two containers as the page
 * scrolls, and each scroll event or tab tap calls init to reset both tab colours and recompute the
 * two scroll thresholds. The tab whose section is on screen is then recoloured.
 */
package com.c1.yqb.activity.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.GetDepartmentList;
import com.app.yqb.util.JsonTools;
import com.app.yqb.util.ListviewUtil;
import com.app.yqb.util.SharedPreferencesUtils;
import com.c1.yqb.widget.ImageCycleView;
import com.c1.yqb.widget.MyScrollView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DentalDetailActivity extends BaseActivity {
    private TextView name;
    private TextView jianjie;
    private ListView depLv;
    private Button yuyueBtn;
    /**
     * Read from the "merId" extra; it is used both for the booking screen and as the merchant
     * filter of the department query.
     */
    private String merId;

    private ImageCycleView imageCycleView;
    /**
     * Stays null when the "param2" extra is null or empty, and the banner is then never loaded.
     */
    private String[] urls;

    private MyScrollView myScrollView;
    private LinearLayout llTitleParent01;
    private LinearLayout llTitleParent02;
    private RelativeLayout rlTitle;
    private TextView tvMerTitle;
    private TextView tvDepTitle;
    /**
     * Scroll offsets that divide the page into the merchant and department sections; both are 0
     * until init first runs.
     */
    private int layoutTop01;
    private int layoutTop02;
    private LinearLayout llDep;


    /**
     * Starts the page with no extras, so every getStringExtra call returns null: the banner is
     * skipped and the booking button is hidden.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, DentalDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Packs the page's inputs as Intent extras under fixed keys; merPics is a '|'-separated list
     * of image URLs and isBook "1" shows the booking button.
     */
    public static void actionStart(Context context, String title, String merPics, String jianjie, String merId, String isBook) {
        Intent intent = new Intent(context, DentalDetailActivity.class);
        intent.putExtra("param1", title);
        intent.putExtra("param2", merPics);
        intent.putExtra("param4", jianjie);
        intent.putExtra("merId", merId);
        intent.putExtra("isBook", isBook);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_dental_detail);
        setTitleTv("齿科");
    }

    @Override
    protected void findViewById() {
        name = (TextView) findViewById(R.id.dental_detail_nameTv);
        jianjie = (TextView) findViewById(R.id.dental_detail_jianjieTv);
        depLv = (ListView) findViewById(R.id.dental_detail_depLv);
        yuyueBtn = (Button) findViewById(R.id.dental_detail_yuyueBtn);
        imageCycleView = (ImageCycleView) findViewById(R.id.icv_dentalDetail_banner);
        myScrollView = (MyScrollView) findViewById(R.id.sv_dentalDetail);
        llTitleParent01 = (LinearLayout) findViewById(R.id.ll_dentalDetail_titleParent01);
        llTitleParent02 = (LinearLayout) findViewById(R.id.ll_dentalDetail_titleParent02);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_dentalDetail_title);
        tvMerTitle = (TextView) findViewById(R.id.tv_dentalDetail_merTitle);
        tvDepTitle = (TextView) findViewById(R.id.tv_dentalDetail_depTitle);
        llDep = (LinearLayout) findViewById(R.id.ll_dentalDetail_dep);

        Intent intent = getIntent();
        setTitleTv(intent.getStringExtra("param1"));
        String merPics = intent.getStringExtra("param2");
        if (!TextUtils.isEmpty(merPics)) {
            // split takes a regex, so the pipe is escaped; "a.jpg|b.jpg" yields two URLs.
            urls = merPics.split("\\|");
        }
        if (urls != null && urls.length > 0) {
            List<String> mImageUrls = Arrays.asList(urls);
            imageCycleView.loadData(mImageUrls);
        }
        name.setText("关于" + intent.getStringExtra("param1"));
        jianjie.setText(intent.getStringExtra("param4"));

        merId = intent.getStringExtra("merId");
        String isBook = intent.getStringExtra("isBook");
        // Comparing from the literal side keeps a null isBook from throwing; any value other than
        // "1", null included, hides the button.
        if ("1".equals(isBook)) {//可预约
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
                Appointment1Activity.actionStart(mActivity, merId);
            }
        });

        depLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetDepartmentList.ResultEntity department = (GetDepartmentList.ResultEntity) depLv.getItemAtPosition(position);
                // The coordinate list's first and second entries go to the map screen in that
                // order, followed by the department's distance.
                StoresMapActivity.actionStart(mActivity, department.getCoordinate().get(0), department.getCoordinate().get(1), department.getDistance());
            }
        });

        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Past the banner's bottom edge the title bar is moved into the second container,
                // and which tab is coloured depends on whether layoutTop02 is reached; init runs
                // first so both tabs start grey and the thresholds match the current layout.
                if (scrollY > layoutTop01) {
                    init();

                    // Moving the bar only when its parent differs avoids detaching and re-adding
                    // it on every scroll event; Android rejects adding a view that still has a
                    // parent, so removal must come before addView.
                    if (rlTitle.getParent() != llTitleParent02) {
                        llTitleParent01.removeView(rlTitle);
                        llTitleParent02.addView(rlTitle);
                    }
                    if (scrollY >= layoutTop02) {
                        tvDepTitle.setTextColor(getResources().getColor(R.color.zhuse));
                    } else {
                        tvMerTitle.setTextColor(getResources().getColor(R.color.zhuse));
                    }
                } else {
                    // At or above the banner's bottom edge the merchant tab is coloured and the
                    // title bar is returned to the first container.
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
                // Thresholds are recomputed before scrolling so the jump uses the current banner
                // position.
                init();

                myScrollView.scrollTo(0, layoutTop01);
                tvMerTitle.setTextColor(getResources().getColor(R.color.zhuse));
            }
        });

        tvDepTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init();

                // Scrolling to layoutTop02 places the department section just below the title
                // bar's height.
                myScrollView.scrollTo(0, layoutTop02);
                tvDepTitle.setTextColor(getResources().getColor(R.color.zhuse));

                // scrollTo does not call the scroll listener here, so the title bar is moved by
                // hand once the new offset is past the banner.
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
     * Resets both tabs to the grey colour and reads the thresholds from the laid-out views, so
     * results depend on layout having finished. Example: banner bottom 400, department block top
     * 1200 and title height 100 give layoutTop01 = 400 and layoutTop02 = 1100; at scrollY 1150 the
     * listener colours the department tab, and at 800 it colours the merchant tab.
     */
    private void init() {
        tvMerTitle.setTextColor(getResources().getColor(R.color.text_666666));
        tvDepTitle.setTextColor(getResources().getColor(R.color.text_666666));

        layoutTop01 = imageCycleView.getBottom();
        // Subtracting the title bar's height marks the department section as reached once its top
        // would sit under the bar.
        layoutTop02 = llDep.getTop() - rlTitle.getHeight();
    }

    @Override
    protected void processLogic() {
        getDepartmentList(merId);
    }

    /**
     * Requests departments for one merchant with an empty merchant type, no location and an empty
     * page number, so only the single response of at most 50 rows is shown.
     */
    private void getDepartmentList(String merId) {
        Map<String, String> params = new HashMap<>();
        params.put(getString(R.string.get_department_list_merType), "");
        params.put(getString(R.string.get_department_list_merId), merId);
        params.put(getString(R.string.get_department_list_cityId), SharedPreferencesUtils.getCityId(mActivity));
        params.put(getString(R.string.get_department_list_baiduCityCode), "");
        // HashMap accepts a null value, so this key is sent with null instead of an empty string.
        params.put(getString(R.string.get_department_list_isDiabetes), null);
        params.put(getString(R.string.get_department_list_isYibao), "");
        params.put(getString(R.string.get_department_list_isTop), "");
        params.put(getString(R.string.get_department_list_longitude), "");
        params.put(getString(R.string.get_department_list_latitude), "");
        params.put(getString(R.string.get_department_list_pageNo), "");
        params.put(getString(R.string.get_department_list_pageSize), "50");

        getDataFromServer(getString(R.string.get_department_list), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                GetDepartmentList getDepartmentList = JsonTools.jsonObj(response, GetDepartmentList.class);
                // An unparseable response, a null result or an empty list leaves the ListView
                // without an adapter, and nothing is shown.
                if (getDepartmentList != null) {
                    List<GetDepartmentList.ResultEntity> departments = getDepartmentList.getResult();
                    if (departments != null && !departments.isEmpty()) {
                        DepAdapter depAdapter = new DepAdapter(mActivity, R.layout.activity_dental_detail_depitem, departments);
                        depLv.setAdapter(depAdapter);
                        // Called after setAdapter so the helper works from the adapter's rows,
                        // letting the list sit inside the scroll view.
                        ListviewUtil.setListViewHeightBasedOnChildren(depLv);
                        depAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    /**
     * Binds each department to a row showing its name, address and phone number.
     */
    private class DepAdapter extends ArrayAdapter<GetDepartmentList.ResultEntity> {
        private int resource;

        public DepAdapter(Context context, int resource, List<GetDepartmentList.ResultEntity> objects) {
            super(context, resource, objects);
            this.resource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GetDepartmentList.ResultEntity resultEntity = getItem(position);
            ViewHolder viewHolder;
            // A new row is inflated and its three TextViews are cached in a ViewHolder tag; a
            // recycled row reuses that tag and skips the lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(resource, null);
                viewHolder.depNameTv = (TextView) convertView.findViewById(R.id.dental_detail_item_depNameTv);
                viewHolder.addressTv = (TextView) convertView.findViewById(R.id.dental_detail_item_addressTv);
                viewHolder.telTv = (TextView) convertView.findViewById(R.id.dental_detail_item_telTv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Labels are prefixed with fixed text, so a null address or phone number appears as
            // the text "null" after the prefix.
            viewHolder.depNameTv.setText(resultEntity.getDepartmentName());
            viewHolder.addressTv.setText("地址：" + resultEntity.getAddress());
            viewHolder.telTv.setText("电话：" + resultEntity.getLinkMobile());
            return convertView;
        }

        private class ViewHolder {
            TextView depNameTv;
            TextView addressTv;
            TextView telTv;
        }
    }
}
