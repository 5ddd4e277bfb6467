/*
 * Shows the songs picked for the new list. Each row shows a MusicItem's album, title and artist, a
 * remove button tagged with the song path, and album art that ImageLoader loads by album id. Rows
 * are recycled through a MakeListItemHolder kept as the view tag, so bindViews runs once per
 * inflated row and bindItem runs on every getView. removeItem and insertItem change the items list
 * and refresh the view.
 */
package com.elvero.music.makelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvero.music.R;
import com.elvero.music.bean.MusicItem;
import com.elvero.music.imageloader.ImageLoader;

import java.util.ArrayList;

/**
 * Adapter for the songs added to the list
 */
public class MakeListAdapter
    extends BaseAdapter {
	/**
	 * Passed with the album id on each loadImage call.
	 */
	public static final String logTag = MakeListAdapter.class.getSimpleName();
    Context context;
    private int layoutRes;
    private ArrayList items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    
    /**
     * This listener is attached only inside bindViews, so it must be set before rows are first
     * inflated; rows built earlier keep the old listener.
     */
    private View.OnClickListener itemRemoveListener;

    
    public MakeListAdapter(Context context, int layoutRes, ArrayList items ) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        this.layoutRes = layoutRes;
        this.items = items;
        imageLoader = new ImageLoader( this.context );
        imageLoader.setCallback(new MakeListAlbumArtFallback( this ));
    }



    public void setOnItemRemoveListener( View.OnClickListener btnListener ) {
        this.itemRemoveListener = btnListener;
    }



    @Override
    public int getCount() {
        return items.size();
    }



    @Override
    public Object getItem( int position ) {
        return items.get( position );
    }



    @Override
    public long getItemId( int position ) {
        // The row position doubles as the id, so ids shift after insertItem or removeItem.
        return position;
    }



    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        View itemView = convertView;
        MakeListItemHolder holder = null;

        // convertView is null only for a fresh row; otherwise the holder saved in its tag is
        // reused.
        if( itemView == null ) {
            holder = new MakeListItemHolder();
            itemView = inflater.inflate( layoutRes, null );
            bindViews( holder, itemView, position );
            itemView.setTag( holder );
        } else {
            holder = (MakeListItemHolder) itemView.getTag();
        }

        bindItem( holder, position );

        return itemView;
    }



    private void bindViews( MakeListItemHolder holder, View itemView, int position ) {
        holder.albumText = (TextView) itemView.findViewById( R.id.forMakelist02_album_TextView );
        holder.titleText = (TextView) itemView.findViewById( R.id.forMakelist02_title_TextView );
        holder.artistText= (TextView) itemView.findViewById( R.id.forMakelist02_artist_TextView );
        holder.removeButton = (TextView)itemView.findViewById( R.id.forMakelist02_removeButton );
        holder.removeButton.setOnClickListener( itemRemoveListener );
        holder.albumArt = (ImageView)itemView.findViewById( R.id.forMakelist02_albumArt_ImageView);
        holder.cdFrame = (ImageView)itemView.findViewById( R.id.forMakelist02_cdFrame_ImageView);
    }



    private void bindItem( MakeListItemHolder holder, int position ) {
    	// 음악 아이템을 가져와서 뷰에 뿌려줌.
        MusicItem item = (MusicItem) items.get( position );

        holder.albumText.setText( item.getAlbum() );
        holder.titleText.setText( item.getTitle() );
        holder.artistText.setText(item.getArtist() );
        // The remove listener receives this button as its view, and the tag carries the song path.
        holder.removeButton.setTag(item.getPath() );
        // The blank art and plain frame are reset first, so a recycled row does not keep the
        // previous song's images while the new art loads or if loading fails.
        holder.albumArt.setImageResource(R.drawable.cd_list_blank);
        holder.cdFrame.setImageResource(R.drawable.cd_list);
        // The frame goes in as the art view's tag, so MakeListAlbumArtFallback can swap it to the
        // no-album-art image on failure.
        holder.albumArt.setTag(holder.cdFrame);
        
        imageLoader.loadImage( new Integer( item.getAlbumId() ), logTag, holder.albumArt);
        
    }



    public void removeItem( MusicItem item ) {
        // Removes the first element equal to item by equals. With no match the list stays
        // unchanged, but the view still refreshes.
        items.remove( item );
        notifyDataSetChanged();
    }



    /**
     * @param item
     * @param position
     */
    public void insertItem( MusicItem item, int position ) {
        // position must be between 0 and getCount() inclusive, or ArrayList throws
        // IndexOutOfBoundsException.
        items.add( position, item );
        notifyDataSetChanged();
    }

}
