/*
 * Runs a swipeable onboarding walkthrough of ten fragment pages, with nine indicator dots,
 * skip/next/done buttons and a custom page transformer. onCreate asks PrefsStore first: if
 * isFirstRun() returns true it goes straight to finishOnboarding, and otherwise it wires the
 * buttons, adapter, transformer and page-change listener before building the dots. The listener
 * keeps the dots and button visibility in step with the selected page and flips the pager
 * background, tracked by isOpaque, which survives activity recreation through the saved state.
 * Every exit path goes through finishOnboarding, which records the run and hands off to
 * NewFirstActivity.
 */
package hami.rentalhome.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import hami.rentalhome.R;
import hami.rentalhome.api.PrefsStore;
import hami.rentalhome.dialog.ImageFragment;
import hami.rentalhome.util.AnimationUtil;
import hami.rentalhome.util.FontUtil;

public class FirstLoadActivity extends AppCompatActivity {
    private ViewPager pager;
    private Button skipButton;
    private Button nextButton;
    private Button doneButton;
    private PagerAdapter adapter;
    private LinearLayout circlesLayout;
    /**
     * Records whether the pager currently has the opaque background, so onPageScrolled calls
     * setBackgroundColor only when the state actually changes; it is saved and restored under the
     * key "isOpaque".
     */
    private boolean isOpaque = true;

    /**
     * Tints the dot at position white and clears the rest; it must run after initCircles has added
     * the nine children. Positions 9 and above skip the loop, so on the trailing page the dot for
     * page 8 stays lit instead of every dot going transparent.
     */
    private void updateCircles(int position) {
        if (position < 9) {
            for (int i = 0; i < 9; i++) {
                ImageView circle = (ImageView) circlesLayout.getChildAt(i);
                circle.setColorFilter(getResources().getColor(i == position ? R.color.white : android.R.color.transparent));
            }
        }
    }

