/*
 * Hosts a PictureChooserFragment in multiple-choice mode and acts as its listener. The fragment
 * reports loads, additions and removals, and the activity updates the done button to show the
 * selected count against maxCount. The done button returns the fragment's whole selection, while a
 * picture click returns that picture alone; both go through finishWith. Activity results are
 * passed on to the fragment.
 */
package com.welvavan.ui.picture;

import android.content.Intent;
import android.os.Bundle;
import com.welvavan.ui.base.HTBaseThemeActivity;
import android.widget.Button;

import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.module.picture.PictureUnit;

import java.util.ArrayList;

/**
 * Picks pictures of the device (with the camera tile) up to EXTRA_MAX_COUNT; the selection starts
 * as EXTRA_CURRENT_SELECTED and goes back under the same key with RESULT_OK.
 */
public class PictureChooserActivity extends HTBaseThemeActivity implements PictureChooserFragment.PictureSelectorListener {

    public static final String EXTRA_CURRENT_SELECTED = "EXTRA_CURRENT_SELECTED";
    public static final String EXTRA_MAX_COUNT = "EXTRA_MAX_COUNT";

    private PictureChooserFragment fragment;
    private Button doneButton;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_chooser);
        // Without the extra, at most 9 pictures can be picked.
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);
        doneButton = (Button) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finishWith(fragment.getSelectedPictures());
            }
        });
        // After recreation the fragment manager restores the existing fragment. A new one, seeded
        // from the intent, is only added on first creation, so the user's current choice is kept.
        fragment = (PictureChooserFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            ArrayList<PictureUnit> selection = getIntent().getParcelableArrayListExtra(EXTRA_CURRENT_SELECTED);
            fragment = PictureChooserFragment.newInstance(PictureChooserFragment.CHOICE_MODE_MULTIPLE, maxCount, true,
                    selection == null ? new ArrayList<PictureUnit>() : new ArrayList<PictureUnit>(selection));
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the fragment as well, whatever its request code.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    private void finishWith(ArrayList<PictureUnit> pictures) {
        // RESULT_OK is set before finish so the caller's onActivityResult receives this list.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_CURRENT_SELECTED, pictures));
        finish();
    }

    private void showCount() {
        // Fills format_pick_done with the selected count and the limit; for example, 3 picked of 9
        // formats 3 and 9.
        doneButton.setText(getString(R.string.format_pick_done, fragment.getSelectedPictures().size(), maxCount));
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadFinish() {
        showCount();
    }

    @Override
    public void onPictureAdded(PictureUnit picture) {
        showCount();
    }

    @Override
    public void onPictureRemoved(PictureUnit picture) {
        showCount();
    }

    @Override
    public void onPictureClicked(PictureUnit picture) {
        // A click ends the choice with this picture alone, whatever else was selected.
        ArrayList<PictureUnit> one = new ArrayList<PictureUnit>();
        one.add(picture);
        finishWith(one);
    }

    @Override
    public void onSelectionFull(int maxCount) {
        // Shows the limit the fragment reports, not the activity's own field.
        UiHelper.showToast(this, getString(R.string.format_pick_full, maxCount));
    }
}
