/*
 * Plays one audio file, named by the "audiopath" intent extra, in a VideoView with a play/pause
 * button, a seek bar, a share button and a native ad. onCreate reads the extras, builds the views
 * in initViews, and then gives the VideoView its path and listeners; onPrepared sets the seek
 * bar's max to the duration in milliseconds. The click listener, the completion listener and
 * ProgressUpdater share the playing and thumbnailVisible flags and one Handler. Starting playback
 * posts progressTask every 500 ms, and pausing or completion removes it. The seek bar's progress
 * doubles as the playback position, so seeking and resuming both read it.
 */
package com.evlevan.namesongsmaker.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.evlevan.namesongsmaker.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.List;

import unnamed.AdEventListener;
import unnamed.AdLoadRequest;
import unnamed.AppUtils;
import unnamed.ColorDialog;
import unnamed.NativeAdBase;
import unnamed.NativeAdContent;
import unnamed.NativeAdLoader;
import unnamed.VideoControl;

public class Play_Screenview extends Activity implements SeekBar.OnSeekBarChangeListener {
    public VideoView videoView;
    public SeekBar seekBar;
    public ImageView btnPlay;
    public ImageView screenImage;
    public ImageView btnShare;
    public ImageView btnBack;
    public TextView titleView;
    /**
     * Replaced in onCreate by the intent extra, which is null when the caller leaves that extra
     * out.
     */
    public String audioPath = "";
    /**
     * Set in onPrepared; ProgressUpdater moves the bar to this value when it finds playback
     * stopped.
     */
    public int duration = 0;
    /**
     * Created when the activity object is constructed, so posted runnables run on that thread's
     * looper and can update views.
     */
    public Handler handler = new Handler();
    /**
     * True while the still image is shown in place of the VideoView; the first play tap swaps
     * them, and completion swaps them back.
     */
    public boolean thumbnailVisible = true;
    /**
     * Taken from the "fromList" extra; when it is false, onCreate shows a song-created toast.
     */
    public boolean fromList = false;
    /**
     * Holds the toggle's own idea of the play state. The click listener sets it, and completion
     * clears it; the VideoView is not asked.
     */
    public boolean playing = false;
    public LinearLayout nativeAdContainer;

    /**
     * ControlsHider only cancels pending posts of this same task.
     */
    public Runnable hideControlsTask = new ControlsHider();
    public Runnable progressTask = new ProgressUpdater();

    /**
     * Same scan-then-share order as the list screen: the chooser opens only in the scan callback,
     * with the scanner's Uri for the path.
     */
    public void shareAudio(String audioName, String filePath) {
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
     * Fills the ad layout in the same way as the list screen: video or first image, then the text
     * assets, then GONE for a missing icon and INVISIBLE for a missing price or store, and the ad
     * itself last.
     */
    public final void populateNativeAdView(NativeAdContent nativeAd, UnifiedNativeAdView adView) {
        VideoControl videoController = nativeAd.getVideoControl();
        videoController.setCallbacks(new VideoControl.Callbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        ImageView imageView = (ImageView) adView.findViewById(R.id.ad_image);

        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAdBase.Image> imageList = nativeAd.getImages();
            try {
                // An empty image list throws here; the catch leaves the image blank and the other
                // assets are still set.
                imageView.setImageDrawable(imageList.get(0).getDrawable());
            } catch (Exception e) {
            }
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * Looks up the views and wires up back, play/pause and share. The title shows the full file
     * path when the file exists and is blank otherwise. onCreate assigns audioPath before calling
     * this, because the File is built from it here.
     */
    public final void initViews() {
        videoView = findViewById(R.id.vvScreen);
        screenImage = findViewById(R.id.ivScreen);

        final File videoFile = new File(audioPath);
        ImageView shareAudioButton = findViewById(R.id.btn_Share_ViewAudio);
        btnBack = findViewById(R.id.btn_Back_ViewVideo);
        btnBack.setOnClickListener(new BackClickListener());

        seekBar = findViewById(R.id.sbVideo);
        seekBar.setOnSeekBarChangeListener(this);

        btnPlay = findViewById(R.id.btn_PlayVideo_ViewVideo);
        btnPlay.setOnClickListener(new PlayPauseClickListener());

        titleView = findViewById(R.id.tvVideoTitle);
        btnShare = findViewById(R.id.img_share);

        if (videoFile.exists()) {
            titleView.setText(videoFile.toString());
        } else {
            titleView.setText("");
        }

        // The listener captures videoFile, so sharing uses the path as it was when the views were
        // built.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareAudio("share", videoFile.getAbsolutePath());
            }
        });
    }

    /**
     * Empty hook, called just before each play start.
     */
    public final void onPlayStart() {
    }

    @Override
    @SuppressLint({"NewApi", "DefaultLocale"})
    @TargetApi(9)
    public void onBackPressed() {
        // Returns RESULT_OK to a caller that started this screen for a result.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Sends one native-ad request; a loaded ad is inflated, filled, and replaces the container's
     * contents, and load failures are ignored.
     */
    public final void loadNativeAd() {
        nativeAdContainer = findViewById(R.id.native_ad_container);
        NativeAdLoader.Builder adLoaderBuilder = new NativeAdLoader.Builder(this, AppUtils.nativeAdUnitId);
        adLoaderBuilder.forNativeAd(new NativeAdContent.LoadListener() {
            @Override
            public void onNativeAdLoaded(NativeAdContent nativeAd) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView)
                        getLayoutInflater().inflate(R.layout.google_native, null);
                populateNativeAdView(nativeAd, adView);
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(adView);
            }
        });

