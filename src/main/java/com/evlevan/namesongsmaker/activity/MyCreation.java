/*
 * Lists the saved song files in one external-storage folder and lets the user delete, open or
 * share each one from a popup menu on its row. onCreate requests a native ad when a network is
 * available, refills the static SongFiles.paths list from the folder, creates a write-settings
 * dialog, and binds a SongListAdapter over that same list. The adapter and every menu action index
 * SongFiles.paths by row position, so the list has to be refilled in place before the adapter is
 * told it changed. Sharing goes through the media scanner, so the share intent carries the Uri the
 * scanner reports for the file.
 */
package com.evlevan.namesongsmaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevan.namesongsmaker.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.List;

import unnamed.AdEventListener;
import unnamed.AdLoadRequest;
import unnamed.AppUtils;
import unnamed.NativeAdBase;
import unnamed.NativeAdContent;
import unnamed.NativeAdLoader;
import unnamed.SongFiles;
import unnamed.SongListAdapter;
import unnamed.VideoControl;
import unnamed.WriteSettingsDialog;

public class MyCreation extends Activity
{
    public static final String[] PERMISSIONS = {"android.permission.WRITE_SETTINGS"};
    /**
     * Looked up inside loadNativeAd, so it is only set when a network was available in onCreate;
     * it stays empty until an ad arrives.
     */
    public LinearLayout nativeAdContainer;
    public ImageView backButton;
    public SongListAdapter adapter;
    public ListView listView;
    public TextView titleView;
    /**
     * Path of the row last chosen for play or share, read from SongFiles.paths at the tapped
     * position.
     */
    public String selectedPath;
    /**
     * Both dialog callbacks check it for null before checking isPlaying, so they do nothing when
     * no player is set.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Builds a loader for AppUtils.nativeAdUnitId and sends one request; a loaded ad is bound into
     * a newly inflated google_native layout, which then takes the place of the container's
     * contents.
     */
    public final void loadNativeAd() {
        this.nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this, AppUtils.nativeAdUnitId);
        builder.forNativeAd(new NativeAdContent.LoadListener() {
            @Override
            public void onNativeAdLoaded(NativeAdContent nativeAd) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.google_native, null);
                populateNativeAdView(nativeAd, adView);
                // Clearing first means a later ad replaces the earlier one instead of stacking
                // under it.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(adView);
            }
        });
        // Load failures are ignored, so the container keeps whatever it held before.
        builder.withAdListener(new AdEventListener() {
            @Override
            public void onAdFailedToLoad(int i) {}
        });
        builder.build().loadAd(new AdLoadRequest.Builder().build());
    }

    /**
     * Scanning registers the file with the media store first; the chooser only opens inside the
     * scan callback, using the Uri reported for that path.
     */
    public void shareAudio(String title, String filePath) {
        MediaScannerConnection.scanFile(this, new String[]{filePath}, null,
            new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("audio/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    startActivity(Intent.createChooser(shareIntent, "share"));
                }
            });
    }

    /**
     * Maps the ad's assets onto the views of the inflated layout and passes the ad to the view
     * last, after every asset view is registered. A video ad uses the MediaView and hides the
     * image view; any other ad uses its first image and hides the MediaView.
     */
    public final void populateNativeAdView(NativeAdContent ad, UnifiedNativeAdView adView) {
        VideoControl mediaContent = ad.getVideoControl();
        mediaContent.setCallbacks(new VideoControl.Callbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        ImageView imageView = (ImageView) adView.findViewById(R.id.ad_image);

        if (mediaContent.hasVideoContent()) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAdBase.Image> images = ad.getImages();
            try {
                // With an empty image list, get(0) throws; the catch leaves the image view blank
                // and the rest of the ad is still filled in.
                imageView.setImageDrawable(images.get(0).getDrawable());
            } catch (Exception e) {}
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());

        // A missing icon is set to GONE, so it takes no space, while a missing price or store is
        // set to INVISIBLE and keeps its space, so the other views stay where they are.
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (ad.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(ad.getPrice());
        }

        if (ad.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(ad.getStore());
        }

        // This is the last step because the ad view registers clicks and impressions against the
        // asset views set above.
        adView.setNativeAd(ad);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Shows the returned request code as a short toast, then leaves the rest to the default
        // handling.
        Toast.makeText(this, "" + requestCode, Toast.LENGTH_SHORT).show();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, the same as the back arrow.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_play_audio);

        // The native ad is requested only when AppUtils.isNetworkAvailable reports a connection;
        // otherwise the container stays empty and a toast is shown.
        if (AppUtils.isNetworkAvailable(this)) {
            loadNativeAd();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
        }

        SongFiles.paths.clear();
        // The list is filled from this folder on external storage; SongFiles.paths is cleared first so a
        // second onCreate does not append duplicate entries.
        SongFiles.addFolder(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/BirthdayWishesSongsByName/"));

        // The listener is passed to the dialog's constructor. Both choices stop a playing
        // mediaPlayer. Allow also opens the system write-settings page on M and later when this
        // app cannot yet write settings.
        new WriteSettingsDialog(this, new WriteSettingsDialog.Listener() {
            @Override
            public void onAllow() {
                // Settings.System.canWrite only exists from M onward, so the check is skipped on
                // older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(MyCreation.this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    // The package: Uri opens the settings page for this app rather than the
                    // general list.
                    intent.setData(Uri.parse("package:" + MyCreation.this.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyCreation.this.startActivity(intent);
                }
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            }

            @Override
            public void onNotNow() {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            }
        });

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.my_audio));

        listView = findViewById(R.id.lsaudio);
        // The adapter receives SongFiles.paths itself. Each row's menu button reports its
        // position, and that position indexes this same list.
        adapter = new SongListAdapter(this, SongFiles.paths, new SongListAdapter.MenuButtonListener() {
            @Override
            public void onMenuButtonClick(final int position, View anchor) {
                // A new popup is built for each tap, anchored to the tapped button; position is
                // final so the item listener can still read it when an item is picked.
                PopupMenu popup = new PopupMenu(MyCreation.this, anchor);
                popup.getMenuInflater().inflate(R.menu.creation, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.delete:
                                // Deleting works by index into SongFiles.paths, so the list is cleared and
                                // rescanned before notifyDataSetChanged; without the rescan the
                                // adapter would still show the removed path and later positions
                                // would be off by one.
                                SongFiles.delete(new File(SongFiles.paths.get(position)));
                                SongFiles.paths.clear();
                                SongFiles.addFolder(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/BirthdayWishesSongsByName/"));
                                adapter.notifyDataSetChanged();
                                return true;
                            case R.id.play:
                                selectedPath = SongFiles.paths.get(position);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    try {
                                        StrictMode.class.getMethod("disableDeathOnFileUriExposure")
                                                .invoke(null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                Intent playIntent = new Intent();
                                playIntent.setAction(Intent.ACTION_VIEW);
                                playIntent.setDataAndType(Uri.fromFile(new File(selectedPath)), "audio/*");
                                playIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(playIntent);
                                return true;
                            // This item shares the chosen file through shareAudio.
                            case R.id.ringtone:
                                selectedPath = SongFiles.paths.get(position);
                                shareAudio("share", selectedPath);
                                return true;
                            // Unknown item ids return false, so the click is reported as not
                            // handled here.
                            default:
                                return false;
                        }
                    }
                });
                popup.show();
            }
        });
        listView.setAdapter(adapter);
        // The save button from the shared layout is not used on this screen.
        findViewById(R.id.save).setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
