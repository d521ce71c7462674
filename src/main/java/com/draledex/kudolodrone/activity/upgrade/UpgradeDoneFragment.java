/*
 * Shows the result page after a firmware upgrade: a notice, the upgraded module and the firmware
 * name, with a finish button that closes the page. newInstance stores the series type in the
 * arguments, and onCreateView binds the views and reads it back. setFragmentArguments fills in the
 * texts from a separate bundle and writes straight to the bound views, so it needs onCreateView to
 * have run first; otherwise those fields are still null.
 */
package com.draledex.kudolodrone.activity.upgrade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.api.ApiUrlConstant;
import com.draledex.kudolodrone.base.PageFragment;

public class UpgradeDoneFragment extends PageFragment {

    @BindView(R.id.tv_upgrade_notice)
    TextView tvUpgradeNotice;
    @BindView(R.id.tv_upgrade_module)
    TextView tvUpgradeModule;
    @BindView(R.id.tv_firmware_name)
    TextView tvFirmwareName;
    @BindView(R.id.tv_finish)
    TextView tvFinish;

    private String seriesType = null;
    private String firmwareName;
    /**
     * Operation code read from the bundle: 2 selects the CA texts, and any other value, including
     * the default 0, selects the FC texts.
     */
    private int currentOperation = 0;

    public UpgradeDoneFragment() {
    }

    public static UpgradeDoneFragment newInstance(String seriesType) {
        UpgradeDoneFragment fragment = new UpgradeDoneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("series_type_selected", seriesType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setFragmentArguments(Bundle bundle) {
        if (bundle != null) {
            // A missing key gives 0, which leads to the FC branch below, and a missing firmware
            // name gives an empty string.
            currentOperation = bundle.getInt("select_operation", 0);
            firmwareName = bundle.getString("done_upgrade_firmware_name", "");
        }
        // With a null bundle, the operation and firmware name keep whatever values they already
        // held, so the texts are redrawn from the previous state.
        if (currentOperation == 2) {
            tvUpgradeNotice.setText(getResources().getString(R.string.settings_upgrade_ca_done));
            tvUpgradeModule.setText(getResources().getString(R.string.settings_upgrade_ca_model));
        } else {
            tvUpgradeNotice.setText(getResources().getString(R.string.settings_upgrade_fc_done));
            tvUpgradeModule.setText(getResources().getString(R.string.settings_upgrade_fc_model));
        }
        tvFirmwareName.setText(firmwareName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upgrade_done, container, false);
        ButterKnife.bind(this, view);
        // Needs arguments to be set, as newInstance does. A missing series key falls back to the
        // first entry of SERIES_LIST.
        seriesType = getArguments().getString("series_type_selected", ApiUrlConstant.SERIES_LIST.get(0));
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        return view;
    }

    private void exit() {
        // Closing is left to PageFragment's finish.
        finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The instance is kept across configuration changes, so the series type, operation and
        // firmware name held in fields survive a rotation.
        setRetainInstance(true);
    }
}
