/*
 * Shows the fitness screen: actionStart opens it from a given Context, and loadViewLayout sets its
 * layout and title, while the view lookup, listener and logic hooks required by BaseActivity stay
 * empty.
 */
package com.c1.yqb.activity.home;

import android.content.Context;
import android.content.Intent;

import com.c1.yqb.R;
import com.c1.yqb.activity.BaseActivity;

public class BodyBuildingActivity extends BaseActivity {
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, BodyBuildingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_bodybuilding);

        setTitleTv("健身");
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void processLogic() {
    }
}
