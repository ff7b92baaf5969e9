package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.binding.MoreAppsBinding;

public class CSGPG3198_3198_Init_MoreAppsActivity extends androidx.appcompat.app.AppCompatActivity {
    public MoreAppsBinding binding;



    public final void setupContent() {
    }


    @Override
    public void onBackPressed() {
        // Back just closes this screen.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MoreAppsBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        setupContent();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 1001 is passed on to this screen's caller, and then this
        // screen closes too.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }

    }
}