    private void initCircles() {
        circlesLayout = (LinearLayout) findViewById(R.id.circles);
        final float scale = getResources().getDisplayMetrics().density;
        // Converts 5dp to pixels, rounding to nearest: density 2.0 gives 10.5, truncated to 10 px;
        // density 1.5 gives exactly 8 px.
        int padding = (int) (5 * scale + 0.5f);
        for (int i = 0; i < 9; i++) {
            ImageView circle = new ImageView(this);
            circle.setImageResource(R.drawable.circle);
            circle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            circle.setAdjustViewBounds(true);
            circle.setPadding(padding, 0, padding, 0);
            circlesLayout.addView(circle);
        }
        // Marks the first dot for the page shown at start.
        updateCircles(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent status bar lets the walkthrough layout extend underneath it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_first_load);

        // Only when isFirstRun() is false are the pager and buttons set up; otherwise the activity
        // finishes at once and the fields below stay null.
        if (new PrefsStore(this).isFirstRun()) {
            finishOnboarding();
        } else {
            skipButton = (Button) findViewById(R.id.btn_skip);
            FontUtil.applyFont(this, skipButton, "iransans_bold.ttf");
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    finishOnboarding();
                }
            });
            nextButton = (Button) findViewById(R.id.btn_next);
            FontUtil.applyFont(this, nextButton, "iransans_bold.ttf");
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Smoothly advances one page; the button is visible only on pages 0–7, so it
                    // can reach page 8 at most.
                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                }
            });
            doneButton = Button.class.cast(findViewById(R.id.done));
            FontUtil.applyFont(this, doneButton, "iransans_bold.ttf");
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    finishOnboarding();
                }
            });

            pager = (ViewPager) findViewById(R.id.pager);
            adapter = new ScreenPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(adapter);
            // The first argument asks the pager to draw pages in reverse order, which matters
            // because the transformer holds pages in place and makes them overlap.
            pager.setPageTransformer(true, new PageTransformer());
            ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Transparent only while position is 8 with a positive offset. Every other
                    // callback restores the opaque color.
                    if (position == 8 && positionOffset > 0) {
                        if (isOpaque) {
                            pager.setBackgroundColor(0x00000000);
                            isOpaque = false;
                        }
                    } else {
                        if (!isOpaque) {
                            pager.setBackgroundColor(getResources().getColor(R.color.primary_material_light));
                            isOpaque = true;
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    updateCircles(position);

                    // Pages 0–7 offer skip and next, page 8 offers only done, and selecting page 9
                    // ends onboarding at once, so swiping from 8 to 9 leaves the activity without
                    // the trailing page ever being used.
                    if (position < 8) {
                        skipButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                        doneButton.setVisibility(View.GONE);
                    } else if (position == 8) {
                        skipButton.setVisibility(View.GONE);
                        nextButton.setVisibility(View.GONE);
                        doneButton.setVisibility(View.VISIBLE);
                    } else {
                        finishOnboarding();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            pager.addOnPageChangeListener(pageChangeListener);
            initCircles();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to opaque when the key is absent.
            isOpaque = savedInstanceState.getBoolean("isOpaque", true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Stored before super so the value goes into the same bundle the framework saves.
            outState.putBoolean("isOpaque", isOpaque);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pager is null when onCreate took the finish-at-once branch.
        if (pager != null) {
            pager.clearOnPageChangeListeners();
        }
    }

    /**
     * Reached from onCreate, skip, done and selecting page 9; it marks the run in PrefsStore,
     * opens NewFirstActivity, finishes this activity and replaces the default transition with a
     * fade.
     */
    private void finishOnboarding() {
        new PrefsStore(this).setFirstRun();
        startActivity(new Intent(FirstLoadActivity.this, NewFirstActivity.class));
        finish();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    @Override
    public void onBackPressed() {
        // Back steps one page at a time; only on page 0 does the default back handling run.
        if (pager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    /**
     * Creates a fresh fragment for each position on demand, mapping 0–9 to fragment_screen1 to
     * fragment_screen10; the null default is outside the range getCount allows.
     */
    final class ScreenPagerAdapter extends FragmentStatePagerAdapter {
        public ScreenPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new ImageFragment().newInstance(R.layout.fragment_screen1);
                case 1:
                    return new ImageFragment().newInstance(R.layout.fragment_screen2);
                case 2:
                    return new ImageFragment().newInstance(R.layout.fragment_screen3);
                case 3:
                    return new ImageFragment().newInstance(R.layout.fragment_screen4);
                case 4:
                    return new ImageFragment().newInstance(R.layout.fragment_screen5);
                case 5:
                    return new ImageFragment().newInstance(R.layout.fragment_screen6);
                case 6:
                    return new ImageFragment().newInstance(R.layout.fragment_screen7);
                case 7:
                    return new ImageFragment().newInstance(R.layout.fragment_screen8);
                case 8:
                    return new ImageFragment().newInstance(R.layout.fragment_screen9);
                case 9:
                    return new ImageFragment().newInstance(R.layout.fragment_screen10);
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Nine dotted pages plus a trailing page at 9; must stay in step with the listener.
            return 10;
        }
    }

    /**
     * For pages partly off screen, translates the whole page by pageWidth * -position to cancel
     * the pager's slide, then fades the inner views and slides the image and description by
     * pageWidth * position. Example with width 1000 and position 0.25: the page is shifted -250 so
     * it stays put, the image and description move +250 relative to it, and all three views get
     * alpha 0.75.
     */
    public final class PageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            // Any of these views may be missing from a given page layout, hence the null checks
            // below.
            View fullAlphaView = view.findViewById(R.id.welcome_fragment);
            View halfAlphaView = view.findViewById(R.id.img);
            View quarterAlphaView = view.findViewById(R.id.screen_desc);

            if (0 <= position && position < 1) {
                // Counteract the default slide transition
                AnimationUtil.setViewTranslationX(view, pageWidth * -position);
            }

            if (-1 < position && position < 0) {
                // Counteract the default slide transition
                AnimationUtil.setViewTranslationX(view, pageWidth * -position);
            }

            if (!(position <= -1) && !(position >= 1) && position != 0) {
                // position is between -1.0F & 0.0F OR 0.0F & 1.0F
                if (fullAlphaView != null) AnimationUtil.setViewAlpha(fullAlphaView, 1 - Math.abs(position));

                if (halfAlphaView != null) {
                    AnimationUtil.setViewTranslationX(halfAlphaView, pageWidth * (position));
                    AnimationUtil.setViewAlpha(halfAlphaView, 1 - Math.abs(position));
                }

                if (quarterAlphaView != null) {
                    AnimationUtil.setViewTranslationX(quarterAlphaView, pageWidth * (position));
                    AnimationUtil.setViewAlpha(quarterAlphaView, 1 - Math.abs(position));
                }
            }
        }
    }
}
