/*
 * Acts as a base under the main screen. `onCreate` starts `MainActivity` without finishing itself,
 * so this activity stays beneath it, and pressing back here opens an exit dialog instead of
 * closing.
 */
package com.tortaro.gallery2023.photovideoeditor.gallerylock.CSGPG3198_3198_InitialScreens;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import utils.ExitDialogHelper;

import app.binding.StartBinding;

public class CSGPG3198_3198_Init_StartActivity extends AppCompatActivity {

    public StartBinding binding;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = StartBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = new Intent(CSGPG3198_3198_Init_StartActivity.this, CSGPG3198_3198_Init_MainActivity.class);
        startActivity(intent);

    }


    @Override
    public void onBackPressed() {

        // Back is fully replaced: the exit dialog helper decides whether the app closes.
        ExitDialogHelper.showExitDialog(CSGPG3198_3198_Init_StartActivity.this, CSGPG3198_3198_Init_StartActivity.this, true, null);

    }

}
