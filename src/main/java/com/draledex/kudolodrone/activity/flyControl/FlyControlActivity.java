/*
 * Hosts the flight-control fragment. onCreate reads the shooting mode, mask layout id and tutorial
 * entity from the launching intent and installs a fragment built from them under a fixed tag. The
 * fragment is reached again in two ways: back presses go through the one passed to
 * setSelectedFragment, and onActivityResult finds it by tag. setExit only stores a result for the
 * caller.
 */
package com.draledex.kudolodrone.activity.flyControl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.BackHandledFragment;
import com.draledex.kudolodrone.base.FragmentActivityBaseSimple;
import com.draledex.kudolodrone.base.FragmentBackInterface;
import com.draledex.kudolodrone.bean.local.LocalTutorialListEntity;

public class FlyControlActivity extends FragmentActivityBaseSimple
        implements FragmentBackInterface {

    public static final String AUTOMATIC_SHOOTING_KEY = "fly_control_automatic_shooting";
    public static final String TUTORIAL_ENTITY_KEY = "fly_control_tutorial_entity";

    public static final String TASK_ENTITY_KEY = "fly_control_task_entity";

    /**
     * The same tag is used when adding the fragment and when looking it up in onActivityResult, so
     * the two must match.
     */
    public static final String FRAGMENT_FLY_CONTROL = "fragment_fly_control";

    /**
     * Mode used when the intent carries no shooting mode.
     */
    public static final int AUTOMATIC_SHOOTING_INIT = 0;
    /**
     * 智能拍摄(自拍)
     */
    public static final int AUTOMATIC_SELF_TIMER = 1;

    /**
     * 全景拍摄(全景)
     */
    public static final int AUTOMATIC_PANORAMA_CAPTURE = 2;
    /**
     * 全景拍摄(华丽)
     */
    public static final int AUTOMATIC_PANORAMA_SHOOTING = 3;

    /**
     * 环绕拍摄
     */
    public static final int AUTOMATIC_SURROUND_SHOOTING = 4;


    private BackHandledFragment mBackHandedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fly_control);
        ButterKnife.bind(this);

        // Missing extras fall back to defaults: mode 0 (AUTOMATIC_SHOOTING_INIT), mask layout 0,
        // and a null tutorial entity from getSerializableExtra.
        int automaticShootingMode = getIntent().getIntExtra(AUTOMATIC_SHOOTING_KEY, AUTOMATIC_SHOOTING_INIT);

        int maskLayoutID = getIntent().getIntExtra("maskLayoutID", 0);

        LocalTutorialListEntity.TutorialListEntity tutorialEntity =
                (LocalTutorialListEntity.TutorialListEntity) getIntent()
                        .getSerializableExtra(TUTORIAL_ENTITY_KEY);

        transFragmentWithId(FlyControlActivityFragment.newInstance(automaticShootingMode, maskLayoutID, tutorialEntity),
                R.id.fly_control_container, FRAGMENT_FLY_CONTROL, false);
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.mBackHandedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // With two or more back-stack entries, one is popped. With zero or one, the selected
        // fragment handles the press. super.onBackPressed is never called here, so nothing happens
        // if no fragment has registered.
        if (getSupportFragmentManager().getBackStackEntryCount() >= 2) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (mBackHandedFragment != null) {
                mBackHandedFragment.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // forward the result to the fly control fragment
        switch (requestCode) {
            // Only request code 14 is forwarded to the fragment; any other code goes no further
            // than super.
            case 14:
                Fragment childFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_FLY_CONTROL);
                if (childFragment != null) {
                    childFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    public void setExit(int finishId) {
        // The result is stored with RESULT_OK but the activity is not finished here; the caller
        // receives it only once the activity finishes.
        Intent intent = new Intent().putExtra("fly_control_tutorial_return", "TRUE");
        intent.putExtra("tutorial_finish_return_id", finishId);
        setResult(RESULT_OK, intent);
    }
}
