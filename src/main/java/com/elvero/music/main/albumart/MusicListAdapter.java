/*
 * Abstract list adapter for music rows, each showing album, title and artist beside album art in a
 * CD case, with a checkbox that marks the item. Rows are recycled through a MusicViewHolder kept
 * in the row's tag: getView builds the holder once per inflated row and rebinds on every call.
 * Checkbox taps go to a SelectionChangeListener that flips the item's flag and calls the
 * subclass's onSelectionChanged, and failed art loads go to DefaultAlbumArtCallback. The adapter
 * works on the caller's list itself, so edits made through getItems show on the next refresh.
 */
package com.elvero.music.main.albumart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvero.music.R;
import com.elvero.music.bean.MusicItem;
import com.elvero.music.imageloader.ImageLoader;

import java.util.ArrayList;

public abstract class MusicListAdapter extends BaseAdapter {

    public static final String TAG = MusicListAdapter.class.getSimpleName();

    int layoutResId;
    LayoutInflater inflater;
    Context context;
    ArrayList items;
    private ImageLoader imageLoader;
    /**
     * Rows at any other position have their animations cleared when bound; it starts at 0.
     */
    private int selectedPosition = 0;

    public MusicListAdapter(Context context, int layoutResId, ArrayList itemsToDisplay) {
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResId = layoutResId;
        this.items = itemsToDisplay;
        this.imageLoader = new ImageLoader(this.context);
        this.imageLoader.setCallback(new DefaultAlbumArtCallback(this));
    }

    /**
     * Runs once per inflated row; the checkbox listener attached here is reused for every item the
     * row later shows.
     */
    private void initViews(MusicViewHolder viewHolder, View row, int position) {
        viewHolder.albumName = (TextView)row.findViewById(R.id.forMusiclist_album_TextView);
        viewHolder.title = (TextView)row.findViewById(R.id.forMusiclist_title_TextView);
        viewHolder.artist = (TextView)row.findViewById(R.id.forMusiclist_artist_TextView);
        viewHolder.albumArt = (ImageView)row.findViewById(R.id.forMusiclist_albumArt_ImageView);
        viewHolder.cdCase = (ImageView)row.findViewById(R.id.forMusiclist_cdCase_ImageView);
        this.initCheckBox(viewHolder, row, position);
    }

    private void bindItem(MusicViewHolder viewHolder, MusicItem item, int position) {
        viewHolder.albumName.setText(item.getAlbum());
        viewHolder.title.setText(item.getTitle());
        viewHolder.artist.setText(item.getArtist());

        // The blank art and plain case are reset first, so a recycled row does not keep the
        // previous item's images until the loader supplies new art.
        viewHolder.albumArt.setImageResource(R.drawable.cd_list_blank);
        viewHolder.cdCase.setImageResource(R.drawable.cd_list);
        // DefaultAlbumArtCallback reads this tag to reach the case view when a load fails.
        viewHolder.albumArt.setTag(viewHolder.cdCase);
        // new Integer parses the album id string; a non-numeric id throws NumberFormatException.
        this.imageLoader.loadImage(new Integer(item.getAlbumId()), TAG, viewHolder.albumArt);

        this.updateCheckBox(viewHolder, item, position);

        // A recycled row can still carry an animation from its earlier item, so the animation is
        // cleared unless this is the selected position.
        if (this.selectedPosition != position) {
            viewHolder.albumArt.clearAnimation();
            viewHolder.cdCase.clearAnimation();
        }
    }

    @SuppressLint("UseValueOf")
    private void initCheckBox(MusicViewHolder viewHolder, View row, int position) {
        viewHolder.checkBox = (CheckBox)row.findViewById(R.id.forMusiclist_checkbox);
        viewHolder.checkBox.setOnCheckedChangeListener(new SelectionChangeListener(this));
    }

    private void updateCheckBox(MusicViewHolder viewHolder, MusicItem item, int position) {
        // The position tag is refreshed on every bind because the shared SelectionChangeListener
        // reads it to find the item.
        viewHolder.checkBox.setTag(new Integer(position));

        // The button drawable follows the item's own checked flag rather than the CheckBox's
        // state.
        if (item.isChecked()) {
            viewHolder.checkBox.setButtonDrawable(R.drawable.btn_list_check_press);
        } else {
            viewHolder.checkBox.setButtonDrawable(R.drawable.btn_list_check_normal);
        }
    }

    /**
     * Called after a checkbox tap with the row position and the item's new checked flag.
     */
    public abstract void onSelectionChanged(int position, boolean isChecked);

    public ArrayList getItems() {
        return this.items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MusicViewHolder viewHolder = null;

        // A null convertView means a fresh row: inflate it, find its views once and keep the
        // holder in its tag. Otherwise the stored holder is reused.
        if (convertView == null) {
            viewHolder = new MusicViewHolder();
            convertView = this.inflater.inflate(this.layoutResId, null);
            this.initViews(viewHolder, convertView, position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MusicViewHolder)convertView.getTag();
        }

        MusicItem currentItem = (MusicItem)this.items.get(position);

        this.bindItem(viewHolder, currentItem, position);

        return convertView;
    }
}
