/*
 * Runs a timed tap game over the camera view: a sprite jumps to a random screen spot every few
 * seconds, a progress bar drains over time, and hits raise it until it is full or empty.
 * Main-thread Handler fields chain the steps: runnable1 and the listener on animatorSet keep
 * re-posting each other to move the sprite, startTimeHandler drains the bar, and a tap on the
 * sprite arms dispatchTouchEvent so the next touch goes to the gesture listener, whose click
 * effect later raises the bar through handlerDoSpritAnimation. A full bar calls bossEnd, which
 * fetches a gift on the executor and hands it to handlerBossEnd for the result dialogs, while an
 * empty bar shows a fail dialog. The flags spritClick and bossEnd and the progress value are the
 * state these paths share.
 */
package com.evvivo.samples;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.util.CcAnimationUtil;
import com.fenmedex.org.base.circle.util.CcAppUtil;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.circle.view.dialog.LoadDialog;
import com.fenmedex.org.base.circle.view.progress.MyHorProgressBar;
import com.fenmedex.org.base.commom.AppConfig;
import com.fenmedex.org.base.listener.CcOnClickListener;
import com.fenmedex.org.discount.model.DiscountModel;
import com.fenmedex.org.pack.PackCouponDetailActivity;
import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.evvivo.samples.dialog.WKMessageDialog;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Relies on SampleCamActivity for the layout hook getContentViewId and for the inherited
 * architectView used in finish.
 */
public class MainArBoss2DActivity extends SampleCamActivity {

