/*
 * ListView adapter for the settings rows, using the ViewHolder pattern. A row is inflated once,
 * its child views are cached in a holder stored as the view's tag, and recycled views reuse that
 * holder. Each row shows its icon, title and content with both buttons hidden, except the sleep
 * row. While a sleep timer is set, the sleep row shows the scheduled time and a cancel button
 * instead of its description. Recycled views keep their earlier visibility, so every bind resets
 * the buttons before showing any.
 */
package com.elvero.music.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvero.music.R;
import com.elvero.music.i.AppPreferences;
import com.elvero.music.util.DateFormatUtils;

import java.util.ArrayList;

public class SettingsAdapter extends BaseAdapter {
    Activity activity;
    int layoutResId;
    ArrayList items;
    LayoutInflater inflater;

    public SettingsAdapter(Activity activity, int layoutResourceId, ArrayList sItem) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutResId = layoutResourceId;
        // Keeps the caller's list itself, so later changes to it appear after
        // notifyDataSetChanged.
        items = sItem;
    }

    private void bindItem(int position, View v, ViewHolder viewHolder) {
        int id = ((SettingItem) items.get(position)).id;

        // The sleep row's content depends on the saved timer state, so it is bound separately.
        if (SettingsActivity.ID_SET_SLEEP == id) bindSleepItem(position, viewHolder);
        else
        {
            // Update widget
            viewHolder.icon.setImageResource(((SettingItem) items.get(position)).iconRes);
            viewHolder.title.setText(((SettingItem) items.get(position)).title);
            viewHolder.content.setText(((SettingItem) items.get(position)).content);

            // Hide buttons
            resetViews(viewHolder);
        }
    }

    private void bindSleepItem(int position, ViewHolder viewHolder) {
        int id = ((SettingItem) items.get(position)).id;

        // Set Icon resource
        viewHolder.icon.setImageResource(((SettingItem) items.get(position)).iconRes);
        viewHolder.title.setText(((SettingItem) items.get(position)).title);

        // When the timer is active, the content becomes the activation text, a space and the
        // formatted sleep time, and the primary button becomes a cancel button.
        if (AppPreferences.isDidSetSleep(activity.getApplicationContext()))
        {
            // Show only one button for cancel
            String sleepTime = activity.getString(R.string.forSettings_setSleepModeActivateContent) + " ";
            sleepTime += DateFormatUtils.formatDateTimeSlash(
                    activity,
                    AppPreferences.getSleepTime(activity.getApplicationContext()));

            viewHolder.content.setText(sleepTime);
            // Resetting first hides both buttons and then only the primary one is shown again, so
            // a recycled row never keeps a stale secondary button.
            resetViews(viewHolder);
            showPrimaryButton(viewHolder);

            viewHolder.primaryButton.setText(activity.getString(R.string.forSleep_cancel));
            // The row id is stored as the button's tag; SleepCancelListener checks it before
            // cancelling.
            viewHolder.primaryButton.setTag(id);
            // A new listener is set on every bind and replaces the one from any earlier binding.
            viewHolder.primaryButton.setOnClickListener(new SleepCancelListener(this));
        }
        else {
            viewHolder.content.setText(((SettingItem) items.get(position)).content);
            resetViews(viewHolder);
        }

    }

    private void hidePrimaryButton(ViewHolder viewHolder) {
        viewHolder.primaryButton.setVisibility(View.GONE);
        viewHolder.primaryDivider.setVisibility(View.GONE);
    }

    private void bindViews(ViewHolder viewHolder, View retView) {
        viewHolder.icon = (ImageView) retView.findViewById(R.id.forSettings_icon_ImageView);
        viewHolder.title = (TextView) retView.findViewById(R.id.forSettings_title_TextView);
        viewHolder.content = (TextView) retView.findViewById(R.id.forSettings_content_TextView);
        viewHolder.primaryButton = (TextView) retView.findViewById(R.id.forSettings_button01);
        viewHolder.secondaryButton = (TextView) retView.findViewById(R.id.forSettings_button02);
        viewHolder.primaryDivider = (ImageView) retView.findViewById(R.id.forSettings_line01);
        viewHolder.secondaryDivider = (ImageView) retView.findViewById(R.id.forSettings_line02);
    }

    private void hideSecondaryButton(ViewHolder viewHolder) {
        viewHolder.secondaryButton.setVisibility(View.GONE);
        viewHolder.secondaryDivider.setVisibility(View.GONE);

    }

    private void showPrimaryButton(ViewHolder viewHolder) {
        viewHolder.primaryButton.setVisibility(View.VISIBLE);
        viewHolder.primaryDivider.setVisibility(View.VISIBLE);
    }

    private void resetViews(ViewHolder viewHolder) {
        hidePrimaryButton(viewHolder);
        hideSecondaryButton(viewHolder);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View retView;
        ViewHolder viewHolder = null;

        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder attached as the tag.
        if (null == convertView) {
            viewHolder = new ViewHolder();

            retView = inflater.inflate(layoutResId, null);
            bindViews(viewHolder, retView);
            retView.setTag(viewHolder);
        }
        else {
            retView = convertView;
            // Recycled rows come from this adapter, so their tag is always a ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Bind item
        bindItem(position, retView, viewHolder);
        return retView;
    }
}
