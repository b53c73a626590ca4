/*
 * Edits one entity type picked from the creature list, which arrives as a serialized `EntityItem`
 * under the extra `"EntityItem"`. `init` fills the title, the logo and the count from that item
 * and seeds `cur`. The seek bar keeps `cur` at 1 or more. Save sends `cur` through
 * `Mojang.asynSetEntity`, returns result code 100 so the caller reloads, and finishes. The size
 * toggle calls `Mojang.growup` straight away, and only entities that are `Animal` instances have
 * that control made visible.
 */
package com.welvavan.ui.maptool;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvavan.mctool.R;
import com.welvavan.mojang.Mojang;
import com.welvavan.mojang.entity.Animal;
import com.welvavan.mojang.entity.Entity;
import com.welvavan.mojang.entity.EntityItem;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.utils.AppInfoUtils;

import java.io.IOException;

public class MapEntityModifyActivity extends HTBaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    private TextView titleView;
    private TextView colorLabel;
    private TextView sizeLabel;
    private Button sizeButton;
    private Button colorButton;
    private TextView numberView;
    private SeekBar seekBar;
    private ImageView logoView;
    private Button saveButton;
    private Activity activity;
    private EntityItem entityItem;
    /**
     * Count to save. It is seeded from the item's count in `init` and updated from the seek bar.
     */
    private int cur;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_modpack);
        setHeaderBackText("生物修改");
        activity = this;

        entityItem = (EntityItem)getIntent().getSerializableExtra("EntityItem");

        sizeButton = (Button) findViewById(R.id.btn_size);
        sizeButton.setOnClickListener(this);
        colorButton = (Button) findViewById(R.id.btn_color);
        colorButton.setOnClickListener(this);

        seekBar = (SeekBar)findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(this);

        logoView = (ImageView) findViewById(R.id.iv_logo);
        titleView = (TextView)findViewById(R.id.tv_title);
        numberView = (TextView)findViewById(R.id.tv_number_val);

        colorLabel = (TextView)findViewById(R.id.tv_color);
        sizeLabel = (TextView)findViewById(R.id.tv_size);
        numberView.setText(String.valueOf(entityItem.getNum()));

        saveButton = (Button)findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_size:
                // The label doubles as the state. When it reads `be_big`, it flips to `be_small`
                // and `growup` is called with `false`; otherwise it flips back and `growup` is
                // called with `true`. Each press writes immediately, not on save.
                if(sizeButton.getText().toString().equals(activity.getResources().getString(R.string.be_big))) {
                    sizeButton.setText(activity.getResources().getString(R.string.be_small));
                    try {
                        Mojang.instance().growup(entityItem.getEntity().getEntityType(), false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    sizeButton.setText(activity.getResources().getString(R.string.be_big));
                    try {
                        Mojang.instance().growup(entityItem.getEntity().getEntityType(), true);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                break;

            case R.id.btn_color:
                break;

            case R.id.btn_save:
                // Clamped again so a count below 1, such as an item whose count was 0, is saved as
                // 1.
                cur = cur < 1 ? 1 : cur;
                Mojang.instance().asynSetEntity(entityItem.getEntity().getEntityType(), cur);
                // 100 is the result code `MapEntityActivity.onActivityResult` checks before
                // calling `refresh`.
                activity.setResult(100);
                activity.finish();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.seekbar) {
            // Progress below 1 is pushed back to 1. That `setProgress` call fires this listener
            // again, and the second pass stores the clamped value in `cur`.
            if (seekBar.getProgress() < 1) {
                seekBar.setProgress(1);
            }
            cur = seekBar.getProgress();
            numberView.setText(String.valueOf(cur));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private void init() {
        Entity entity = entityItem.getEntity();
        cur = entityItem.getNum();
        numberView.setText(String.valueOf(cur));
        // Setting the progress fires `onProgressChanged`, which clamps a zero count to 1 and
        // writes `cur` and the label again.
        seekBar.setProgress(cur);

        String title = AppInfoUtils.getEntityName(entity.getEntityTypeId());
        String logoName = AppInfoUtils.getEntityLogoName(entity.getEntityTypeId());

        titleView.setText(title);

        // `getIdentifier` returns 0 when no drawable has that name, and the logo is then left as
        // it is.
        int logoID = activity.getResources().getIdentifier(logoName, "drawable", activity.getPackageName());
        if (logoID != 0) {
            logoView.setImageResource(logoID);
        }

        // The size label and button are only ever made visible here, for `Animal` entities; no
        // code path hides them.
        if (entity instanceof Animal) {
            sizeLabel.setVisibility(View.VISIBLE);
            sizeButton.setVisibility(View.VISIBLE);
        }

    }
}
