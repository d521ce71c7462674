/*
 * Shows one bundled PDF asset, chosen from a document type code passed in the launching intent and
 * from the system locale. onCreate inflates the layout, binds the views, reads the type code and
 * then calls afterViews. afterViews maps the locale and type to an asset file name, then either
 * loads that file into the PDF viewer or shows an error toast. The viewer reports page changes
 * back into pageNumber, which displayFromAsset uses as the opening page, and the back button
 * finishes the activity.
 */
package com.draledex.kudolodrone.activity.showPdf;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;
import com.draledex.kudolodrone.utils.LocaleUtils;

public class ShowPdfActivity extends SwipeBackActivityBase implements OnPageChangeListener, OnLoadCompleteListener {

    /**
     * Document type codes read from the intent extra. TYPE_SHOW_INIT (0) maps to no file, so
     * launching without the extra ends in the error toast.
     */
    public static final int TYPE_SHOW_INIT = 0;
    public static final int TYPE_SHOW_GUIDE = 1;
    public static final int TYPE_SHOW_SAFETY = 2;
    public static final int TYPE_SHOW_EMERGENCY = 3;
    public static final int TYPE_SHOW_CONTACT = 4;
    public static final int TYPE_SHOW_POLICY = 5;
    public static final int TYPE_SHOW_TASK=6;
    public static final int TYPE_MUST_SEE=7;

    /**
     * 传入参数
     */
    public static final String ASSET_PDF_KEY = "show_asset_pdf_name";
    @BindView(R.id.pdfView)
    PDFView pdfView;

    /**
     * Set only in afterViews, and left null when the type code matches no case.
     */
    String pdfFileName;
    /**
     * Page that displayFromAsset opens at, updated by onPageChanged; it starts at 0.
     */
    Integer pageNumber = 0;
    int showType = 0;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pdf);
        ButterKnife.bind(this);
        // Falls back to TYPE_SHOW_INIT when the extra is missing, and that type selects no asset.
        showType = getIntent().getIntExtra(ASSET_PDF_KEY, TYPE_SHOW_INIT);

        afterViews();
    }

    void afterViews() {
        // Locale code from LocaleUtils. Codes 3 and 1 select their own file sets, and every other
        // value falls to default and selects the EN-suffixed files.
        int localInt = LocaleUtils.getSystemLocale(this);
        switch (localInt) {
            default:
                // Example: locale code 5 with showType 2 lands here and picks "FlySafetyEN.pdf",
                // while showType 0 or 8 matches no case and leaves pdfFileName null.
                switch (showType) {
                    case TYPE_SHOW_GUIDE:
                        pdfFileName = "GuideEN.pdf";
                        break;
                    case TYPE_SHOW_SAFETY:
                        pdfFileName = "FlySafetyEN.pdf";
                        break;
                    case TYPE_SHOW_EMERGENCY:
                        pdfFileName = "FlightEmergencyEN.pdf";
                        break;
                    case TYPE_SHOW_CONTACT:
                        pdfFileName = "ContactUsEN.pdf";
                        break;
                    case TYPE_SHOW_POLICY:
                        pdfFileName = "PrivacyPolicyEN.pdf";
                        break;
                    case TYPE_SHOW_TASK:
                        pdfFileName = "TaskDescriptionEN.pdf";
                        break;
                    case TYPE_MUST_SEE:
                        pdfFileName = "MustSeeEN.pdf";
                        break;
                }
                break;
            case 3:
                switch (showType) {
                    case TYPE_SHOW_GUIDE:
                        pdfFileName = "GuideJA.pdf";
                        break;
                    case TYPE_SHOW_SAFETY:
                        pdfFileName = "FlySafetyJA.pdf";
                        break;
                    case TYPE_SHOW_EMERGENCY:
                        pdfFileName = "FlightEmergencyJA.pdf";
                        break;
                    case TYPE_SHOW_CONTACT:
                        pdfFileName = "ContactUsJA.pdf";
                        break;
                    case TYPE_SHOW_POLICY:
                        pdfFileName = "PrivacyPolicyJA.pdf";
                        break;
                    case TYPE_SHOW_TASK:
                        pdfFileName = "TaskDescriptionJA.pdf";
                        break;
                    case TYPE_MUST_SEE:
                        pdfFileName = "MustSeeJA.pdf";
                        break;
                }
                break;
            // This is the last case of the outer switch, so leaving it without a break ends the
            // switch the same way.
            case 1:
                switch (showType) {
                    case TYPE_SHOW_GUIDE:
                        pdfFileName = "GuideCN.pdf";
                        break;
                    case TYPE_SHOW_SAFETY:
                        pdfFileName = "FlySafetyCN.pdf";
                        break;
                    case TYPE_SHOW_EMERGENCY:
                        pdfFileName = "FlightEmergencyCN.pdf";
                        break;
                    case TYPE_SHOW_CONTACT:
                        pdfFileName = "ContactUsCN.pdf";
                        break;
                    case TYPE_SHOW_POLICY:
                        pdfFileName = "PrivacyPolicyCN.pdf";
                        break;
                    case TYPE_SHOW_TASK:
                        pdfFileName = "TaskDescriptionCN.pdf";
                        break;
                    case TYPE_MUST_SEE:
                        pdfFileName = "MustSeeCN.pdf";
                        break;
                }
        }

        // Covers type codes with no mapped file, such as 0, so the viewer is never asked to load a
        // null or empty name.
        if (pdfFileName != null && pdfFileName.length() > 0) {
            displayFromAsset(pdfFileName);
        } else {
            showShortToast("Data Error!");
        }

    }

    private void displayFromAsset(String assetFileName) {
        // Opens at pageNumber, sends page changes and load completion to this activity, renders
        // annotations and adds a scroll handle; load() starts the loading.
        pdfView.fromAsset(assetFileName)
                .defaultPage(pageNumber)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Records the page now shown, which is the value defaultPage reads in displayFromAsset.
        pageNumber = page;
    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @OnClick(R.id.iv_back)
    public void onBackClick() {
        finish();
    }
}
