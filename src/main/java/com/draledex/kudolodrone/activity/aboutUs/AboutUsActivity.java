/*
 * Shows the app version and turns taps into navigation. The back button finishes the screen. The
 * contact and privacy rows each start ShowPdfActivity, with an int extra under ASSET_PDF_KEY that
 * selects the PDF. onResume and onPause report page timing to MobclickAgent.
 */
package com.draledex.kudolodrone.activity.aboutUs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.showPdf.ShowPdfActivity;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;
import com.draledex.kudolodrone.utils.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们
 * Shows the app version and opens the bundled contact and privacy-policy PDFs, the two
 * ShowPdfActivity types nothing else opens.
 */
public class AboutUsActivity extends SwipeBackActivityBase implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        // DeviceUtils supplies the version text, and a "V" prefix is added to it.
        tvVersion.setText("V" + DeviceUtils.getAppVersion(this));

        findViewById(R.id.actionbar_back).setOnClickListener(this);
        findViewById(R.id.rl_contact_us).setOnClickListener(this);
        findViewById(R.id.rl_privacy_policy).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the three registered ids are handled; any other view id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.rl_contact_us:
                showPdf(ShowPdfActivity.TYPE_SHOW_CONTACT);
                break;
            case R.id.rl_privacy_policy:
                showPdf(ShowPdfActivity.TYPE_SHOW_POLICY);
                break;
        }
    }

    /**
     * Only the type constant is sent, so ShowPdfActivity works out which asset to open from that
     * int.
     */
    private void showPdf(int pdfType) {
        Intent intent = new Intent(this, ShowPdfActivity.class);
        intent.putExtra(ShowPdfActivity.ASSET_PDF_KEY, pdfType);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // These onResume and onPause calls come as a pair, so the analytics session is opened and
        // closed around each visible period.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
