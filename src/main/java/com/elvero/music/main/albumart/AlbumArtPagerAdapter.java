/*
 * Supplies the pages of a full-width ViewPager, one per music item, each showing album art inside
 * a resized CD case. When an item has lyrics, a tap on the art swaps to a lyrics view and a tap on
 * the lyrics swaps back. instantiateItem drives each page: it inflates the layout, sizes the
 * covers, decodes the art at the new size, loads the lyrics and wires the two toggle listeners
 * through keyed view tags. The adapter copies the item references into its own list, so later
 * changes to the caller's list do not reach it. indexOfPath and getPath map between pager
 * positions and file paths.
 */
package com.elvero.music.main.albumart;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvero.music.R;
import com.elvero.music.bean.MusicItem;
import com.elvero.music.lyrics.LyricsLoader;
import com.elvero.music.util.AlbumArtUtils;
import com.elvero.music.util.FadeAnimations;
import com.elvero.music.util.ScreenMetrics;

import java.util.ArrayList;

public class AlbumArtPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList items = new ArrayList();
    private LayoutInflater inflater;

    /**
     * Counts pages created over the adapter's lifetime and is never reset, so only the first three
     * pages ever created fade in, even if they are later destroyed and recreated.
     */
    private int shownCount = 0;

    public AlbumArtPagerAdapter(Context context, ArrayList items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Decodes at the size stored in the view's layout params, so it must run after resizeCovers
     * has set them; a null bitmap falls back to the empty album art drawable.
     */
    private void loadAlbumArt(ImageView albumArtView, int position) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)albumArtView.getLayoutParams();

        // The album id is held as text; a value that is not a decimal integer makes parseInt throw
        // NumberFormatException.
        int albumId = Integer.parseInt(((MusicItem) this.items.get(position)).getAlbumId());
        Bitmap albumArt = AlbumArtUtils.loadAlbumArt(this.context, albumId, params.width, params.height);

        if (albumArt != null) {
            albumArtView.setImageBitmap(albumArt);
        } else {
            albumArtView.setImageResource(R.drawable.empty_albumart);
        }
    }


    /**
     * Sizes the square art and the wider CD case from the screen size, after subtracting 288dp
     * from the screen height.
     */
    private void resizeCovers(ImageView cdCase, ImageView albumArt) {
        int screenHeight = ScreenMetrics.getScreenHeight();
        int screenWidth = ScreenMetrics.getScreenWidth();

        int workingHeight = screenHeight - ScreenMetrics.dpToPx(288.0);

        int size;

        // If the usable height is more than 1.25 times the width less 20dp, the square is two
        // thirds of the screen width, otherwise two thirds of the usable height. For example, on a
        // 1080 by 1920 screen where dpToPx gives 864 for 288 and 60 for 20, workingHeight is 1056,
        // the ratio 1056/1020 is about 1.04, so size is 1056 - 352 = 704.
        if ((float) workingHeight / (screenWidth - ScreenMetrics.dpToPx(20.0)) > 1.25F) {
            // layout with width
            size = (int) (screenWidth - screenWidth / 3.0F);
        } else {
            // layout with height
            size = (int) (workingHeight - workingHeight / 3.0F);
        }

        RelativeLayout.LayoutParams outerParams =
                (RelativeLayout.LayoutParams)cdCase.getLayoutParams();
        outerParams.height  = size;
        // The case is 1.25 times as wide as it is tall, so a size of 704 gives 880 by 704. The art
        // is 3dp smaller in both dimensions, so it is 695 by 695 when 3dp is 9px.
        outerParams.width   = (int) (size * 1.25F);
        cdCase.setLayoutParams(outerParams);

        RelativeLayout.LayoutParams innerParams =
                (RelativeLayout.LayoutParams)albumArt.getLayoutParams();
        innerParams.height = size - ScreenMetrics.dpToPx(3.0);
        innerParams.width  = size - ScreenMetrics.dpToPx(3.0);
        albumArt.setLayoutParams(innerParams);
    }

    /**
     * Stores both layouts in the art view's keyed tags, where LyricsToggleListener.onClick reads
     * them back; the position goes in the view's plain tag.
     */
    private void bindAlbumArtClick(ImageView albumArt, TextView lyricsTextView, String lyrics, RelativeLayout albumArtLayout, RelativeLayout lyricsLayout, int position) {
        albumArt.setTag(R.id.forAlbumArtView_albumArtLayout, albumArtLayout);
        albumArt.setTag(R.id.forAlbumArtView_lyricsLayout, lyricsLayout);
        albumArt.setTag(Integer.valueOf(position));
        View.OnClickListener albumArtListener = new LyricsToggleListener(this, lyricsTextView, lyrics);
        albumArt.setOnClickListener(albumArtListener);
    }

    /**
     * Gives the lyrics text the same keyed tags so that AlbumArtToggleListener can swap the
     * layouts back.
     */
    private void bindLyricsClick(TextView lyricsTextView, RelativeLayout albumArtLayout, RelativeLayout lyricsLayout, int position) {
        lyricsTextView.setTag(R.id.forAlbumArtView_albumArtLayout, albumArtLayout);
        lyricsTextView.setTag(R.id.forAlbumArtView_lyricsLayout, lyricsLayout);
        View.OnClickListener lyricsListener = new AlbumArtToggleListener(this);
        lyricsTextView.setOnClickListener(lyricsListener);
    }


    @Override
    public float getPageWidth(int position)
    {
        // Each page fills the whole pager width, unlike the make-list pager's first page.
        return(1f);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Linear scan that stops at the first item whose path equals the argument; returns -1 when
     * nothing matches or the list is empty.
     */
    public int indexOfPath(String path) {
        int length = items.size();
        boolean foundSong = false;

        int position = -1;

        for (int index = 0; index < length && !foundSong; index++) {
            if (((MusicItem) this.items.get(index)).getPath().contentEquals(path)) {
                foundSong = true;
                position = index;
            }
        }

        return position;
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        View view = inflater.inflate(R.layout.viewpage_albumart, null);

        RelativeLayout myAlbumArtLayout = (RelativeLayout)view.findViewById(R.id.forAlbumArtView_albumArtLayout);
        RelativeLayout myLyricsLayout = (RelativeLayout)view.findViewById(R.id.forAlbumArtView_lyricsLayout);

        ImageView albumArtView = (ImageView)view.findViewById(R.id.forAlbumArtViewPager_albumArt);
        ImageView cdCase = (ImageView)view.findViewById(R.id.forAlbumArtViewPager_cdCase);
        ImageView lyricsTag = (ImageView)view.findViewById(R.id.forAlbumArtViewPager_lyricsTag);

        TextView lyricsTextView = (TextView)myLyricsLayout.findViewById(R.id.forAlbumArtView_lyrics);

        // Lyrics are loaded from the item's file path each time the page is created, not cached by
        // the adapter.
        String lyrics = LyricsLoader.load(((MusicItem) this.items.get(position)).getPath());

        // Resizing comes first because loadAlbumArt reads the new sizes back from the layout
        // params.
        this.resizeCovers(cdCase, albumArtView);
        this.loadAlbumArt(albumArtView, position);

        // Only plain spaces are stripped, so lyrics made only of spaces count as empty. In that
        // case the art gets no click listener and the lyrics tag icon is hidden. Any other
        // character, such as a line break, keeps the toggle.
        String lyricsWithoutSpaces = lyrics.replace(" ", "");

        if (!lyricsWithoutSpaces.isEmpty()) {
            bindAlbumArtClick(albumArtView, lyricsTextView, lyrics, myAlbumArtLayout, myLyricsLayout, position);
            bindLyricsClick(lyricsTextView, myAlbumArtLayout, myLyricsLayout, position);
        } else {
            lyricsTag.setVisibility(View.GONE);
        }

        ((ViewPager) collection).addView(view, 0);

        shownCount++;

        // only the first pages created fade in
        if (shownCount <= 3) {
            Animation albumArtAnimation = FadeAnimations.createFadeAnimation(true, 500);
            view.startAnimation(albumArtAnimation);
        }

        // The inflated view is itself the page key, which isViewFromObject compares by identity
        // and destroyItem removes from the pager.
        return view;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returns the item's path, the same value indexOfPath matches against.
     */
    public String getPath(int position) {
        return ((MusicItem) this.items.get(position)).getPath();
    }

    public MusicItem getMusicItem(int position) {
        // Returns the stored item itself, so callers share it with the adapter.
        return ((MusicItem) this.items.get(position));
    }

}
