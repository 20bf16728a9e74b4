package com.zalratec.popcollage.imagepicker;

import android.content.Context;
import android.net.Uri;
import android.text.Html;

import com.zalratec.collagemaster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos chosen in the picker, in the order of the selected strip. The picker fills it and the
 * editors read it; it lives as long as the process.
 */
public class PickerConfig {
    private static PickerConfig instance;

    private final List<Uri> selected = new ArrayList<Uri>();

    public static synchronized PickerConfig getInstance() {
        if (instance == null) {
            instance = new PickerConfig();
        }
        return instance;
    }

    public synchronized int getSelectedCount() {
        return selected.size();
    }

    /**
     * The number of photos a template must hold to take the present selection.
     */
    public int getSupportNum() {
        return getSelectedCount();
    }

    /**
     * The Uri at the given strip position, or null past the end.
     */
    public synchronized Uri getUriAt(Context context, int index) {
        if (index < 0 || index >= selected.size()) {
            return null;
        }
        return selected.get(index);
    }

    /**
     * A camera shot goes to the front, as its thumbnail does in the strip; any other photo to the end.
     */
    public synchronized void addItem(Context context, Uri uri, boolean fromCamera) {
        if (fromCamera) {
            selected.add(0, uri);
        } else {
            selected.add(uri);
        }
    }

    /** Removes the first entry equal to the Uri. */
    public synchronized void removeItem(Context context, Uri uri) {
        selected.remove(uri);
    }

    public synchronized void clearSelection(Context context) {
        selected.clear();
    }

    /**
     * The strip's caption: the hint while nothing is chosen, else how many photos are chosen.
     */
    public CharSequence getSelectedText(Context context) {
        int count = getSelectedCount();
        if (count == 0) {
            return Html.fromHtml(context.getString(R.string.collage_most_mode_init_text));
        }
        return Html.fromHtml(context.getString(R.string.collage_most_mode_text, count));
    }
}
