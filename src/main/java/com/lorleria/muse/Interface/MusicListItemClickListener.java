package com.lorleria.muse.Interface;

import android.view.View;

import com.lorleria.muse.adpater.MusicListAdapter;

/**
 * Told when a button of a music list row (preview play or record with this music) is clicked,
 * and which row's progress ring follows the playing music.
 */
public interface MusicListItemClickListener {
    void OnViewClick(View view, MusicListAdapter.MusicItemView itemView);

    /** Gives the row's playback ring and play button, when its music starts playing. */
    void OnProgress(View view, View btnview);
}
