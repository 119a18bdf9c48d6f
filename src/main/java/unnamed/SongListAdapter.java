/*
 * Backs the saved-songs list. Each row shows the last part of a path and a menu button. Clicking
 * the button passes the row's position and the button view to the listener, which MyCreation uses
 * to anchor the row's pop-up menu. The path list is held by reference, so changes made to it show
 * up the next time the list is redrawn.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevan.namesongsmaker.R;

import java.io.File;
import java.util.List;

/**
 * The saved songs' rows: the file name and a menu button.
 */
public final class SongListAdapter extends BaseAdapter {
    /**
     * Gets the row position and the clicked view, so the receiver can act on that song and place
     * UI next to the button.
     */
    public interface MenuButtonListener {
        void onMenuButtonClick(int position, View anchor);
    }

    public final Context context;
    public final List<String> paths;
    public final MenuButtonListener listener;

    public SongListAdapter(Context context, List<String> paths, MenuButtonListener listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row is reused as is, and only text and listener are set below.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.song_row, parent, false);
        }
        ((TextView) row.findViewById(R.id.song_name)).setText(new File(paths.get(position)).getName());
        // The listener is set again on every bind. Otherwise a reused row would report the
        // position it had before. For the path ".../Anna.mp3" the row shows "Anna.mp3".
        row.findViewById(R.id.song_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // position is the value this row was bound with, captured when the row was bound.
                listener.onMenuButtonClick(position, button);
            }
        });
        return row;
    }
}
