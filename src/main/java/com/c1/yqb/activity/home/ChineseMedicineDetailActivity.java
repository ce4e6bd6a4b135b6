/*
 * Shows one merchant's detail page: a cover picture, a name and an intro taken from the launching
 * Intent, plus a store list and a doctor grid fetched from the server by merchant id. findViewById
 * copies the extras into the views and into merId, and processLogic then starts both requests with
 * that id, so it depends on findViewById having run first. Each response callback parses the JSON
 * and attaches an adapter only when the result list is non-empty, leaving that section blank
 * otherwise. Tapping a store opens a map at its coordinates, the doctor header toggles the grid,
 * and tapping a doctor opens a dialog with that doctor's details.
 */
package com.c1.yqb.activity.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.c1.yqb.widget.MyWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 中医馆详情
 */
public class ChineseMedicineDetailActivity extends BaseActivity {

    private ImageView imgRes;
    private TextView name;
    private TextView jianjie;
    private ListView depLv;
    private Button yuyueBtn;
    /**
     * Picture URLs from the "param2" extra, split on "|"; only the first one is ever loaded.
     */
    private String[] urls;
    /**
     * Merchant id from the Intent, used as the filter for both requests and passed on to the
     * booking screen.
     */
    private String merId;
    private MyGridView doctorGv;
    private LinearLayout showDoctorLayout;
    private ImageView doctorArrowImg;
    /**
     * Flipped on every tap of the doctor header; true means the grid is visible with the up arrow.
     */
    private boolean isShowDoctor=false;//控制医生的展开与合并
    /**
     * Replaced by a newly built dialog on every doctor tap.
     */
    private AlertDialog myDialog=null;//点击医生头像弹出的dialog