    private GestureDetector mGestureDetector;
    private WKMessageDialog dialog = null;
    private Intent intentPet = null;
    public SoundPool soundPool;
    /**
     * Keys 0 to 4 map to the sound IDs returned by SoundPool.load; the worker thread in initView
     * fills the map and the main thread reads it when playing.
     */
    public Map<Integer, Integer> soundMap = new HashMap<>();
    private MyHorProgressBar progress;
    private AnimationDrawable animationDrawable = null;
    private int statusBarHeight = 0;
    //判断是否点击天师
    private int spritClick = 0;
    private AnimationDrawable animationDrawableClick = null;
    private DiscountModel discountModel = null;
    private String bossId = "";
    private TextView boss_time;
    private ImageView tianshi;
    private ImageView tianshiAnim;
    private ImageView spritClickBg;
    private EvvivoCamera _evvivoCamera;
    private EvvivoCamera2 _evvivoCamera2;
    private WKMessageDialog wkMessageDialogFail;
    private WKMessageDialog wkMessageDialogFail2;
    private WKMessageDialog wkMessageDialogSuccess;
    private WKMessageDialog wkMessageDialogSuccess2;
    private Map<String, String> con = new HashMap<>();
    private SharedPreferences preferencesDefault = null;
    /**
     * Two worker threads: one loads the sounds, the other runs the gift request in bossEnd; both
     * are shut down in onDestroy.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(2);
    private BaseInterface baseInterface = new BaseInterfaceImpl();
    /**
     * Created on the main thread, so the play call runs there after the loader thread signals that
     * all five loads were requested; a rate of 0.6 plays slower than normal, inside SoundPool's
     * 0.5 to 2.0 range.
     */
    private Handler handlerSound = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            soundPool.play(soundMap.get(2), 1, 1, 0, 0, (float) 0.6);
        }
    };

    AnimatorSet animatorSet = new AnimatorSet();
    Random random = new Random();
    /**
     * Delay in milliseconds from the end of one jump to the start of the next.
     */
    long detian = 3000;
    /**
     * Start position for the next jump's animators, seeded from layout in initView and replaced by
     * the last target in onAnimationEnd.
     */
    float lastx = 0;
    float lasty = 0;
    int bgHeight, bgWidth, x1, y1, bgHeight2, bgWidth2, screenHeight, screenWidth;
    /**
     * Counts finished jumps and is only logged.
     */
    int i = 0;
    /**
     * handler1 schedules jumps and handler2 ends the burst effect; both are cleared when the fight
     * ends or fails and in onDestroy.
     */
    Handler handler1 = new Handler();
    Handler handler2 = new Handler();
    /**
     * Stops the burst frame animation 630 ms after onAnimationEnd starts it.
     */
    Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            tianshiAnim.setVisibility(View.GONE);
            ((AnimationDrawable) (tianshiAnim.getDrawable())).stop();
        }
    };
    Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            // Targets stay on screen: nextInt(n) returns 0 to n-1, so with screenWidth 1080 and
            // bgWidth 200 x1 falls in 1 to 879; screenWidth must exceed bgWidth plus one or
            // nextInt throws on a bound of zero or less.
            x1 = random.nextInt(screenWidth - bgWidth - 1) + 1;
            y1 = random.nextInt(screenHeight - bgHeight - 1) + 1;

            // Both views move to the same target so the burst overlay stays on top of the sprite.
            ObjectAnimator yAnimator = ObjectAnimator.ofFloat(tianshi, "y", lasty, y1);
            ObjectAnimator xAnimator = ObjectAnimator.ofFloat(tianshi, "x", lastx, x1);
            ObjectAnimator yAnimator2 = ObjectAnimator.ofFloat(tianshiAnim, "y", lasty, y1);
            ObjectAnimator xAnimator2 = ObjectAnimator.ofFloat(tianshiAnim, "x", lastx, x1);
            // a new set for each move, keeping its listener, so that the earlier moves don't play again
            AnimatorSet moves = new AnimatorSet();
            // Index 0 is the listener added in showTianShiAnim, which must run before the first
            // jump; with no listener getListeners returns null.
            moves.addListener(animatorSet.getListeners().get(0));
            animatorSet = moves;
            animatorSet.playTogether(xAnimator, yAnimator, xAnimator2, yAnimator2);
            // A zero duration makes the move an instant jump, so onAnimationEnd follows at once
            // and starts the burst effect at the new spot.
            animatorSet.setDuration(0);
            animatorSet.start();
        }
    };

    /**
     * Sets up sounds, views, the sprite's jump loop and the countdown; the sprite's size is read
     * in a posted task because width and height are zero until layout has run.
     */
    private void initView() {
        // The starting intent must carry extras with a bossId, because getExtras returns null when
        // there are none and this line would then throw.
        bossId = getIntent().getExtras().getString("bossId");
        // Allows up to five sounds to play at once.
        soundPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 5);
        preferencesDefault = this.getSharedPreferences(AppConfig.SHAREPREFERENCES, MODE_PRIVATE);
        mGestureDetector = new GestureDetector(MainArBoss2DActivity.this, new MySimpleOnGestureListener());
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                soundMap.put(0, soundPool.load(MainArBoss2DActivity.this, R.raw.dianjichongwu, 1));
                soundMap.put(1, soundPool.load(MainArBoss2DActivity.this, R.raw.fudaichuxian, 1));
                soundMap.put(2, soundPool.load(MainArBoss2DActivity.this, R.raw.chongwuchuxian, 1));
                soundMap.put(3, soundPool.load(MainArBoss2DActivity.this, R.raw.chongwushibai, 1));
                soundMap.put(4, soundPool.load(MainArBoss2DActivity.this, R.raw.boss_over, 1));
                handlerSound.sendEmptyMessage(0);
            }
        });

        spritClickBg = (ImageView) findViewById(R.id.bossClickImg);
        spritClickBg.setImageResource(R.drawable.chun_animation_click);
        spritClickBg.setVisibility(View.INVISIBLE);
        boss_time = (TextView) findViewById(R.id.boss_time);
        boss_time.setVisibility(View.INVISIBLE);
        progress = (MyHorProgressBar) findViewById(R.id.progress);
        back = (ImageView) findViewById(R.id.back);
        StatusBarCompat.compatByView(this, back, 0, StatusBarCompat.StatusTheme.Theme2, StatusBarCompat.StatusViewType.MarginSelf);
        tianshiAnim = (ImageView) findViewById(R.id.tianshiAnim);
        tianshi = (ImageView) findViewById(R.id.tianshi);

        // Runs after layout, giving runnable1 the real start position and size it needs for its
        // bounds.
        tianshi.post(new Runnable() {
            @Override
            public void run() {
                lastx = tianshi.getX();
                lasty = tianshi.getY();
                bgWidth = tianshi.getWidth();
                bgHeight = tianshi.getHeight();
                bgWidth2 = tianshiAnim.getWidth();
                bgHeight2 = tianshiAnim.getHeight();
            }
        });
        // Must come before any jump, since it installs the listener runnable1 copies.
        showTianShiAnim();

        //动画
        animationDrawable = (AnimationDrawable) (tianshi.getBackground());
        animationDrawable.start();

        // Takes the frame animation from the drawable set at the top of this method; it is started
        // on each click effect.
        animationDrawableClick = (AnimationDrawable) (spritClickBg.getDrawable());

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainArBoss2DActivity.this, MainArActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Arms the next touch for a hit; dispatchTouchEvent reads spritClick and
        // handlerDoSpritAnimation clears it again.
        tianshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击天师已打Boss
                spritClick = 1;
            }
        });
        // Starts draining the bar from 30 every two seconds.
        startTime();
    }

    private ImageView back;

    /**
     * Replaces the default back action with an explicit return to MainArActivity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(MainArBoss2DActivity.this, MainArActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public int getContentViewId() {
        return R.layout.sample_cam2;
    }

    /**
     * Builds the game here, after onCreate, rather than in onCreate itself.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        preferencesDefault = this.getSharedPreferences(AppConfig.SHAREPREFERENCES, MODE_PRIVATE);
        initView();
    }

    /**
     * Adds the listener that keeps the jump loop going, then schedules the first jump after
     * detian.
     */
    private void showTianShiAnim() {
        //属性动画
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.e("wkAnimationError", "animatorSet.cancel(i)" + i);
                i++;
                // The target just reached becomes the start of the next jump.
                lastx = x1;
                lasty = y1;
                tianshiAnim.setVisibility(View.VISIBLE);
                CcAnimationUtil.scaleListView(tianshi);
                ((AnimationDrawable) (tianshiAnim.getDrawable())).start();
                // The burst hides after 630 ms, and the next jump follows detian after the current
                // one ends, making a 3000 ms cycle.
                handler2.postDelayed(runnable2, 630);
                handler1.postDelayed(runnable1, detian);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        handler1.postDelayed(runnable1, detian);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Drops pending runnables and messages on these four handlers so none touches views after
     * destruction; shutdown lets running tasks finish but accepts no new ones.
     */
    @Override
    protected void onDestroy() {
        handlerDoSpritAnimation.removeCallbacksAndMessages(null);
        handler1.removeCallbacksAndMessages(null);
        handler2.removeCallbacksAndMessages(null);
        startTimeHandler.removeCallbacksAndMessages(null);
        executorService.shutdown();
        super.onDestroy();
    }

    /**
     * Returns the backing array itself when the buffer has one, so the whole array is returned
     * regardless of position; otherwise copies the remaining bytes, which advances the buffer's
     * position to its limit.
     */
    private byte[] getPlanePixelPointer(ByteBuffer pixelBuffer) {
        final byte[] planePixelPointer;
        if (pixelBuffer.hasArray()) {
            planePixelPointer = pixelBuffer.array();
        } else {
            planePixelPointer = new byte[pixelBuffer.remaining()];
            pixelBuffer.get(planePixelPointer);
        }
        return planePixelPointer;
    }

    /**
     * True when exactly one of two holds: the display is rotated by 90 or 270 degrees, or it is
     * wider than tall. Rotation 90 on a 1920x1080 screen gives true XOR true, so false; rotation 0
     * on that screen gives true.
     */
    public boolean isCameraLandscape() {
        final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        final Display currentDisplay = windowManager.getDefaultDisplay();
        final DisplayMetrics dm = new DisplayMetrics();
        final int rotation = currentDisplay.getRotation();

        final boolean is90off = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;

        currentDisplay.getMetrics(dm);
        final boolean isDeviceLandscape = dm.widthPixels > dm.heightPixels;
        final boolean isCameraLandscape = is90off ^ isDeviceLandscape;
        return isCameraLandscape;
    }

    /**
     * Each exit in this class ends in finish, so the cache is cleared on every one of them.
     */
    @Override
    public void finish() {
        super.finish();
        /** will clear the html cache after navigating back from AR view */
        this.architectView.clearAppCache();
    }

    /**
     * Sets the screen bounds runnable1 uses, recomputed each time the window gains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            DisplayMetrics mDisplayMetrics = CcAppUtil.getDisplayMetrics(null);
            screenHeight = mDisplayMetrics.heightPixels;
            screenWidth = mDisplayMetrics.widthPixels;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Rect frame = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                // The visible frame's top is the status bar height, so a 1920 px screen with
                // frame.top 72 leaves 1848 px for jump targets.
                statusBarHeight = frame.top;
                screenHeight = screenHeight - statusBarHeight;
            }
        }
    }

    /**
     * While armed, every touch goes only to the gesture detector, skipping super, so views do not
     * receive it; otherwise touches are delivered normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (spritClick == 1) {
            // Plays the tap sound at most once per second; soundCurTime starts at 0, so the first
            // armed touch always plays it.
            if (System.currentTimeMillis() - soundCurTime > 1000) {
                soundCurTime = System.currentTimeMillis();
                soundPool.play(soundMap.get(0), 1, 1, 0, 0, (float) 0.6);
            }
            return mGestureDetector.onTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    private Handler startTimeHandler = new Handler();

    /**
     * Sets the bar to 30 and lowers it by 3 every two seconds until it reaches 100 or would drop
     * to zero.
     */
    private void startTime() {
        progress.setProgress(30);
        progress.setVisibility(View.VISIBLE);

        startTimeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A full bar ends the countdown by not posting again; handlerStartTimeGONE does
                // nothing beyond its base handler.
                if (progress.getProgress() >= 100) {
                    handlerStartTimeGONE.sendEmptyMessage(0);
                } else {
                    //如果进度条的progress-3会小于0 即让其消失并提示触发失败
                    if (progress.getProgress() - 3 <= 0) {
                        progress.setVisibility(View.GONE);
                        // Stops the jump loop and hides both sprites before the fail dialog
                        // appears.
                        handler1.removeCallbacks(runnable1);
                        handler2.removeCallbacks(runnable2);
                        tianshi.clearAnimation();
                        tianshiAnim.clearAnimation();
                        tianshiAnim.setVisibility(View.GONE);
                        tianshi.setVisibility(View.GONE);
                        startTimeHandler.removeCallbacks(this);
                        wkMessageDialogFail = WKMessageDialog.getCatchFail(MainArBoss2DActivity.this, wkMessageDialogFail, new CcOnClickListener() {
                            @Override
                            public void onclick(View v) {
                                Intent intent = new Intent(MainArBoss2DActivity.this, MainArActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public boolean showClickOut() {
                                return false;
                            }
                        });
                    } else {
                        // Reschedules itself, so the countdown lasts only while this branch runs.
                        progress.setProgress(progress.getProgress() - 3);
                        startTimeHandler.postDelayed(this, 2 * 1000);
                    }
                }
            }
        }, 2 * 1000);
    }

    /**
     * Plays sound 4 whenever a message arrives.
     */
    private Handler handlerOver = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            soundPool.play(soundMap.get(4), 1, 1, 0, 0, (float) 0.6);
        }
    };
    private long soundCurTime = 0;

    /**
     * Receives touches only while spritClick is 1 and plays the click effect where the finger went
     * down.
     */
    class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {

            // Places the effect so its bottom edge is at the touch y and its right edge 100 px
            // past the touch x: with rawX 500 and width 200 the left edge lands at 400.
            ObjectAnimator yAnimator = ObjectAnimator.ofFloat(spritClickBg, "y", spritClickBg.getY(), e.getRawY() - spritClickBg.getHeight());
            ObjectAnimator xAnimator = ObjectAnimator.ofFloat(spritClickBg, "x", spritClickBg.getX(), e.getRawX() - spritClickBg.getWidth() + 100);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // No click effect and no hit once the fight has ended.
                    if (bossEnd == 0) {
                        //播放点击动画
                        spritClickBg.setVisibility(View.VISIBLE);
                        animationDrawableClick.start();
                        // The hit itself is applied when the 630 ms effect ends, through
                        // runnableAnimation.
                        handlerDoSpritAnimation.postDelayed(runnableAnimation, 630);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.playTogether(xAnimator, yAnimator);
            animatorSet.setDuration(0);
            animatorSet.start();
            // Returning false from onDown makes the detector report the touch as not handled.
            return false;
        }

    }

    /**
     * Time of the last fight end, limiting ends to one per five seconds.
     */
    private long endTime = 0;

    /**
     * Applies one hit on the main thread: each hit disarms the sprite, so the next hit needs
     * another tap on tianshi first.
     */
    private Handler handlerDoSpritAnimation = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //怪兽没有消失事件
            if (bossEnd == 0) {
                spritClick = 0;
                spritClickBg.setVisibility(View.GONE);

                //打怪中
                if (progress.getProgress() + 5 >= 100) {
                    //5s内点击只能触发一次打怪事件
                    if (System.currentTimeMillis() - endTime > 5000) {
                        // Removing the listener stops the sprite from arming further hits.
                        tianshi.setOnClickListener(null);
                        endTime = System.currentTimeMillis();
                        progress.setProgress(100);
                        progress.setVisibility(View.GONE);
                        spritClickBg.setVisibility(View.GONE);
                        boss_time.setVisibility(View.INVISIBLE);
                        Log.e("wkAnimationError", "animatorSet.cancel()");

                        handler1.removeCallbacks(runnable1);
                        handler2.removeCallbacks(runnable2);
                        tianshi.clearAnimation();
                        tianshiAnim.clearAnimation();

                        tianshiAnim.setVisibility(View.GONE);
                        tianshi.setVisibility(View.GONE);
                        soundPool.play(soundMap.get(1), 1, 1, 0, 0, (float) 0.6);
                        // Shows the loading dialog and requests the gift.
                        bossEnd();
                    }
                } else {

                    // For example 95 plus 5 is 100 and would take the branch above instead, so
                    // this branch only covers values below 95.
                    progress.setProgress(progress.getProgress() + 5);
                }
            }

        }
    };
    /**
     * Moves the hit into handlerDoSpritAnimation as a message.
     */
    Runnable runnableAnimation = new Runnable() {
        @Override
        public void run() {
            handlerDoSpritAnimation.sendEmptyMessage(0);
        }
    };

    private Handler handlerStartTimeGONE = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    /**
     * 0 while fighting; bossEnd sets it to 1 and nothing here resets it, which blocks later click
     * effects and hits.
     */
    private int bossEnd = 0;

    /**
     * Shows a loading dialog, marks the fight over, and runs the gift request off the main thread.
     */
    private void bossEnd() {
        dialogBoss = new LoadDialog(MainArBoss2DActivity.this);
        dialogBoss.show();
        bossEnd = 1;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> condition = new HashMap<>();
                    // With bossId 7 and stored userId u1 the param is getBossGift wrapped in
                    // opType, then bossId 7 and userId u1 each in their own tags.
                    condition.put("param", ("<opType>getBossGift</opType><bossId>" + bossId + "</bossId><userId>" + preferencesDefault.getString("userId", "") + "</userId>"));
                    condition.put("url", "http://api.service.example:9821/service/modilb/appFunction");
                    // Runs on the worker thread; the result lands in discountModel, which the
                    // success dialog's button reads later on the main thread.
                    discountModel = (DiscountModel) baseInterface.getObjectInfo(condition, new DiscountModel());
                    // Hands control back to the main thread, where handlerBossEnd builds the
                    // dialogs.
                    handlerBossEnd.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the success dialog on the main thread, then dismisses the loading dialog shown by
     * bossEnd.
     */
    private Handler handlerBossEnd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("wkDialog", "wkMessageDialogSuccess show");
            wkMessageDialogSuccess = WKMessageDialog.getIns(MainArBoss2DActivity.this, wkMessageDialogSuccess)
                    .setDialogTopPic(R.mipmap.pet_dialog_success)
                    .setDialogTitlePic(R.mipmap.pet_dialog_success_pic)
                    .setDialogTitlePic2(R.mipmap.pet_dialog_success_pic2)
                    .setDialogBtnPic(R.mipmap.pet_dialog_btn_pic, new CcOnClickListener() {
                        @Override
                        public void onclick(View v) {
                            //到卡包查看
                            if (discountModel != null && discountModel.getRt().equals("0")) {
                                wkMessageDialogSuccess2 = WKMessageDialog.getIns(MainArBoss2DActivity.this, wkMessageDialogSuccess2)
                                        .setDialogTitlePic(R.mipmap.pet_dialog_success_pic)
                                        .setDialogTitleMsg("获得" + discountModel.getCouponName() + "优惠券\n已放入卡包中", 0)
                                        .setDoubleBtn(new String[]{"查看", "关闭"}, null, new WKMessageDialog.OnDoubleBtnClick() {
                                            @Override
                                            public void onClickLeft(View v) {
                                                intentPet = new Intent(MainArBoss2DActivity.this, PackCouponDetailActivity.class);
                                                intentPet.putExtra("type", "boss");
                                                // The cast picks the Serializable overload of
                                                // putExtra, so DiscountModel must be Serializable or
                                                // this throws ClassCastException.
                                                intentPet.putExtra("discountModel", (Serializable) discountModel);
                                                startActivity(intentPet);
                                                finish();
                                            }

                                            @Override
                                            public void onClickRight(View v) {
                                                intentPet = new Intent(MainArBoss2DActivity.this, MainArActivity.class);
                                                startActivity(intentPet);
                                                finish();
                                            }
                                        });
                            } else {
                                showDialogFail("礼盒中什么都没有...\n\n继续努力哦");
                            }
                        }
                    });
            dialogBoss.dismiss();
        }
    };

    /**
     * Loading dialog shown by bossEnd and dismissed by handlerBossEnd.
     */
    Dialog dialogBoss;

    /**
     * Shows a single-button message whose button returns to MainArActivity and finishes this
     * screen.
     */
    private void showDialogFail(String msg) {
        Log.e("wkDialog", "wkMessageDialogFail2 show");
        wkMessageDialogFail2 = WKMessageDialog.getIns(MainArBoss2DActivity.this, wkMessageDialogFail2)
                .setDialogTitlePic(R.mipmap.pet_dialog_success_pic)
                .setDialogTitleMsg(msg, 0)
                .setSingleBtn("确定", 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainArBoss2DActivity.this, MainArActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
    }
}
