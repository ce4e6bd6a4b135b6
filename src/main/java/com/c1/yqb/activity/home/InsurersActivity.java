/*
 * Lists insurers and opens the details screen for the one tapped. processLogic calls the same list
 * endpoint that InsurerDetailsActivity uses, but with an empty issuer id, and the callback stores
 * the results and binds an InsurersAdapter over them. The item click listener from setListener
 * reads the tapped ResultEntity back through the list and passes its issrId to
 * InsurerDetailsActivity.actionStart. Rows cycle through three background drawables and show each
 * insurer's logo image.
 */
package com.c1.yqb.activity.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;
import com.c1.yqb.bean.GetAccNoBinList;
import com.app.yqb.util.GlideTool;
import com.app.yqb.util.JsonTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsurersActivity extends BaseActivity {

    private ListView insurersLv;
    private List<GetAccNoBinList.ResultEntity> resultEntities;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, InsurersActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_insurers);
        setTitleTv("保险公司");
    }

    @Override
    protected void findViewById() {
        insurersLv = (ListView) findViewById(R.id.insurers_listview);
    }

    @Override
    protected void setListener() {
        insurersLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's ResultEntity for that row; rows exist
                // only after the response has bound the adapter, so a click always has an item.
                GetAccNoBinList.ResultEntity resultEntity = (GetAccNoBinList.ResultEntity) insurersLv.getItemAtPosition(position);
                InsurerDetailsActivity.actionStart(mActivity,resultEntity.getIssrId());
            }
        });
    }

    @Override
    protected void processLogic() {
        getAccNoBinList();
    }

    private void getAccNoBinList(){
        Map<String, String> params = new HashMap<>();
        // An empty issuer id is sent here, whereas InsurerDetailsActivity sends one chosen id; the
        // issuer type is the same "01".
        params.put(getString(R.string.get_acc_no_bin_list_issrId), "");
        params.put(getString(R.string.get_acc_no_bin_list_issrType), "01");
        getDataFromServer(getString(R.string.get_acc_no_bin_list), params, new DataCallback<String>() {
            @Override
            public void processData(String response, boolean isSuccess) {
                GetAccNoBinList getAccNoBinList = JsonTools.jsonObj(response.toString(), GetAccNoBinList.class);
                // The result code is not checked here: any non-null, non-empty result list is
                // shown.
                resultEntities = getAccNoBinList.getResult();
                if (resultEntities == null || resultEntities.isEmpty()) return;
                InsurersAdapter insurersAdapter = new InsurersAdapter(mActivity, R.layout.insurers_item, resultEntities);
                insurersLv.setAdapter(insurersAdapter);
            }
        });
    }

    /**
     * An ArrayAdapter that inflates its own rows, so the TextView requirement described in the
     * constructor comment does not apply to its getView.
     */
    private class InsurersAdapter extends ArrayAdapter<GetAccNoBinList.ResultEntity> {
        private int resource;

        /**
         * Constructor
         *
         * @param context  The current context.
         * @param resource The resource ID for a layout file containing a TextView to use when
         *                 instantiating views.
         * @param objects  The objects to represent in the ListView.
         */
        public InsurersAdapter(Context context, int resource, List<GetAccNoBinList.ResultEntity> objects) {
            super(context, resource, objects);
            // Kept because getView inflates the row layout itself instead of using the
            // superclass's row creation.
            this.resource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GetAccNoBinList.ResultEntity resultEntity = getItem(position);
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent; the row's views are cached in a ViewHolder tag so
                // recycled rows skip the lookups.
                convertView = LayoutInflater.from(getContext()).inflate(resource, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.insurers_item_img);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.insurers_item_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Position modulo 3 picks one of three backgrounds, so the pattern repeats every three
            // rows. For example, position 4 gives 4 % 3 = 1 and uses bg2.
            if (position % 3 == 0) {
                holder.layout.setBackgroundResource(R.drawable.insurers_item_bg1);
            } else if (position % 3 == 1) {
                holder.layout.setBackgroundResource(R.drawable.insurers_item_bg2);
            } else if (position % 3 == 2) {
                holder.layout.setBackgroundResource(R.drawable.insurers_item_bg3);
            }

            String url = resultEntity.getLogoImg();
            // The logo is loaded on every bind, so a recycled row replaces the previous insurer's
            // image.
            GlideTool.loadImg(mActivity,url,holder.imageView);

            return convertView;
        }

        private class ViewHolder {
            ImageView imageView;
            LinearLayout layout;
        }
    }

}