        adLoaderBuilder.withAdListener(new AdEventListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }
        });

        adLoaderBuilder.build().loadAd(new AdLoadRequest.Builder().build());
    }

    public final void showDialog() {
        ColorDialog.Builder dialog = new ColorDialog.Builder(this);
        // The dialog is configured through its builder before create() makes it; the chosen colour is
        // ignored by ColorDialogListener.
        dialog.setCornerRadius(3.0F);
        dialog.setColor(R.color.colorPrimary);
        dialog.setListener(new ColorDialogListener());
        // The dialog opens over the player each time the screen is created.
        dialog.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen awake during playback; onDestroy clears
        // the same flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play__screenview);

        if (AppUtils.isNetworkAvailable(this)) {
            loadNativeAd();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection Available", Toast.LENGTH_SHORT).show();
        }

        Intent intent = getIntent();
        // Callers must use these exact keys, "audiopath" and "fromList", for the path and the
        // flag.
        audioPath = intent.getStringExtra("audiopath");
        fromList = intent.getBooleanExtra("fromList", false);

        if (!fromList) {
            Toast.makeText(getApplicationContext(), "Your song has been created\nCheck your application folder", Toast.LENGTH_SHORT).show();
        }

        // Must run before the lines below, because it assigns the videoView and seekBar those
        // lines use.
        initViews();
        showDialog();
        // The screen starts in thumbnail mode, with the image shown until the first play tap.
        thumbnailVisible = true;
        videoView.setVideoPath(audioPath);
        // Starting at 0 makes the first play tap seek to the beginning.
        seekBar.setProgress(0);
        videoView.setOnErrorListener(new VideoErrorListener());
        videoView.setOnPreparedListener(new VideoPreparedListener());
        videoView.setOnCompletionListener(new PlaybackCompletionListener());
    }

    @Override
    @SuppressLint("NewApi")
    public void onDestroy() {
        // Clears the keep-screen-on flag that onCreate added.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Only a video still playing when the screen is destroyed is suspended, which releases its
        // player.
        if (videoView.isPlaying()) {
            videoView.suspend();
            videoView.destroyDrawingCache();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The bar's max is the duration in milliseconds, so its progress can go straight to
        // seekTo; for example, releasing at 30000 on a 60000 bar seeks to 0:30. Seeking happens
        // only on release, since onProgressChanged is empty.
        videoView.seekTo(seekBar.getProgress());
    }

    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }

    public class ColorDialogListener implements ColorDialog.Builder.Listener {
        @Override
        public void onColorChosen(String hexColor) {
        }
    }

    public class ControlsHider implements Runnable {
        @Override
        public void run() {
            // Cancels any pending posts of itself and changes no views.
            handler.removeCallbacks(hideControlsTask);
        }
    }

    public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Puts everything back in the stopped state: play icon, bar at 0, updates cancelled,
            // thumbnail shown. The next tap then starts from the beginning.
            btnPlay.setBackgroundResource(R.drawable.video_play);
            seekBar.setProgress(0);
            handler.removeCallbacks(progressTask);
            playing = false;
            screenImage.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            thumbnailVisible = true;
        }
    }

    public class PlayPauseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Only the first tap after a thumbnail state swaps the image for the VideoView.
            if (thumbnailVisible) {
                screenImage.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                thumbnailVisible = false;
            }
            if (playing) {
                videoView.pause();
                handler.removeCallbacks(progressTask);
                btnPlay.setBackgroundResource(R.drawable.video_play);
                playing = false;
            } else {
                onPlayStart();
                // Resumes from the bar's position, so a drag made while paused moves the start
                // point; after completion the bar reads 0.
                videoView.seekTo(seekBar.getProgress());
                videoView.start();
                // The first bar update comes 500 ms after start; ProgressUpdater then schedules
                // the following ones.
                handler.postDelayed(progressTask, 500L);
                btnPlay.setBackgroundResource(R.drawable.video_pause);
                playing = true;
            }
        }
    }

    public class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            // While the video plays, copies the current position into the bar and reposts itself
            // every 500 ms; for example, at 12.3 s the bar reads 12300. When the video is not
            // playing, it moves the bar to duration and stops rescheduling.
            if (videoView.isPlaying()) {
                seekBar.setProgress(videoView.getCurrentPosition());
                handler.postDelayed(progressTask, 500L);
            } else {
                seekBar.setProgress(duration);
                handler.removeCallbacks(progressTask);
            }
        }
    }

    public class VideoErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int i, int extra) {
            // Returning true marks the error as handled, so the VideoView neither shows its own
            // error dialog nor calls the completion listener.
            Toast.makeText(getApplicationContext(), "Video Player Not Supproting", Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // The duration in milliseconds becomes the bar's max, so bar progress and playback
            // position use one scale.
            duration = videoView.getDuration();
            seekBar.setMax(duration);
        }
    }
}
