/*
 * Shows a full-screen splash image that fades in, then launches the game's main activity and
 * closes itself. onCreate first loads the channel properties into the shared
 * Util.channelConfigMap. It then builds a gray frame holding one image view and hands that view to
 * appendAnimation. appendAnimation picks a landscape or portrait drawable by the current
 * orientation. If the lookup finds no drawable it jumps straight to toGameActivity; otherwise
 * toGameActivity runs when the three-second fade ends. toGameActivity reads the activity class
 * name from the config map under main_activity_yf and starts that class reflectively.
 */
package com.sdk.channel_guopan.util;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.syrovia.yfsdk.SDKTools;

public class YFJHSplashActivity extends Activity {
    Button btn_enter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded first because toGameActivity reads this map, possibly straight from onCreate when
        // no splash drawable exists.
        Util.channelConfigMap = SDKTools.getAssetPropConfig(this, "channel_config_yf.properties");
        // Must come before setContentView below, since Android only accepts window feature
        // requests before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageView imageView = new ImageView(this);
        //常用的ScaleType:CENTER_CROP、FIT_CENTER、FIT_XY
        imageView.setScaleType(ScaleType.CENTER_CROP);

        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(Color.GRAY);
        frameLayout.addView(imageView, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(frameLayout);
        appendAnimation(imageView);
    }

    /**
     * 添加动画
     *
     * @param imageView
     */
    private void appendAnimation(ImageView imageView) {
        //获取当前屏幕方向
        int orientation = getResources().getConfiguration().orientation;
        // Landscape is the default, so any orientation other than portrait (including undefined)
        // uses the landscape drawable; getIdentifier yields 0 when the name is not found.
        int resId = getResources().getIdentifier("mgsdk_sdk_splash_landscape", "drawable", getPackageName());// 横屏资源
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            resId = getResources().getIdentifier("mgsdk_sdk_splash_portrait", "drawable", getPackageName());// 竖屏资源
        }

        // Zero means the drawable for the current orientation is absent, so the splash is skipped;
        // the other orientation's drawable is never tried as a fallback.
        if (resId == 0) {
        	toGameActivity();
        } else {
            //创建渐变动画
            AlphaAnimation aa = new AlphaAnimation(0f, 1f);
            //设置动画持续时长
            aa.setDuration(3000);
            //设置动画播放次数
            aa.setRepeatCount(0);
            // 重复模式为反向
            aa.setRepeatMode(Animation.REVERSE);

            imageView.setImageResource(resId);
            imageView.setAnimation(aa);
            // Only onAnimationEnd acts: once the 3000 ms fade from alpha 0 to 1 completes, it
            // hands off to the game activity.
            aa.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                	toGameActivity();
                }
            });
        }
    }

    /**
     * Resolves the target class name from the config map and starts that activity. finish() is
     * reached only after startActivity succeeds. If the key is absent, mainName is null and
     * Class.forName throws; that exception is caught and printed, and the splash stays on screen
     * with no further navigation.
     */
    private void toGameActivity(){
    	Log.e("channelConfigMap", "YFJHSplashActivity:"+Util.channelConfigMap.toString());
		String mainName = Util.channelConfigMap.get("main_activity_yf");
		Log.e("channelConfigMap", "mainName:"+ mainName);
        Class<?> cls = null;
        try {
            cls = Class.forName(mainName);
            Intent i = new Intent(this, cls);
            startActivity(i);
            // Removes the splash from the back stack, so Back from the game does not return here.
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
