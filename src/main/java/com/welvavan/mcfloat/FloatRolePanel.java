/*
 * Holds one shared player panel that turns its two mode buttons and three check boxes into game
 * calls. A mode button sets the game type and redraws the pair, and each box change goes straight
 * to flight, the health lock or the inventory cache. attachView must run before any other method,
 * since every other method uses the views it finds. Showing the panel, or refreshing it while
 * visible, redraws the buttons from the game's current type, and restoreState replays the fly and
 * invincible boxes into the game.
 */
package com.welvavan.mcfloat;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.welvavan.mcgame.GameTypeManager;
import com.welvavan.mcgame.HealthController;
import com.welvavan.mcgame.PlayerFlight;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mctool.R;
import com.welvavan.widget.ButtonImageRadio;

/**
 * The player panel: survival or creative, flying, invincible, and keeping the bag on death. After
 * a respawn the flying and invincible choices are applied again (restoreState).
 */
public class FloatRolePanel implements FloatMenuController.FloatPanel {

    /**
     * Single shared panel, created lazily by getInstance; its views are bound later by attachView.
     */
    private static FloatRolePanel instance;

    private View rootView;
    private ButtonImageRadio survivalButton;
    private ButtonImageRadio creativeButton;
    private CheckBox flyCheck;
    private CheckBox invincibleCheck;
    private CheckBox keepBagCheck;

    public static synchronized FloatRolePanel getInstance() {
        if (instance == null) {
            instance = new FloatRolePanel();
        }
        return instance;
    }

    private View.OnClickListener modeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The creative button maps to type 1 and any other view, the survival button, to 0.
            // The type is set first and the pair is then redrawn with the same value rather than
            // read back from the game.
            GameTypeManager.setGameType(v.getId() == R.id.floatRoleBtnCreative ? 1 : 0);
            showGameType(v.getId() == R.id.floatRoleBtnCreative ? 1 : 0);
        }
    };

    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            switch (button.getId()) {
                case R.id.floatRoleChkFly:
                    PlayerFlight.applyFlyAbility(isChecked);
                    break;
                case R.id.floatRoleChkInvincible:
                    // Passes the health value the game reports right now, together with the box
                    // state, to lockBlood.
                    HealthController.lockBlood(HealthController.getBlood(), isChecked);
                    break;
                case R.id.floatRoleChkKeepBag:
                    // Keeping the bag is stored as the cache's save flag.
                    InventoryCache.getInstance().setSaveEnabled(isChecked);
                    break;
            }
        }
    };

    public void attachView(Activity activity, View view) {
        rootView = view;
        // Starts hidden; setActive shows it.
        rootView.setVisibility(View.GONE);
        survivalButton = (ButtonImageRadio) view.findViewById(R.id.floatRoleBtnSurvival);
        creativeButton = (ButtonImageRadio) view.findViewById(R.id.floatRoleBtnCreative);
        survivalButton.setImages(R.drawable.ic_float_role_livetrue, R.drawable.ic_float_role_livefalse);
        creativeButton.setImages(R.drawable.ic_float_role_createtrue, R.drawable.ic_float_role_createfalse);
        survivalButton.setOnClickListener(modeListener);
        creativeButton.setOnClickListener(modeListener);
        flyCheck = (CheckBox) view.findViewById(R.id.floatRoleChkFly);
        invincibleCheck = (CheckBox) view.findViewById(R.id.floatRoleChkInvincible);
        keepBagCheck = (CheckBox) view.findViewById(R.id.floatRoleChkKeepBag);
        // setChecked called from code, as in onMapChanged, also reaches checkListener when the
        // state actually changes.
        flyCheck.setOnCheckedChangeListener(checkListener);
        invincibleCheck.setOnCheckedChangeListener(checkListener);
        keepBagCheck.setOnCheckedChangeListener(checkListener);
    }

    private void showGameType(int type) {
        // Any type other than 1 shows survival, so exactly one button of the pair is checked.
        survivalButton.setChecked(type != 1);
        creativeButton.setChecked(type == 1);
    }

    @Override
    public void setActive(boolean isActive) {
        rootView.setVisibility(isActive ? View.VISIBLE : View.GONE);
        if (isActive) {
            // Reads the game's current type rather than the last click, so the buttons follow the
            // game even when the type was not set from this panel.
            showGameType(GameInterface.getGameType());
        }
    }

    /** A new world starts with none of the choices on. */
    @Override
    public void onMapChanged(String mapLocation) {
        flyCheck.setChecked(false);
        invincibleCheck.setChecked(false);
        keepBagCheck.setChecked(false);
        // Unchecking only fires checkListener for boxes that were checked, so setInvincible(false)
        // is called directly to apply it even when the box was already clear.
        HealthController.setInvincible(false);
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onRefresh() {
        // Redraws only while visible; a hidden panel is brought up to date by setActive when it is
        // shown.
        if (rootView.getVisibility() == View.VISIBLE) {
            showGameType(GameInterface.getGameType());
        }
    }

    /**
     * Replays the current box states; the keep-bag box is not replayed, and the health value used
     * is the one reported at call time.
     */
    public void restoreState() {
        PlayerFlight.applyFlyAbility(flyCheck.isChecked());
        HealthController.lockBlood(HealthController.getBlood(), invincibleCheck.isChecked());
    }
}