    /**
     * Packs the arguments under the extra keys that findViewById reads back; merPics is a
     * "|"-separated URL list, and isBook must be exactly "1" for the booking button to appear.
     */
    public static void actionStart(Context context, String title, String merPics, String jianjie, String merId, String isBook) {
        Intent intent = new Intent(context, ChineseMedicineDetailActivity.class);
        intent.putExtra("param1", title);
        intent.putExtra("param2", merPics);
        intent.putExtra("param4", jianjie);
        intent.putExtra("merId", merId);
        intent.putExtra("isBook", isBook);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_chinese_medicine_detail);

    }

    @Override
    protected void findViewById() {
        imgRes = (ImageView) findViewById(R.id.chineseMedicine_detail_img);
        name = (TextView) findViewById(R.id.chineseMedicine_detail_nameTv);
        jianjie = (TextView) findViewById(R.id.chineseMedicine_detail_jianjieTv);
        depLv = (ListView) findViewById(R.id.chineseMedicine_detail_depLv);
        yuyueBtn = (Button) findViewById(R.id.chineseMedicine_detail_yuyueBtn);
        doctorGv=(MyGridView)findViewById(R.id.TCM_detail_gv);
        showDoctorLayout=(LinearLayout)findViewById(R.id.TCM_detail_doctor_ll);
        doctorArrowImg=(ImageView)findViewById(R.id.TCM_detail_doctor_arrowImg);

        Intent intent = getIntent();
        // The same title extra feeds both the toolbar title and the "关于" heading set below.
        setTitleTv(intent.getStringExtra("param1"));
        String merPics=intent.getStringExtra("param2");
        if(!TextUtils.isEmpty(merPics)){
            // "|" is a regex metacharacter, so it is escaped; for example "a.jpg|b.jpg" gives
            // ["a.jpg", "b.jpg"] and only a.jpg is shown.
            urls=merPics.split("\\|");
            if (urls.length>0&&urls!=null) {
                GlideTool.loadImg(mActivity,urls[0],imgRes);
            }
        }
        name.setText("关于"+intent.getStringExtra("param1"));
        jianjie.setText(intent.getStringExtra("param4"));
        merId = intent.getStringExtra("merId");
        String isBook=intent.getStringExtra("isBook");

        // Only the exact string "1" shows the button; null, "0" or any other value hides it, and
        // calling equals on the literal avoids a NullPointerException when the extra is absent.
        if ("1".equals(isBook)){
            yuyueBtn.setVisibility(View.VISIBLE);
        }else {
            yuyueBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        //预约
        yuyueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Appointment1Activity.actionStart(mActivity,merId);
            }
        });
        //点击展开医生列表
        showDoctorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped before the state is rendered: from the initial false, the
                // first tap sets true and shows the grid with the up arrow, and the second tap
                // hides it again with the down arrow.
                isShowDoctor=!isShowDoctor;
                if (!isShowDoctor){
                    doctorArrowImg.setImageResource(R.drawable.arrow_down2);
                    doctorGv.setVisibility(View.GONE);
                }else {
                    doctorArrowImg.setImageResource(R.drawable.arrow_up2);
                    doctorGv.setVisibility(View.VISIBLE);
                }
            }
        });
        //门店ListView的item点击监听事件
        depLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items in the list are the ResultEntity objects handed to DepAdapter, so the cast
                // holds for the adapter that getDepartmentList attaches; with no adapter there are
                // no rows to tap.
                GetDepartmentList.ResultEntity resultEntity=(GetDepartmentList.ResultEntity)depLv.getItemAtPosition(position);
                // Coordinate entries 0 and 1 are passed in that order, together with the store's
                // distance, to the map screen.
                StoresMapActivity.actionStart(mActivity,resultEntity.getCoordinate().get(0),resultEntity.getCoordinate().get(1),resultEntity.getDistance());
            }
        });
    }

    @Override
    protected void processLogic() {
        // The two requests are independent, so either section can fill in while the other stays
        // empty.
        getDepartmentList(merId);
        getMerDoctorList(merId);

    }

    /**
     * 查询门店列表
     * @param merId
     */
    private void getDepartmentList(String merId){
        Map<String,String> params = new HashMap<String, String>();
        // Filters this page does not use are sent as empty strings; each field name is read from a
        // string resource rather than written inline.
        params.put(getString(R.string.get_department_list_merType),"");
        params.put(getString(R.string.get_department_list_merId),merId);
        params.put(getString(R.string.get_department_list_cityId),SharedPreferencesUtils.getCityId(mActivity));
        params.put(getString(R.string.get_department_list_baiduCityCode),"");

        // This one key is sent with a null value instead of an empty string.
        params.put(getString(R.string.get_department_list_isDiabetes),null);
        params.put(getString(R.string.get_department_list_isYibao),"");
        params.put(getString(R.string.get_department_list_isTop),"");
        // The current position comes from static fields on MyAppliation and is sent with the store
        // query.
        params.put(getString(R.string.get_department_list_longitude), MyAppliation.longitude);
        params.put(getString(R.string.get_department_list_latitude), MyAppliation.latitude);
        params.put(getString(R.string.get_department_list_pageNo),"");
        params.put(getString(R.string.get_department_list_pageSize),"");

        getDataFromServer(getString(R.string.get_department_list), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                // The whole response is parsed into GetDepartmentList; a null or empty result list
                // leaves the ListView without an adapter.
                GetDepartmentList getDepartmentList = JsonTools.jsonObj(response.toString(), GetDepartmentList.class);
                List<GetDepartmentList.ResultEntity> resultEntities = getDepartmentList.getResult();
                if(resultEntities != null && !resultEntities.isEmpty()) {
                    DepAdapter adapter = new DepAdapter(mActivity,R.layout.activity_chinese_medicine_detail_depitem,resultEntities);
                    depLv.setAdapter(adapter);

                    //重新测量高度
                    ListviewUtil.setListViewHeightBasedOnChildren(depLv);
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * 查看中医馆医生列表
     * @param merId
     */
    private void getMerDoctorList(String merId){

        Map<String,String> params = new HashMap<String, String>();
        params.put(getString(R.string.get_mer_doctor_list_merType),"");
        params.put(getString(R.string.get_mer_doctor_list_merId),merId);
        params.put(getString(R.string.get_mer_doctor_list_cityId),SharedPreferencesUtils.getCityId(mActivity));
        params.put(getString(R.string.get_mer_doctor_list_pageNo),"");
        // Here pageSize is sent as null while pageNo is an empty string.
        params.put(getString(R.string.get_mer_doctor_list_pageSize),null);

        getDataFromServer(getString(R.string.get_mer_doctor_list), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                GetMerDoctorList getMerDoctorList = JsonTools.jsonObj(response.toString(), GetMerDoctorList.class);
                List<GetMerDoctorList.ResultEntity> resultEntities = getMerDoctorList.getResult();
                if(resultEntities != null && !resultEntities.isEmpty()) {
                    // The grid gets a new adapter on each successful response; DoctorAdapter
                    // limits the visible cells to four.
                    DoctorAdapter adapter = new DoctorAdapter(mActivity,R.layout.activity_chinese_medicine_detail_doctor_item,resultEntities);
                    doctorGv.setAdapter(adapter);
                }

            }
        });

    }

    /**
     * 点击医生的头像弹出dialog
     */
    private void showMyDialog(GetMerDoctorList.ResultEntity resultEntity){
        // The dialog is shown before window.setContentView is called, because showing an
        // AlertDialog installs its own content and would replace a layout set earlier; the views
        // are looked up only after the custom layout is in place.
        AlertDialog.Builder mBuilder=new AlertDialog.Builder(mActivity);
        myDialog=mBuilder.create();
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(true);
        Window window=myDialog.getWindow();
        // Both dimensions wrap content, so the dialog takes the size of its custom layout.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.activity_tcm_detail_doctor_dialog);

        String url=resultEntity.getDrLogo();
        ImageView drLogo=(ImageView)window.findViewById(R.id.TCM_detail_doctor_dialog_avatar);
        GlideTool.loadImg_FixedHeight(mActivity ,url,drLogo);

        TextView drName=(TextView)window.findViewById(R.id.TCM_detail_doctor_dialog_drName);
        drName.setText(resultEntity.getDrName());

        WebView drDetail=(WebView)window.findViewById(R.id.TCM_detail_doctor_dialog_drDetail);
        // With a null base URL the doctor's detail HTML is rendered as UTF-8 text with no base for
        // relative links.
        drDetail.loadDataWithBaseURL(null, resultEntity.getDrDetail(), "text/html", "utf-8", null);

    }

    /**
     * Binds each store to a row showing its name, the address after "地址：" and the phone number
     * after "电话：".
     */
    private class DepAdapter extends ArrayAdapter<GetDepartmentList.ResultEntity>{
        private int resource;
        public DepAdapter(Context context, int resource, List<GetDepartmentList.ResultEntity> objects) {
            super(context, resource, objects);
            this.resource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GetDepartmentList.ResultEntity  resultEntity = getItem(position);
            ViewHolder holder;
            // A recycled row carries its ViewHolder in the tag, so the three findViewById lookups
            // happen once per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                // The row is inflated with a null parent, so layout params on the row XML's root
                // are not applied.
                convertView = LayoutInflater.from(getContext()).inflate(resource, null);
                holder.depNameTv = (TextView) convertView.findViewById(R.id.chineseMedicine_detail_item_depNameTv);
                holder.addressTv = (TextView) convertView.findViewById(R.id.chineseMedicine_detail_item_addressTv);
                holder.telTv = (TextView) convertView.findViewById(R.id.chineseMedicine_detail_item_telTv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.depNameTv.setText(resultEntity.getDepartmentName());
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
     * Binds doctors to grid cells; getCount caps the grid at four, and each cell opens the detail
     * dialog for its own doctor.
     */
    private class DoctorAdapter extends ArrayAdapter<GetMerDoctorList.ResultEntity>{
        private int resource;
        /**
         * The same list that goes to the super constructor, kept so getCount can read its size.
         */
        private List<GetMerDoctorList.ResultEntity> objects;

        public DoctorAdapter(Context context, int resource, List<GetMerDoctorList.ResultEntity> objects) {
            super(context, resource, objects);
            this.resource=resource;
            this.objects=objects;
        }

        @Override
        public int getCount() {
            //展示的时候只展示4条医生信息
            return objects.size()<=4?objects.size():4;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final GetMerDoctorList.ResultEntity resultEntity=getItem(position);
            ViewHolder holder;
            if (convertView==null){
                holder=new ViewHolder();
                convertView= LayoutInflater.from(getContext()).inflate(resource,null);
                holder.drLayout=(LinearLayout)convertView.findViewById(R.id.TCM_detail_doctor_item_layout);
                holder.drLogo=(ImageView)convertView.findViewById(R.id.TCM_detail_doctor_item_avatar);
                holder.drName=(TextView)convertView.findViewById(R.id.TCM_detail_doctor_item_drName);
                holder.drDetail=(MyWebView)convertView.findViewById(R.id.TCM_detail_doctor_item_drDetail);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
            //给医生布局添加点击事件，使用点击弹出dialog
            holder.drLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMyDialog(resultEntity);
                }
            });
            String url=resultEntity.getDrLogo();
            GlideTool.loadImg_FixedHeight(mActivity,url,holder.drLogo);
            holder.drName.setText(resultEntity.getDrName());
            // The detail HTML is reloaded into the cell's MyWebView on every bind, including for
            // recycled cells.
            holder.drDetail.loadDataWithBaseURL(null, resultEntity.getDrDetail(), "text/html", "utf-8", null);
            return convertView;

        }

        private class ViewHolder{
            LinearLayout drLayout;
            ImageView drLogo;
            TextView drName;
            MyWebView drDetail;
        }



    }
}
