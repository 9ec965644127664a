/*
 * Shows one app's name, company and icon from an AppEntity passed in the launching Intent, and
 * keeps its package so inStall can hand it to Util.openApp. onCreate must run first, since inStall
 * reads the package it stores.
 */
package collections.droidstore.apps;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import collections.droidstore.apps.ad.Util;

public class DetailsActivity extends AppCompatActivity {

    private ImageView mIcon;
    private TextView mName, mCompany;
    private String mPkg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        mIcon = findViewById(R.id.icon);
        mName = findViewById(R.id.name);
        mCompany = findViewById(R.id.company);

        Intent intent = getIntent();
        // Without an Intent nothing is filled and mPkg stays null, so inStall does nothing.
        if (intent != null) {
            // The entity sits two levels deep: a Bundle extra named "data" holding a Serializable
            // under "app".
            Bundle extras = intent.getBundleExtra("data");
            AppEntity entity = (AppEntity) extras.getSerializable("app");
            mName.setText(entity.getName());
            mCompany.setText(entity.getCompany());
            Bitmap icon = Util.getBitmap(this, entity.getIcon());
            mIcon.setImageBitmap(icon);
            mPkg = entity.getPkg();
        }
    }

    /**
     * Does nothing while mPkg is null or not accepted by Util.isNotEmpty.
     */
    public void inStall(View view) {
        if (Util.isNotEmpty(mPkg)) {
            Util.openApp(this, mPkg);
        }
    }
}
