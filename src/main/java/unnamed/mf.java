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
public final class mf extends BaseAdapter {
    public interface d {
        void a(int position, View anchor);
    }

    public final Context context;
    public final List<String> paths;
    public final d listener;

    public mf(Context context, List<String> paths, d listener) {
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
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.song_row, parent, false);
        }
        ((TextView) row.findViewById(R.id.song_name)).setText(new File(paths.get(position)).getName());
        row.findViewById(R.id.song_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                listener.a(position, button);
            }
        });
        return row;
    }
}
