/*
 * Runs the intro walkthrough: a pager shows the four images in the images array, with a dots
 * indicator tied to it, and a single button that advances one page or, on the last page, reads
 * Start. Start and the skip row both call AdManager.showInterstitialIn, and its onComplete
 * callback calls startNextScreen. startNextScreen records that the intro was seen, picks the next
 * screen from AdManager string flags and PrefsHelper state, then finishes this activity.
 * currentPage is shared by the page listener and the button, so swiping and tapping stay in step.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import androidx.viewpager.widget.PagerAdapter;

import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import app.ads.AdCallback;
import app.ads.AdManager;

import app.binding.InitIntroBinding;

import utils.PermissionUtils;
import utils.PrefsHelper;

public class CSGPG3198_3198_Init_IntroActivity extends androidx.appcompat.app.AppCompatActivity {

    public InitIntroBinding binding;

    public ImagePagerAdapter adapter;

    public int currentPage = 0;
    /**
     * Checks the branches in order and takes the first match, so a later screen is reached only
     * when every earlier test fails. For example, if adSlotPermission is "1" but all permissions
     * are already granted, the permission screen is skipped and the skip-screen test runs next.
     */
    public void startNextScreen() {
        // Written before any branch is tested, so the flag is cleared whichever screen comes next.
        new PrefsHelper(this).setShowIntro(false);
        Intent nextIntent;

        // The flags are compared with equals on the field itself, so each flag must be non-null
        // when this runs.
        if (AdManager.adSlotPermission.equals("1")
                && !PermissionUtils.hasAllPermissions(this)
                && new PrefsHelper(this).shouldShowPermission()) {
            nextIntent = new Intent(this, CSGPG3198_3198_Init_PermissionActivity.class);
        }
        else if (AdManager.adSlotBanner.equals("1")
                && !new PrefsHelper(this).hasSkipped()
                && new PrefsHelper(this).getSkipState() == 0) {

            nextIntent = new Intent(this, CSGPG3198_3198_Init_SkipActivity.class);
        }

        else if (AdManager.adColorBackground.equals("1") && new PrefsHelper(this).shouldShowPremium()) {


            nextIntent = new Intent(this, CSGPG3198_3198_Init_PremiummActivity.class);
        }

        else {
            nextIntent = new Intent(this, CSGPG3198_3198_Init_StartActivity.class);
        }

        startActivity(nextIntent);
        // finish removes the intro from the back stack, so back from the next screen does not
        // return here.
        finish(); // close current screen
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = InitIntroBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());




        AdManager.getInstance(this).showNativeAd(this, findViewById(R.id.csgpg3198_3198_native_container), findViewById(R.id.native_space_img), 1);
        AdManager.getInstance(this).showNativeBannerAd(this, findViewById(R.id.csgpg3198_3198_native_containerbanner));

        // Create and set adapter
        adapter = new ImagePagerAdapter(this, images);
        binding.viewPager.setAdapter(adapter);

        // Connect dots with ViewPager
        binding.dotsIndicator.setViewPager(binding.viewPager);

        // Listen for page changes
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the shared index in step with swipes, so Next moves on from the page the
                // user actually sees; after swiping to page 2, Next goes to page 3.
                currentPage = position;
                // Index 3 is the last of the four images, so only the final page turns the button
                // into Start.
                if (position == 3) {
                    binding.nextButton.setText("Start");
                } else {
                    binding.nextButton.setText("Next");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Skip takes the same interstitial-then-startNextScreen path as Start, without passing
        // through the remaining pages.
        binding.skipLayout.setOnClickListener(v -> {
            AdManager.getInstance(this).showInterstitialIn(this, new AdCallback() {
                @Override
                public void onComplete() {
                    startNextScreen();
                }
            }, AdManager.adVisibleFlag);
        });

        binding.nextButton.setOnClickListener(v -> {
            // The branch is chosen by the button's current label, so the text set in
            // onPageSelected and the text compared here must stay the same word; trim and
            // equalsIgnoreCase allow for spacing and case.
            if (binding.nextButton.getText().toString().trim().equalsIgnoreCase("Start")) {
                AdManager.getInstance(this).showInterstitialIn(this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        startNextScreen();
                    }
                }, AdManager.adVisibleFlag);
            }
            else
            {
                // setCurrentItem fires onPageSelected, which writes the same index back into
                // currentPage and updates the label.
                currentPage++;
                binding.viewPager.setCurrentItem(currentPage);
            }
        });
    }

    public Integer[] images = {
            R.drawable.csgpg3198_3198_ff1,
            R.drawable.csgpg3198_3198_ff2,
            R.drawable.csgpg3198_3198_ff3,
            R.drawable.csgpg3198_3198_ff4
    };

    /**
     * The page object returned by instantiateItem is the inflated view itself, which is why
     * isViewFromObject compares with == and destroyItem can cast it back to a View.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        public Context context;
        public LayoutInflater inflater;
        public Integer[] images;

        public ImagePagerAdapter(Context context, Integer[] images) {
            this.context = context;
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.length;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflater is looked up again on every call and kept in the field.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View imageLayout = inflater.inflate(R.layout.csgpg3198_3198_init_item_viewpager, null);
            ImageView imageView = imageLayout.findViewById(R.id.csgpg3198_3198_imageview);
            imageView.setImageResource(images[position]);
            // The page is added at child index 0 of the pager and then returned as its key.
            container.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
