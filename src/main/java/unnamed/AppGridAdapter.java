/*
 * Backs a grid with one tile per AppItem, showing the app's name and its logo. Each logo is
 * fetched over HTTP on a new thread and decoded to a bitmap. The bitmap is then posted to the main
 * looper, since views may only be changed there. Tiles are reused through convertView. The logo
 * view's tag holds the URL the tile wants now, so a fetch that finishes after the tile has moved
 * to another app is dropped. The list is held by reference, and count and items are read straight
 * from it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevan.namesongsmaker.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Shows each app as a tile: its logo, fetched off the main thread, and its name.
 */
public final class AppGridAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<AppItem> apps;

    public AppGridAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is stable only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View tile = convertView;
        // A view is inflated only when none is handed back for reuse.
        if (tile == null) {
            tile = LayoutInflater.from(context).inflate(R.layout.app_tile, parent, false);
        }
        AppItem app = apps.get(position);
        ((TextView) tile.findViewById(R.id.app_name)).setText(app.getAppName());
        ImageView logo = tile.findViewById(R.id.app_logo);
        // Clearing first stops a reused tile from showing the previous app's logo while the new
        // one loads.
        logo.setImageDrawable(null);
        loadLogo(logo, app.getImgLogoUrl());
        return tile;
    }

    public void loadLogo(final ImageView logo, final String url) {
        // A recycled tile may be given another app before the fetch ends; the tag tells.
        logo.setTag(url);
        // Each getView call starts its own thread and nothing is cached, so scrolling back to a
        // tile fetches its logo again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream returns null for data it can't decode, and a failed fetch also
                    // leaves null; in both cases the tile keeps no logo.
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final Bitmap fetched = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // If a tile asked for A's logo and was then reused for B, its tag is now
                        // B's URL. When A's fetch finishes, equals fails and A's bitmap is
                        // discarded.
                        if (fetched != null && url.equals(logo.getTag())) {
                            logo.setImageBitmap(fetched);
                        }
                    }
                });
            }
        }).start();
    }
}
