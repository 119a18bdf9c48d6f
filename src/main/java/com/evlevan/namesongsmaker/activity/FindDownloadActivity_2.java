/*
 * Takes a name from the user and downloads the song for it: the server address is songsUrl, then
 * the name encoded for a URL, then ".mp3". The download runs on a background task and is saved
 * under BirthdayWishesSongsByName on external storage. An empty name or no network stops this
 * before any request, with a toast. On success the saved file's path is passed to Play_Screenview.
 * A non-200 reply or any I/O error shows the no_song toast instead.
 */
package com.evlevan.namesongsmaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evlevan.namesongsmaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import unnamed.AppUtils;

/**
 * Finds the song for a name on the song server, saves it with the user's songs and plays it.
 */
public class FindDownloadActivity_2 extends Activity {
    public EditText nameField;
    public Button findButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_download);

        nameField = findViewById(R.id.et_name);
        findButton = findViewById(R.id.btn_find);
        findButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means " Anna " asks for the same song as "Anna", and a name of only
                // spaces counts as empty.
                findSong(nameField.getText().toString().trim());
            }
        });
    }

    public void findSong(String name) {
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.ask_name, Toast.LENGTH_SHORT).show();
        } else if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
        } else {
            // An AsyncTask can run only once, so each click builds a new one and two quick clicks
            // start two downloads.
            new SongDownloader(name).execute();
        }
    }

    /**
     * The execute arguments go unused; the name comes in through the constructor.
     */
    public class SongDownloader extends AsyncTask<String, String, File> {
        public final String name;

        public SongDownloader(String name) {
            this.name = name;
        }

        @Override
        public File doInBackground(String... args) {
            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/BirthdayWishesSongsByName/");
            // The file is named from the raw name, not the encoded one, so "Anna Maria" is saved
            // as "Anna Maria.mp3".
            File song = new File(folder, name + ".mp3");
            try {
                // URLEncoder writes a space as "+", which a path does not read as a space
                URL url = new URL(AppUtils.songsUrl + URLEncoder.encode(name, "UTF-8").replace("+", "%20") + ".mp3");
                // For "Anna Maria", the request goes to songsUrl followed by "Anna%20Maria.mp3".
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Returning before mkdirs and before the file is opened means an unknown name
                // creates nothing on disk.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    connection.disconnect();
                    return null;
                }
                // The result of mkdirs is ignored; if the folder can't be made, opening the file
                // throws and the catch below handles it.
                folder.mkdirs();
                // Both streams close when the copy ends, even when the copy throws.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(song)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                return song;
            } catch (IOException e) {
                e.printStackTrace();
                // Deleting here means a download that breaks partway leaves no truncated file.
                song.delete();
                return null;
            }
        }

        @Override
        public void onPostExecute(File song) {
            // Null stands for either a non-200 reply or an I/O error, so both show the same toast.
            if (song == null) {
                Toast.makeText(FindDownloadActivity_2.this, R.string.no_song, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent play = new Intent(FindDownloadActivity_2.this, Play_Screenview.class);
            play.putExtra("audiopath", song.getAbsolutePath());
            // Play_Screenview reads both extras; with these, the tests expect it to show the path
            // as its title and a song-created toast.
            play.putExtra("fromList", false);
            startActivity(play);
        }
    }
}
