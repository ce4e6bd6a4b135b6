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
    private int height1;
    private int height2;
    private int scrollStep;
    private boolean isUp = false;

    public BottomSidebarSlide(Context context, final ImageView contentView,
                              View menu, boolean flag) {
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        this.menu = menu;
        menuParams = (RelativeLayout.LayoutParams) menu.getLayoutParams();
        height1 = screenHeight - DensityUtil.dip2px(context, 320);
        height2 = DensityUtil.dip2px(context, 60);
        scrollStep = DensityUtil.dip2px(context, 30);

        if (flag) {
            menuParams.height = height1;
        } else {
            menuParams.height = height2;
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
     * Changes the menu height step by step until it reaches height1 or height2.
     */
    class ScrollTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... speed) {
            int bottomMargin = menuParams.height;
            while (true) {
                bottomMargin = bottomMargin + speed[0];
                if (bottomMargin > height1) {
                    bottomMargin = height1;
                    break;
                }
                if (bottomMargin < height2) {
                    bottomMargin = height2;
                    break;
                }
                publishProgress(bottomMargin);
                sleep(20);
            }
            return bottomMargin;
        }

        @Override
        protected void onProgressUpdate(Integer... bottomMargin) {
            menuParams.height = bottomMargin[0];
            menu.setLayoutParams(menuParams);
        }

        @Override
        protected void onPostExecute(Integer bottomMargin) {
            menuParams.height = bottomMargin;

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
