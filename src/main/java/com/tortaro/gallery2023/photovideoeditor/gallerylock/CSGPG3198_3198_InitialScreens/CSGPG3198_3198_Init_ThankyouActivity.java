/*
 * Shows a closing screen with a native ad and two buttons. Exit optionally calls an SDK method
 * when the remote `adSlotExtra` flag is "1", ignoring any failure, and then finishes the whole
 * task. Again reopens the start screen, which immediately relaunches the main screen, and leaves
 * this screen in place.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.personal.adsdk.ADS_SplashActivity;
import com.tortaro.gallery2023.photovideoeditor.gallerylock.R;

import app.ads.AdManager;

import app.binding.ThankYouBinding;

public class CSGPG3198_3198_Init_ThankyouActivity extends AppCompatActivity {

    public ThankYouBinding binding;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ThankYouBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AdManager.getInstance(this).showNativeAd(this, findViewById(R.id.csgpg3198_3198_native_container), findViewById(R.id.native_space_img),1);

        binding.exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from the SDK call is swallowed, so `finishAffinity` still runs and
                // the exit always completes.
                if (AdManager.adSlotExtra.equals("1")) {
                    try{
                        new ADS_SplashActivity().subscribeVpnEvents();
                    } catch (Exception e) {
                    }
                }
                // Finishes this activity and every activity below it with the same affinity in the
                // task, closing the app's stack.
                finishAffinity();
            }
        });


        binding.aginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is not finished here, so it stays underneath the start and main
                // screens it leads to.
                Intent intent = new Intent(CSGPG3198_3198_Init_ThankyouActivity.this, CSGPG3198_3198_Init_StartActivity.class);
                startActivity(intent);

            }
        });
    }

}
