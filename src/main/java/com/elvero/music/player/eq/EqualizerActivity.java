/*
 * Screen that shows one seek bar per equalizer band and an on/off switch for the effect on the
 * player's current audio session. onCreate obtains the shared BandEqualizer, computes the millibel
 * size of one bar step, then builds the views; each bar's id is its band index plus the listener's
 * offset, which is how EqualizerSeekListener and setBandsEnabled find the band. Bar moves change
 * the effect right away, and onDestroy saves the resulting levels.
 */
package com.elvero.music.player.eq;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.music.R;
import com.elvero.music.design.ThemeListener;
import com.elvero.music.design.ThemeManager;
import com.elvero.music.player.AudioPlayer;

import java.util.ArrayList;

public class EqualizerActivity extends Activity implements ThemeListener {
    BandEqualizer equalizer;
    int sessionId;
    LinearLayout bandsLayout;
    RelativeLayout eqFrameLayout;
    TextView cancelTextView;
    TextView titleTextView;
    ImageView switchImage;
    ArrayList bandBars;
    int levelStep;

    /**
     * Defaults until applyTheme replaces them with the current theme's drawables.
     */
    int thumbDrawableId = R.xml.customprogressbar_orange_thumb;
    int progressDrawableId = R.xml.customprogressbar_orange_progress;

    /**
     * The listener reads equalizer and levelStep from this activity at callback time, so both must
     * be set before any bar can move.
     */
    SeekBar.OnSeekBarChangeListener seekListener = new EqualizerSeekListener(this);

    private void setSwitchState(boolean isOn) {
        if (isOn){
            switchImage.setImageResource(R.drawable.switch_on);
            setBandsEnabled(true);
        } else {
            switchImage.setImageResource(R.drawable.switch_off);
            setBandsEnabled(false);
        }
    }

    private void toggleEqualizer() {
        // The stored preference, not the effect itself, decides the current state.
        boolean isOn = BandEqualizer.isEqualizerEnabled(getApplicationContext());
        if (isOn)
            equalizer.disable();
        else
            equalizer.enable();
        setSwitchState(!isOn);
    }

    public void initViews() {
        eqFrameLayout = (RelativeLayout)findViewById(R.id.forEqualizer_eqBarFrameLayout);
        bandsLayout = (LinearLayout)findViewById(R.id.forEqualizer_bandsLinearLayout);
        titleTextView = (TextView)findViewById(R.id.forEqualizer_upperBarTextView);
        switchImage = (ImageView)findViewById(R.id.forEqualizer_eqActivationButton);
        cancelTextView = (TextView)findViewById(R.id.forEqualizer_cancel_TextView);

        createBandSeekBars();

        boolean isEqOn = BandEqualizer.isEqualizerEnabled(getApplicationContext());
        setSwitchState(isEqOn);

        applyTheme();
    }

    public void setBandsEnabled(boolean isEnabled) {
        int eqBandCount = equalizer.getBandCount();
        for (int i = 0; i < eqBandCount; i++) {
            // Bars are looked up by the id given in createBandSeekBars, so this must run after
            // they are created.
            SeekBar seekBar = (SeekBar)bandsLayout.findViewById(i + EqualizerSeekListener.SEEK_BAR_OFFSET_ID);
            seekBar.setEnabled(isEnabled);
        }
    }

    public boolean initEqualizer(int sessionId) {
        // A session id of 0 is rejected, which makes onCreate finish the screen.
        if (sessionId == 0)
            return false;
        equalizer = BandEqualizer.getInstance(getApplicationContext(), sessionId);
        return true;
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }

    public void createBandSeekBars() {
        int eqBandCount = equalizer.getBandCount();
        float dp = getResources().getDimension(R.dimen.dp);

        for (int i = 0; i < eqBandCount; i++) {
            // create and add the bar to the layout
            SeekBar seekBar = new SeekBar(getApplicationContext());

            // set layout params
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) (10 * dp);
            params.rightMargin = (int) (10 * dp);
            if (i != 0)
                params.topMargin = (int) (10 * dp);

            // set bar attributes
            seekBar.setThumb(getResources().getDrawable(thumbDrawableId));
            seekBar.setProgressDrawable(getResources().getDrawable(progressDrawableId));
            seekBar.setId(i + EqualizerSeekListener.SEEK_BAR_OFFSET_ID);
            seekBar.setLayoutParams(params);
            // Thirty steps with 15 as the zero point match getLevelStep(30) in onCreate.
            seekBar.setMax(30);
            // Integer division truncates toward zero: a level of -350 with a step of 100 gives -3,
            // so progress 12.
            seekBar.setProgress((equalizer.getBandLevel((short) i) / levelStep) + 15);

            // set listener
            seekBar.setOnSeekBarChangeListener(seekListener);

            // add view and keep reference to it
            bandsLayout.addView(seekBar);
            bandBars.add(seekBar);
        }

        // resize the frame so that all bands fit, plus 50dp
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) eqFrameLayout.getLayoutParams();
        // Each band takes 7 + 35 dp plus a 50 dp allowance: five bands give 5 * 42 + 50 = 260 dp.
        params.height = (int) (eqBandCount * (7 + 35) * dp + dp * 50);
        eqFrameLayout.setLayoutParams(params);

    }

    public void applyTheme() {
        // Also reached through onThemeChanged; returns until initViews has created the bars and
        // found the title.
        if (bandBars == null)
            return;

        if (titleTextView == null)
            return;

        int currentTheme = ThemeManager.getThemeIndex(getApplicationContext());
        int regularTextColor = ThemeManager.getTrackColor(currentTheme);

        titleTextView.setTextColor(regularTextColor);

        //  apply custom drawables to each seek bar
        progressDrawableId = ThemeManager.getProgressDrawable(currentTheme);
        thumbDrawableId = ThemeManager.getThumbDrawable(currentTheme);
        for (SeekBar seekBar : (ArrayList<SeekBar>) bandBars) {
            seekBar.setThumb(getResources().getDrawable(thumbDrawableId));
            seekBar.setProgressDrawable(getResources().getDrawable(progressDrawableId));
        }
    }

    public void mOnClick(View v) {
        // Dispatches by view id; other ids are ignored.
        switch (v.getId()) {
            case R.id.forEqualizer_eqActivationButton: {
                toggleEqualizer();
                break;
            }
            case R.id.forEqualizer_cancel_TextView: {
                onBackPressed();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        sessionId = AudioPlayer.getAudioSessionId();

        // Returning right after finish keeps the remaining setup from running without an
        // equalizer.
        if ( ! initEqualizer(sessionId)) {
            Toast.makeText(getApplicationContext(), getString(R.string.forEqualizer_wrongSessionId), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Both must be ready before initViews, since createBandSeekBars adds to bandBars and
        // divides by levelStep.
        bandBars = new ArrayList();
        levelStep = equalizer.getLevelStep(30);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // equalizer stays null when onCreate finished early, so nothing is saved then.
        if (equalizer != null)
            equalizer.saveLevels();
    }
}
