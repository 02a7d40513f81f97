/*
 * Shows a report screen for one ARPMEntry handed over as a serializable extra: impression, eCPM
 * and revenue figures, their change percentages and a date range. onCreate reads the entry from
 * saved state when the activity is recreated and from the launching intent otherwise. bindLayout
 * then caches the views and initLayout fills them; initLayout must run second because it uses the
 * cached fields. Admin entries also show mediation, inventory and publisher labels mapped from
 * short codes and let the zone id be copied, while other entries hide those rows. Closing finishes
 * with the same fade transition that open() uses.
 */
package com.prilatec.sdk.arpm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.syvinor.applock.R;
import com.prilatec.sdk.arpm.adapter.MyAdapterRecyclerView;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.arpm.model.Item;

import java.util.Map;

public class ARPMActivity extends Activity {

    private Context mContext;
    /**
     * Key for the extra and for the saved state under which the entry travels; open(), onCreate
     * and onSaveInstanceState must all use the same key.
     */
    private static final String LABELKEY = "mEntry";

    private ARPMEntry mEntry;

    private RecyclerView mRecyclerView;
    private MyAdapterRecyclerView myAdapterRecyclerView;
    private ItemTouchHelper touchHelper;
    private Map<String, Item> mItemMap;
    /**
     * The entry's area index, copied to the clipboard from the zone id row in admin mode.
     */
    private String ZONE_ID;
    private String MANAGER = "ANDROID_ARPM";

    TextView ecpmValue;
    ImageView adopIconView;
    LinearLayout ecpmLayout;
    TextView ecpmPercent;
    TextView ecpmRevInfoText;
    TextView revValue;
    LinearLayout revLayout;
    TextView revPercent;
    TextView tv_date_value;
    TextView impValue;
    LinearLayout impLayout;
    TextView impPercent;

    TextView mediationTypeText;
    TextView mediationTypeDesc;
    View inventoryNameLayout;
    TextView inventoryNameText;
    TextView inventoryNameDesc;
    TextView inventoryTypeText;
    TextView inventoryTypeDesc;
    TextView publisherTypeText;
    TextView publisherTypeDesc;
    TextView inventoryZoneIdText;
    View inventoryZoneIdDesc;

    View mediationOrderLayout;
    View closeButton;
    View adminVertical;

