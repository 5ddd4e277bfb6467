/*
 * Abstract adapter for a tree of folders and audio files, where each row's icon is indented by its
 * entry's level and each row carries a selection checkbox. getView recycles rows through a
 * ListRowHolder kept in the row's tag. bindRow resets every per-row property: it picks folder or
 * file binding, then sets the indentation and the checkbox state. File rows start an album art
 * load into the icon view, while folder rows show a folder picture and hide the CD frame. Checkbox
 * taps go to an ItemCheckChangeListener, and subclasses react through onSelectionChanged.
 */
package com.elvero.music.makelist;

import android.content.Context;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvero.music.R;
import com.elvero.music.imageloader.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public abstract class FileListAdapter extends BaseAdapter {

    public static final String TAG = FileListAdapter.class.getSimpleName();

    ArrayList items;
    AudioManager audioManager;
    Context context;
    private int layoutResId;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public FileListAdapter(Context context, int layoutResId, ArrayList itemsToDisplay) {
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResId = layoutResId;
        this.items = itemsToDisplay;
        this.audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        this.imageLoader = new ImageLoader(this.context);
        this.imageLoader.setCallback(new AdapterAlbumArtFallback(this));
    }

    /**
     * The left margin grows linearly with depth, and a level 0 entry gets none. The dimension is
     * truncated to whole pixels before multiplying, so 24.6px at level 3 gives 24 * 3 = 72, not
     * 73.
     */
    private void setIndent(ListRowHolder viewHolder, int level) {
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams)viewHolder.icon.getLayoutParams();
        iconParams.leftMargin = ((int)this.context.getResources().getDimension(R.dimen.forMakeList01_folder1Depth) * level);
        viewHolder.icon.setLayoutParams(iconParams);
    }

    /**
     * Called once per inflated row; that single listener then serves every entry the row goes on
     * to show.
     */
    private void initCheckBox(ListRowHolder viewHolder, View row, int position) {
        viewHolder.checkBox = (CheckBox)row.findViewById(R.id.forMakelist01_checkbox);
        viewHolder.checkBox.setOnCheckedChangeListener(new ItemCheckChangeListener(this));
    }

    private void bindFolder(ListRowHolder viewHolder, ListEntry item) {
        viewHolder.titleText.setText(item.getTitle());

        // Only entries with mode 250 show their parent directory. All other folders
        // get an empty second line, so recycled rows are cleared.
        if (item.getMode() == 250) {
            viewHolder.artistText.setText(new File(item.getPath()).getParent());
        } else {
            viewHolder.artistText.setText("");
        }

        viewHolder.icon.setTag(Boolean.valueOf(item.isFolder()));
        viewHolder.icon.setImageResource(R.drawable.folder);
        // Folder rows hide the CD frame view, and bindFile makes it visible again.
        viewHolder.cdFrame.setVisibility(View.GONE);
    }

    private void bindRow(ListRowHolder viewHolder, ListEntry item, int position) {
        // Both branches set the title, the second line, the icon and the frame visibility, so a
        // recycled row never keeps the previous entry's look.
        if (item.isFolder()) {
            this.bindFolder(viewHolder, item);
        } else {
            this.bindFile(viewHolder, item);
        }

        // Indentation and checkbox state are applied to folders and files alike.
        this.setIndent(viewHolder, item.getLevel());
        this.updateCheckBox(viewHolder, item, position);
    }

    /**
     * The loader draws into icon.
     */
    private void initViews(ListRowHolder viewHolder, View row, int position) {
        viewHolder.cdFrame = (ImageView) row.findViewById(R.id.forMakelist01_cdFrame_ImageView);
        viewHolder.titleText = (TextView) row.findViewById(R.id.forMakelist01_title_TextView);
        viewHolder.artistText = (TextView) row.findViewById(R.id.forMakelist01_content_TextView);
        viewHolder.icon = (ImageView) row.findViewById(R.id.forMakelist01_icon_ImageView);

        this.initCheckBox(viewHolder, row, position);
    }


    private void bindFile(ListRowHolder entryView, ListEntry item) {
        entryView.titleText.setText(item.getTitle());
        // File rows show the full path on the second line.
        entryView.artistText.setText(item.getPath());

        entryView.icon.setTag(Boolean.valueOf(item.isFolder()));
        // Blank art is set first, so a recycled row does not show the previous entry's art.
        entryView.icon.setImageResource(R.drawable.cd_list_blank);

        entryView.cdFrame.setVisibility(View.VISIBLE);
        entryView.cdFrame.setImageResource(R.drawable.cd_list);
        // This replaces the Boolean tag set just above, so on file rows icon's tag ends up as
        // the cdFrame view.
        entryView.icon.setTag(entryView.cdFrame);

        this.imageLoader.loadImage(new Integer(item.getAlbumId()), TAG, entryView.icon);
    }

    private void updateCheckBox(ListRowHolder viewHolder, ListEntry item, int position) {
        // Refreshed on every bind because a recycled row may now show another position.
        viewHolder.checkBox.setTag(Integer.valueOf(position));

        // The checkbox is hidden for entries with mode 254. Visibility is set both
        // ways because rows are recycled.
        if (item.getMode() == 254) {
            viewHolder.checkBox.setVisibility(View.GONE);
        } else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }

        // The drawable tracks the entry's selected flag, not the CheckBox's own checked state.
        if (item.isSelected()) {
            viewHolder.checkBox.setButtonDrawable(R.drawable.btn_list_check_press);
        } else {
            viewHolder.checkBox.setButtonDrawable(R.drawable.btn_list_check_normal);
        }
    }

    /**
     * Subclass hook that receives a row position and its checked state.
     */
    public abstract void onSelectionChanged(int position, boolean isChecked);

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
        ListRowHolder viewHolder = null;

        // A null convertView means a fresh row, so its views are looked up once and the holder is
        // stored in its tag.
        if (convertView == null) {
            viewHolder = new ListRowHolder();
            convertView = this.inflater.inflate(this.layoutResId, null);
            this.initViews(viewHolder, convertView, position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListRowHolder)convertView.getTag();
        }

        ListEntry currentRow = ((ListEntry)this.items.get(position));
        this.bindRow(viewHolder, currentRow, position);

        return convertView;
   }

}
