/*
 * Shows the app list saved under StartPage.exitListKey as a grid and asks the user whether to
 * leave. Tapping a tile opens that app's link with an ACTION_VIEW intent. Yes closes this activity
 * and every activity below it in the task that shares its affinity. No closes only this screen, so
 * the user returns to where Back was pressed. The list is read once, in onCreate.
 */
package com.evlevan.namesongsmaker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evlevan.namesongsmaker.activity.StartPage;

import java.util.ArrayList;

import unnamed.AppGridAdapter;
import unnamed.AppItem;

/**
 * Opened by Back on StartPage: shows the full saved app list and asks whether to exit.
 */
public class Exit_Activity extends Activity {
    public GridView gridView;
    public ArrayList<AppItem> apps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit);

        gridView = findViewById(R.id.exit_grid);
        apps = StartPage.loadAppList(this, StartPage.exitListKey);
        // A null list leaves the grid with no adapter, so it shows nothing and no tile can be
        // tapped.
        if (apps != null) {
            gridView.setAdapter(new AppGridAdapter(this, apps));
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter shows, so the tapped tile and the
                // opened link always match.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getAppLink())));
            }
        });

        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and the ones beneath it in the task, which
                // ends the app's visible screens.
                finishAffinity();
            }
        });
        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