    /**
     * NEW_TASK lets the launch start from a non-Activity context; the fade is applied through
     * prevActivity because that context need not be an Activity.
     */
    public static void open(Context mActivity, Activity prevActivity, ARPMEntry mEntry) {
        Intent intent = new Intent(mActivity, ARPMActivity.class);
        intent.putExtra(LABELKEY, mEntry);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
        prevActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    /**
     * Same as the other overload, but the context is cast to Activity for the transition, so it
     * must be one or a ClassCastException follows the launch.
     */
    public static void open(Context mActivity, ARPMEntry mEntry) {
        Intent intent = new Intent(mActivity, ARPMActivity.class);
        intent.putExtra(LABELKEY, mEntry);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
        ((Activity)mActivity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Must run before initLayout, which dereferences these fields; the ids come from the
     * activity_arpm layout set in onCreate.
     */
    private void bindLayout() {
        adopIconView = findViewById(R.id.adopIconView);
        impPercent = findViewById(R.id.impPercent);
        impValue = findViewById(R.id.impValue);
        impLayout = findViewById(R.id.impLayout);

        ecpmPercent = findViewById(R.id.ecpmPercent);
        ecpmValue = findViewById(R.id.ecpmValue);
        ecpmLayout = findViewById(R.id.ecpmLayout);

        revPercent = findViewById(R.id.revPercent);
        revValue = findViewById(R.id.revValue);
        revLayout = findViewById(R.id.revLayout);

        tv_date_value = findViewById(R.id.tv_date_value);

        mediationTypeText = findViewById(R.id.mediationTypeText);
        mediationTypeDesc = findViewById(R.id.mediationTypeDesc);

        inventoryNameText = findViewById(R.id.inventoryNameText);
        inventoryNameDesc = findViewById(R.id.inventoryNameDesc);
        inventoryNameLayout = findViewById(R.id.inventoryNameLayout);

        inventoryTypeText = findViewById(R.id.inventoryTypeText);
        inventoryTypeDesc = findViewById(R.id.inventoryTypeDesc);

        publisherTypeText = findViewById(R.id.publisherTypeText);
        publisherTypeDesc = findViewById(R.id.publisherTypeDesc);

        inventoryZoneIdText = findViewById(R.id.zoneIdText);
        inventoryZoneIdDesc = findViewById(R.id.zoneIdDesc);

        adminVertical = (View) findViewById(R.id.adminVertical);

        closeButton = (View) findViewById(R.id.adopARPMCloseBtn);

    }

    private void initLayout() {
        mItemMap = mEntry.getItemMap();
        LinearLayout layout;

        // The icon opens an external page through an ACTION_VIEW intent.
        adopIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://insight.example/label"));
                startActivity(intent);
            }
        });

        layout = findViewById(R.id.zoneIdLayout);
        // SRC_ATOP recolors each background only where it is opaque, so the drawable's shape stays
        // and only its color changes; each background must be non-null.
        layout.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#563888"), PorterDuff.Mode.SRC_ATOP));
        impLayout.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#875fc0"), PorterDuff.Mode.SRC_ATOP));
        ecpmLayout.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#7acabd"), PorterDuff.Mode.SRC_ATOP));
        revLayout.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#eb4985"), PorterDuff.Mode.SRC_ATOP));

        TextView tv_desc_1_1 = findViewById(R.id.tv_desc_1_1);
        TextView tv_desc_1_2 = findViewById(R.id.tv_desc_1_2);

        tv_desc_1_1.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#5672c5"), PorterDuff.Mode.SRC_ATOP));
        tv_desc_1_2.getBackground().setColorFilter(new PorterDuffColorFilter(Color.parseColor("#5672c5"), PorterDuff.Mode.SRC_ATOP));

        mEntry.getRegion();
        String totalEcpm = "-";
        // With a null or empty total, the text view keeps its layout default. Otherwise only the
        // part from the currency sign to the end is kept. The sign must not be the first character
        // (indexOf > 0), so a leading sign or no sign yields "-"; e.g. "ab$1.5" gives "$1.5".
        if (mEntry.getTotalEcpm() != null && mEntry.getTotalEcpm().length() > 0) {
            totalEcpm = mEntry.getTotalEcpm();
            if (totalEcpm.indexOf("$") > 0) {
                totalEcpm = totalEcpm.substring(totalEcpm.indexOf("$"), totalEcpm.length());
            } else if (totalEcpm.indexOf("₩") > 0) {
                totalEcpm = totalEcpm.substring(totalEcpm.indexOf("₩"), totalEcpm.length());
            } else {
                totalEcpm = "-";
            }
            tv_desc_1_1.setText(totalEcpm);
        }

        String totalRev = "-";
        String cur = "-";
        TextView tv_desc_1_2date = findViewById(R.id.tv_desc_1_2_date);

        // Revenue is split at the sign: the sign and what follows go to tv_desc_1_2, and the text
        // before it, minus its last character, goes to the date view. E.g. "1,234 $" has the sign
        // at index 6, so cur is "$" and totalRev is "1,234".
        if (mEntry.getTotalRev() != null && mEntry.getTotalRev().length() > 0) {
            totalRev = mEntry.getTotalRev();
            if (totalRev.indexOf("$") > 0) {
                cur = totalRev.substring(totalRev.indexOf("$"), totalRev.length());
                totalRev = totalRev.substring(0, totalRev.indexOf("$") - 1);
            } else if (totalRev.indexOf("₩") > 0) {
                cur = totalRev.substring(totalRev.indexOf("₩"), totalRev.length());
                totalRev = totalRev.substring(0, totalRev.indexOf("₩") - 1);
            } else {
                totalRev = "-";
                cur = "-";
            }
            tv_desc_1_2date.setText(totalRev);
            tv_desc_1_2.setText(cur);
        }

        ImageView iv_arrow_1 = (ImageView) findViewById(R.id.iv_arrow_1);
        ImageView iv_arrow_2 = (ImageView) findViewById(R.id.iv_arrow_2);
        ImageView iv_arrow_3 = (ImageView) findViewById(R.id.iv_arrow_3);

        // In the numeric branch, getImp and getImpValue must be integer strings or parseInt throws
        // NumberFormatException. Zero hides the arrow, a positive change prefixes "+" (after the
        // == 0 case the >= 0 branch only sees positives), and a negative one swaps in the down
        // arrow. E.g. change 5 with value 1234567 shows "+1,234,567".
        impPercent.setText(mEntry.getImp( ) + "%");
        String impValueWithComma = "";
        String impSymbol = "";
        if(mEntry.getImp() != null && !mEntry.getImp().equals("-")) {
            int intImpValue = Integer.parseInt(mEntry.getImp());
            if (intImpValue == 0) {
                iv_arrow_1.setVisibility(View.GONE);
            } else if (intImpValue >= 0) {
                impSymbol = "+";
            } else {
                iv_arrow_1.setImageResource(R.drawable.icon_arrow_down);
            }
            impValueWithComma = String.format("%,d", Integer.parseInt(mEntry.getImpValue()));
            impValue.setText(impSymbol + impValueWithComma);
        }else{
            impValue.setText(mEntry.getImpValue());
            iv_arrow_1.setVisibility(View.GONE);
        }


        ecpmPercent.setText(mEntry.getEcpm( ) + "%");
        String ecpmValueWithComma = "";
        String ecpmSymbol = "";
        // Same rules as for impressions, but here the value is parsed before the percentage, so a
        // bad value string throws first.
        if(mEntry.getEcpm() != null && !mEntry.getEcpm().equals("-")){
            ecpmValueWithComma = String.format("%,d", Integer.parseInt(mEntry.getEcpmValue()));
            int intEcpmValue = Integer.parseInt(mEntry.getEcpm());
            if (intEcpmValue == 0) {
                iv_arrow_2.setVisibility(View.GONE);
            } else if (intEcpmValue >= 0) {
                ecpmSymbol = "+";
            } else {
                iv_arrow_2.setImageResource(R.drawable.icon_arrow_down);
            }
            ecpmValue.setText(ecpmSymbol + ecpmValueWithComma);
        }else{
            ecpmValue.setText(mEntry.getEcpmValue());
            iv_arrow_2.setVisibility(View.GONE);
        }

        revPercent.setText(mEntry.getRev() + "%");
        String revValueWithComma = "";
        String revSymbol = "";
        // Same pattern for revenue, using the third arrow.
        if(mEntry.getRev() != null && !mEntry.getRev().equals("-")){
            revValueWithComma = String.format("%,d", Integer.parseInt(mEntry.getRevValue()));
            int intRevValue = Integer.parseInt(mEntry.getRev());
            if (intRevValue == 0) {
                iv_arrow_3.setVisibility(View.GONE);
            } else if (intRevValue >= 0) {
                revSymbol = "+";
            } else {
                iv_arrow_3.setImageResource(R.drawable.icon_arrow_down);
            }
            revValue.setText(revSymbol + revValueWithComma);
        }else{
            revValue.setText(mEntry.getRevValue());
            iv_arrow_3.setVisibility(View.GONE);
        }


        // Tapping the date row opens a dialog whose message fills the title_arpm_sub format with
        // the entry's pd and nd values; the OK button only dismisses it.
        findViewById(R.id.layout_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                alertDialog.setTitle(getString(R.string.title_arpm_alert_title));
                alertDialog.setMessage(String.format(getString(R.string.title_arpm_sub), mEntry.getPd(), mEntry.getNd()));
                alertDialog.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                alertDialog.show();
            }
        });
        // Keeps the text from two characters after the first '~' to the end; e.g. "a ~ b" gives
        // "b". Without a '~', indexOf returns -1 and only the first character is dropped.
        String ndDateString = mEntry.getNd();
        if (ndDateString != null && ndDateString.length() > 0) {
            ndDateString = ndDateString.substring(ndDateString.indexOf('~') + 2, ndDateString.length());
            tv_date_value.setText(ndDateString + " 기준");
        } else {
            tv_date_value.setText("-");
        }

        // adminVertical
        if (mEntry.isAdmin()) {
            // Mediation Type
            mediationTypeDesc.setText(getMediationType(mEntry.getOpType()));

            // Inventory Name, Area Name Desc
            String areaName = mEntry.getAreaNm();
            // A name needs at least two characters to replace the layout default.
            if (areaName != null && areaName.length() > 1) {
                inventoryNameDesc.setText(areaName);
            }

            // Inventory Type, Type Desc
            inventoryTypeDesc.setText(getInventoryType(mEntry.getType()));

            // Publisher Type, ciTier Desc
            publisherTypeDesc.setText(getPublilsherType(mEntry.getCiTier()));

            // Zone ID
            inventoryZoneIdDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies ZONE_ID, the entry's area index, as plain text labeled zoneId, and
                    // confirms with a short toast.
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("zoneId", ZONE_ID);
                    clipboardManager.setPrimaryClip(clip);

                    Toast.makeText( ARPMActivity.this, "Zone Id Copy Complete." , Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Non-admin entries hide every admin-only row as well as the vertical admin container.
            mediationTypeText.setVisibility(View.GONE);
            mediationTypeDesc.setVisibility(View.GONE);
            inventoryNameLayout.setVisibility(View.GONE);
            inventoryTypeText.setVisibility(View.GONE);
            inventoryTypeDesc.setVisibility(View.GONE);
            publisherTypeText.setVisibility(View.GONE);
            publisherTypeDesc.setVisibility(View.GONE);
            inventoryZoneIdText.setVisibility(View.GONE);
            inventoryZoneIdDesc.setVisibility(View.GONE);

            adminVertical.setVisibility(View.GONE);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Maps the inventory code W, AW, NW or NAW to its label and anything else to "none"; a null
     * code throws NullPointerException, as any switch on a null String does.
     */
    public String getInventoryType(String type) {
        String inventoryText = "none";
        switch (type) {
            case "W": {
                inventoryText = "Waterfall";
                break;
            }
            case "AW": {
                inventoryText = "Ad Weight";
                break;
            }
            case "NW": {
                inventoryText = "Ad Weight (NoFrame)";
                break;
            }
            case "NAW": {
                inventoryText = "Waterfall (NoFrame)";
                break;
            }
        }
        return inventoryText;
    }

    /**
     * Maps M or A to its label, or anything else to "none"; a null code throws in the switch, as
     * above.
     */
    public String getMediationType(String type) {
        String mediationText = "none";
        switch (type) {
            case "M": {
                mediationText = "Manual";
                break;
            }
            case "A": {
                mediationText = "Automated";
                break;
            }
        }
        return mediationText;
    }

    /**
     * Maps D or S to its label, or anything else to "none"; a null code throws in the switch.
     */
    public String getPublilsherType(String type) {
        String publisherText = "none";
        switch (type) {
            case "D": {
                publisherText = "Direct";
                break;
            }
            case "S": {
                publisherText = "Syndication";
                break;
            }
        }
        return publisherText;
    }

    //종료시점
    @Override
    public void onBackPressed() {
        // Also reached from the close button; it uses the same fade pair as open(), so entering
        // and leaving look alike.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        setContentView(R.layout.activity_arpm);

        // A recreated activity reads the entry saved by onSaveInstanceState rather than the
        // intent.
        if (savedInstanceState == null) {
            mEntry = (ARPMEntry) getIntent().getSerializableExtra(LABELKEY);
        } else {
            mEntry = (ARPMEntry) savedInstanceState.getSerializable(LABELKEY);
        }

        // Without an entry the screen cannot be filled, so it shows a toast and finishes before
        // any view is bound.
        if (mEntry == null) {
            Toast.makeText(mContext, "entry load failed", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ZONE_ID = mEntry.getAreaIdx();
        MANAGER = mEntry.getAdId();
        bindLayout();
        initLayout();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the entry so that recreation rebuilds the same report through onCreate's
        // saved-state branch.
        outState.putSerializable(LABELKEY, mEntry);
    }
}
