/*
 * Runs the home screen: two swipeable ViewFlippers, one of frames and one of shapes, each with six
 * page indicator views, plus two interstitial ads. onCreate measures the screen, gives each area
 * half the height less 15 px, and inflates both flippers through loadFrameShapeLayout. It loads
 * both interstitials only when the "dialog_flag" preference is false. Every touch goes through
 * dispatchTouchEvent to a GestureDetector; its fling handler picks a flipper by the Y where the
 * fling started, flips it, and moves the highlighted indicator with pageLeft or pageRight.
 * clickFrame opens FramesActivityNew for the tapped frame number and shows mInterstitial1; back
 * shows mInterstitial.
 */
package com.evnonex.newpicframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class MainActivityInsta extends Activity {
    /**
     * Shown on back press; when dismissed or not shown it is cleared and, unlike mInterstitial1,
     * not reloaded.
     */
    private InterstitialAd mInterstitial;
    /**
     * Shown after a frame tap; setAdmodAds1 reloads it each time it is dismissed or fails to show.
     */
    private InterstitialAd mInterstitial1;
    private SharedPreferences msharedPreferences;
    private SharedPreferences.Editor editor;
    //Screen Height and Width
    private int mHeight;
    private int mWidth;

    /**
     * A fling counts as horizontal when it moves more than 80 px across at over 200 px/s, and
     * drifts no more than 250 px vertically.
     */
    private final int SWIPE_MIN_DISTANCE = 80;
    private final int SWIPE_MAX_OFF_PATH = 250;
    private final int SWIPE_THRESHOLD_VELOCITY = 200;
    private final int DURATION = 500;
    /**
     * Intent extra key that FramesActivityNew receives the tapped frame number under.
     */
    private final String EXTRA_FRAME_NO = "frame_number";

    private Context context;
    private AdRequest adRequest;
    private AdRequest mAdRequest;

    // Gesture detection
    private GestureDetector mGestureDetector = null;

    private LinearLayout mInflateLayout;
    private LinearLayout mInflateLayout2;

    //For framelayout flipper view
    private ViewFlipper mFlipper = null;
    private ViewFlipper mFlipper2 = null;

    private int mLeftPage;
    private int mRightPage;

    //Page indicator views
    private View mView1, mView2, mView3, mView4, mView5, mView6;
    private View mShapeView1, mShapeView2, mShapeView3, mShapeView4, mShapeView5,
            mShapeView6;
    private int mFrameNo = -1;

    /**
     * Cached on-screen positions of the two flippers; index 1 is the top Y used to tell which
     * flipper a fling began in.
     */
    private int[] frameLocations = new int[2];
    private int[] shapeLocations = new int[2];
    /**
     * 1 means the frames flipper was last flung, 2 the shapes flipper; passed to pageLeft and
     * pageRight to pick the indicator row.
     */
    private int mSelectionFrame = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maininsta);
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mHeight = metrics.heightPixels;
        mWidth = metrics.widthPixels;
        // Getting Typeface for showing custom font
        Typeface typeface = Typeface.createFromAsset(this.getAssets(),
                "fonts/roboto_light.ttf");
        TextView tapHolder = (TextView) findViewById(R.id.txt_tapGrid23);
        context = MainActivityInsta.this;
        tapHolder.setTypeface(typeface);
        // Resizing Height of selection layout
        mHeight = mHeight - tapHolder.getHeight();
        mInflateLayout = (LinearLayout) findViewById(R.id.inflate_layout);
        RelativeLayout.LayoutParams framesAreaParams = (RelativeLayout.LayoutParams) mInflateLayout
                .getLayoutParams();
        // Each area gets half the remaining height minus 15 px; for a 1920 px tall screen that is
        // 1920 / 2 - 15 = 945 px.
        framesAreaParams.height = mHeight / 2 - 15;
        framesAreaParams.width = mWidth;
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = msharedPreferences.edit();
        mInflateLayout2 = (LinearLayout) findViewById(R.id.inflate_layoutShape);
        RelativeLayout.LayoutParams shapesAreaParams = (RelativeLayout.LayoutParams) mInflateLayout2
                .getLayoutParams();
        shapesAreaParams.height = mHeight / 2 - 15;
        shapesAreaParams.width = mWidth;

        // Gesture detection
        mGestureDetector = new GestureDetector(new MyGestureDetector());
        loadFrameShapeLayout();
        // The flag being true skips ad loading entirely, so both interstitial fields stay null and
        // the show calls below do nothing.
        if (!msharedPreferences.getBoolean("dialog_flag", false)) {
            setAdmodAds1();
            setAdmodAds();
        }

    }

    /**
     * Loads the back-press interstitial into mInterstitial; a failed load logs the message and
     * starts a new load right away.
     */
    private void setAdmodAds() {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitial = interstitialAd;
                mInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mInterstitial = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        mInterstitial = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                });


            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                Log.e("TAG", loadAdError.getMessage());
                mInterstitial = null;
                // Retries with no delay or limit, so loads keep repeating for as long as they
                // fail.
                setAdmodAds();
            }
        });

    }


    /**
     * Same loading flow as setAdmodAds but for mInterstitial1, which is also reloaded after every
     * dismissal so a later frame tap can show a fresh ad.
     */
    private void setAdmodAds1() {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitial1 = interstitialAd;
                mInterstitial1.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mInterstitial1 = null;
                        setAdmodAds1();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        mInterstitial1 = null;
                        setAdmodAds1();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                });


            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                Log.e("TAG", loadAdError.getMessage());
                mInterstitial1 = null;
                setAdmodAds1();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    //Add View Flippers
    private void loadFrameShapeLayout() {
        // Clearing first keeps repeated calls from stacking extra copies of the flipper layouts in
        // the containers.
        mInflateLayout.removeAllViews();
        LayoutInflater inflator = getLayoutInflater();
        View view = inflator.inflate(R.layout.gridview1, null);
        mInflateLayout.addView(view);
        mFlipper = (ViewFlipper) view.findViewById(R.id.flipper);
        mView1 = view.findViewById(R.id.framepage_1);
        mView2 = view.findViewById(R.id.framepage_2);
        mView3 = view.findViewById(R.id.framepage_3);
        mView4 = view.findViewById(R.id.framepage_4);
        mView5 = view.findViewById(R.id.framepage_5);
        mView6 = view.findViewById(R.id.framepage_6);
        mInflateLayout2.removeAllViews();
        LayoutInflater inflator2 = getLayoutInflater();
        View view2 = inflator2.inflate(R.layout.gridview2, null);
        mInflateLayout2.addView(view2);
        mFlipper2 = (ViewFlipper) view2.findViewById(R.id.flipper2);
        mShapeView1 = view2.findViewById(R.id.shapepage_1);
        mShapeView2 = view2.findViewById(R.id.shapepage_2);
        mShapeView3 = view2.findViewById(R.id.shapepage_3);
        mShapeView4 = view2.findViewById(R.id.shapepage_4);
        mShapeView5 = view2.findViewById(R.id.shapepage_5);
        mShapeView6 = view2.findViewById(R.id.shapepage_6);
    }

    public void clickFrame(View v) {
        try {
            // The tapped view's tag must hold a number; a missing or non-numeric tag throws, the
            // empty catch swallows it, and nothing opens.
            mFrameNo = Integer.parseInt(v.getTag().toString());
            Intent intent = new Intent(MainActivityInsta.this,
                    FramesActivityNew.class);
            intent.putExtra(EXTRA_FRAME_NO, mFrameNo);
            // The next screen is started before the interstitial is shown, so the ad appears over
            // the freshly opened FramesActivityNew.
            startActivity(intent);
            if (msharedPreferences.getBoolean("dialog_flag", false)) {

            } else {
                if (mInterstitial1 != null) {
                    mInterstitial1.show(MainActivityInsta.this);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        return mGestureDetector.onTouchEvent(me);
    }

    /**
     * Handles flings only; onFling always returns false, so the gesture is never reported as
     * consumed.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            try {
                // Rejects mostly vertical flings: a start at Y 300 and end at Y 600 drifts 300 px,
                // over the 250 limit.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    return false;

                // Current flipper
                ViewFlipper flipper = null;
                int[] location = new int[2];
                // Positions are measured on the first fling and reused; a shapes flipper top still
                // at Y 0 makes this run again.
                if (shapeLocations[1] == 0) {
                    mFlipper.getLocationOnScreen(frameLocations);
                    mFlipper2.getLocationOnScreen(shapeLocations);
                }
                mFlipper2.getLocationOnScreen(location);

                if (e1.getRawY() >= frameLocations[1]
                        && e1.getRawY() <= frameLocations[1] + mFlipper.getHeight()) {
                    flipper = mFlipper;
                    mSelectionFrame = 1;
                }
                // Checked after the frames range, so if both ranges contain the start point the
                // shapes flipper wins.
                if (e1.getRawY() >= shapeLocations[1]
                        && e1.getRawY() <= shapeLocations[1] + mFlipper2.getHeight()) {
                    flipper = mFlipper2;
                    mSelectionFrame = 2;
                }

                if (flipper == null)
                    return false;
                // Right-to-left swipe: e.g. start X 400, end X 300 is 100 px, over 80, so with
                // enough speed the next page slides in from the right.
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // The child index is read before showNext, so pageLeft gets the page being
                    // left, not the one arriving.
                    mLeftPage = flipper.getDisplayedChild();
                    flipper.setInAnimation(inFromRightAnimation());
                    flipper.setOutAnimation(outToLeftAnimation());
                    flipper.showNext();
                    pageLeft(mLeftPage, mSelectionFrame);
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // The index is again read before the flip; pageRight gets the page being left.
                    mRightPage = flipper.getDisplayedChild();
                    flipper.setInAnimation(inFromLeftAnimation());
                    flipper.setOutAnimation(outToRightAnimation());
                    flipper.showPrevious();
                    pageRight(mRightPage, mSelectionFrame);
                }
            } catch (Exception e) {
            }
            return false;
        }
    }

    /**
     * Slides a view in from one parent-width to the right back to its place over 500 ms, speeding
     * up as it goes; the other three builders differ only in start and end X.
     */
    private Animation inFromRightAnimation() {
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromRight.setDuration(DURATION);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    private Animation outToLeftAnimation() {
        Animation outtoLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        outtoLeft.setDuration(DURATION);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
    }

    private Animation inFromLeftAnimation() {
        Animation inFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromLeft.setDuration(DURATION);
        inFromLeft.setInterpolator(new AccelerateInterpolator());
        return inFromLeft;
    }

    private Animation outToRightAnimation() {
        Animation outtoRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, +1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        outtoRight.setDuration(DURATION);
        outtoRight.setInterpolator(new AccelerateInterpolator());
        return outtoRight;
    }


    /**
     * Makes indicator id + 1 active and id inactive in the row chosen by selectionFrame, wrapping
     * from 5 to 0 to match showNext on six pages; ids outside 0 to 5 or a selectionFrame other
     * than 1 or 2 change nothing.
     */
    public void pageLeft(int id, int selectionFrame) {

        if (id == 0 && selectionFrame == 1) {
            mView2.setBackgroundResource(R.drawable.activenew);
            mView1.setBackgroundResource(R.drawable.inactive);
        } else if (id == 1 && selectionFrame == 1) {
            mView3.setBackgroundResource(R.drawable.activenew);

            mView2.setBackgroundResource(R.drawable.inactive);
        } else if (id == 2 && selectionFrame == 1) {
            mView4.setBackgroundResource(R.drawable.activenew);
            mView3.setBackgroundResource(R.drawable.inactive);
        } else if (id == 3 && selectionFrame == 1) {
            mView4.setBackgroundResource(R.drawable.inactive);
            mView5.setBackgroundResource(R.drawable.activenew);
        } else if (id == 4 && selectionFrame == 1) {
            mView5.setBackgroundResource(R.drawable.inactive);
            mView6.setBackgroundResource(R.drawable.activenew);
        } else if (id == 5 && selectionFrame == 1) {
            mView6.setBackgroundResource(R.drawable.inactive);
            mView1.setBackgroundResource(R.drawable.activenew);
        }

        if (id == 0 && selectionFrame == 2) {
            mShapeView2.setBackgroundResource(R.drawable.activenew);
            mShapeView1.setBackgroundResource(R.drawable.inactive);
        } else if (id == 1 && selectionFrame == 2) {
            mShapeView3.setBackgroundResource(R.drawable.activenew);
            mShapeView2.setBackgroundResource(R.drawable.inactive);
        } else if (id == 2 && selectionFrame == 2) {
            mShapeView4.setBackgroundResource(R.drawable.activenew);
            mShapeView3.setBackgroundResource(R.drawable.inactive);
        } else if (id == 3 && selectionFrame == 2) {
            mShapeView5.setBackgroundResource(R.drawable.activenew);
            mShapeView4.setBackgroundResource(R.drawable.inactive);
        } else if (id == 4 && selectionFrame == 2) {
            mShapeView6.setBackgroundResource(R.drawable.activenew);
            mShapeView5.setBackgroundResource(R.drawable.inactive);
        } else if (id == 5 && selectionFrame == 2) {
            mShapeView1.setBackgroundResource(R.drawable.activenew);
            mShapeView6.setBackgroundResource(R.drawable.inactive);
        }
    }

    /**
     * The mirror of pageLeft: indicator id - 1 becomes active and id inactive, wrapping from 0 to
     * 5 to match showPrevious.
     */
    public void pageRight(int id, int selectionFrame) {


        if (id == 0 && selectionFrame == 1) {
            mView6.setBackgroundResource(R.drawable.activenew);
            mView1.setBackgroundResource(R.drawable.inactive);

        } else if (id == 1 && selectionFrame == 1) {
            mView1.setBackgroundResource(R.drawable.activenew);
            mView2.setBackgroundResource(R.drawable.inactive);
        } else if (id == 2 && selectionFrame == 1) {

            mView2.setBackgroundResource(R.drawable.activenew);
            mView3.setBackgroundResource(R.drawable.inactive);
        } else if (id == 3 && selectionFrame == 1) {
            mView3.setBackgroundResource(R.drawable.activenew);
            mView4.setBackgroundResource(R.drawable.inactive);
        } else if (id == 4 && selectionFrame == 1) {
            mView4.setBackgroundResource(R.drawable.activenew);
            mView5.setBackgroundResource(R.drawable.inactive);
        } else if (id == 5 && selectionFrame == 1) {
            mView5.setBackgroundResource(R.drawable.activenew);
            mView6.setBackgroundResource(R.drawable.inactive);
        }
        if (id == 0 && selectionFrame == 2) {
            mShapeView6.setBackgroundResource(R.drawable.activenew);
            mShapeView1.setBackgroundResource(R.drawable.inactive);
        } else if (id == 1 && selectionFrame == 2) {
            mShapeView1.setBackgroundResource(R.drawable.activenew);
            mShapeView2.setBackgroundResource(R.drawable.inactive);
        } else if (id == 2 && selectionFrame == 2) {
            mShapeView2.setBackgroundResource(R.drawable.activenew);
            mShapeView3.setBackgroundResource(R.drawable.inactive);
        } else if (id == 3 && selectionFrame == 2) {
            mShapeView3.setBackgroundResource(R.drawable.activenew);
            mShapeView4.setBackgroundResource(R.drawable.inactive);
        } else if (id == 4 && selectionFrame == 2) {
            mShapeView4.setBackgroundResource(R.drawable.activenew);
            mShapeView5.setBackgroundResource(R.drawable.inactive);
        } else if (id == 5 && selectionFrame == 2) {
            mShapeView5.setBackgroundResource(R.drawable.activenew);
            mShapeView6.setBackgroundResource(R.drawable.inactive);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event goes to child views first, then always to the gesture detector, so flings are
        // seen even over views that consume touches; the detector's result becomes this method's
        // return value.
        super.dispatchTouchEvent(ev);
        return mGestureDetector.onTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Whether or not an ad is shown, super.onBackPressed still runs afterwards and finishes
        // the activity.
        if (msharedPreferences.getBoolean("dialog_flag", false)) {

        } else {
            if (mInterstitial != null) {
                mInterstitial.show(MainActivityInsta.this);
            }
        }
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
