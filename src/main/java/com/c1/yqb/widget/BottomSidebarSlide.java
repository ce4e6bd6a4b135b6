/*
 * Toggles a menu view between a collapsed and an expanded height when an arrow image is clicked,
 * and animates the change. The constructor derives both heights and a step size from the screen
 * height and density. Each click flips isUp, swaps the arrow drawable and runs a ScrollTask in the
 * matching direction. The task walks the height in steps on a background thread and applies each
 * step to the menu's layout params on the UI thread.
 */
package com.c1.yqb.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.c1.yqb.R;
import com.app.yqb.util.DensityUtil;

public class BottomSidebarSlide {

    private RelativeLayout.LayoutParams menuParams;
    private View menu;
    private int maxHeight;
    private int minHeight;
    private int scrollStep;
    private boolean isUp = false;

    public BottomSidebarSlide(Context context, final ImageView contentView,
                              View menu, boolean expanded) {
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        this.menu = menu;
        menuParams = (RelativeLayout.LayoutParams) menu.getLayoutParams();
        // The expanded height leaves 320dp of the screen free. For a 1920px screen at density 2
        // this is 1920 - 640 = 1280px, while minHeight is 120px and scrollStep is 60px.
        maxHeight = screenHeight - DensityUtil.dip2px(context, 320);
        minHeight = DensityUtil.dip2px(context, 60);
        scrollStep = DensityUtil.dip2px(context, 30);

        if (expanded) {
            menuParams.height = maxHeight;
        } else {
            menuParams.height = minHeight;
        }

        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isUp) {
                    isUp = false;
                    contentView.setImageResource(R.drawable.gl_arrow_up1);
                    scrollToContent();
                } else {
                    isUp = true;
                    contentView.setImageResource(R.drawable.gl_arrow_down1);
                    scrollToMenu();
                }

            }
        });
    }

    private void scrollToMenu() {
        new ScrollTask().execute(scrollStep);
    }

    private void scrollToContent() {
        new ScrollTask().execute(-scrollStep);
    }

    /**
     * Changes the menu height step by step until it reaches maxHeight or minHeight.
     */
    class ScrollTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... speed) {
            // The walk starts from whatever height the params hold now, not from the minimum or
            // maximum height.
            int height = menuParams.height;
            while (true) {
                height = height + speed[0];
                // The clamped final value is not published; it is returned and applied in
                // onPostExecute. With the numbers above, expanding from 120 publishes 180, 240,
                // ... 1260 (19 frames, about 380 ms of sleeps) and then returns 1280.
                if (height > maxHeight) {
                    height = maxHeight;
                    break;
                }
                if (height < minHeight) {
                    height = minHeight;
                    break;
                }
                publishProgress(height);
                sleep(20);
            }
            return height;
        }

        @Override
        protected void onProgressUpdate(Integer... height) {
            menuParams.height = height[0];
            // setLayoutParams makes the view lay itself out again with the new height; it runs on
            // the UI thread.
            menu.setLayoutParams(menuParams);
        }

        @Override
        protected void onPostExecute(Integer height) {
            menuParams.height = height;

            menu.setLayoutParams(menuParams);
        }
    }

    private void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
