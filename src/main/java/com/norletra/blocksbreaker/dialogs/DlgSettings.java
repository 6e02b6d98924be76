/*
 * Lets the player toggle sound and music with two checkboxes. onCreate snapshots the stored values
 * from GameConfig and shows them. Only the OK button runs saveSettings, which compares each
 * checkbox with its snapshot and applies any change to SoundManager and GameConfig, and for music
 * also to playback. Cancel, the back key and OK each call Core.hideDlg, so checkbox changes are
 * dropped unless OK is pressed.
 */
package com.norletra.blocksbreaker.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.R;
import com.norletra.blocksbreaker.Resources;
import com.norletra.core.Core;
import com.norletra.core.SoundManager;

public class DlgSettings extends Dialog
{
	
	/**
	 * Values read when the dialog was created; saveSettings uses them as the baseline, so a
	 * setting is written only when its checkbox differs from it.
	 */
	private boolean mOrgSoundEnabled;
	private boolean mOrgMusicEnabled;
	
	public DlgSettings(Context context)
	{
		super(context);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_settings);
		setTitle("Settings");
		
		// set sound enabled chbox
		mOrgSoundEnabled = GameConfig.getInstance().isSoundEnabled();
		CheckBox chboxSound = (CheckBox)findViewById(R.id.settingsChboxSound);
		chboxSound.setChecked(mOrgSoundEnabled);
		
		// set music enabled chbox
		mOrgMusicEnabled = GameConfig.getInstance().isMusicEnabled();
		CheckBox chboxMusic = (CheckBox)findViewById(R.id.settingsChboxMusic);
		chboxMusic.setChecked(mOrgMusicEnabled);
		
		Button btnOk = (Button)findViewById(R.id.settingsBtnOk);
		btnOk.setOnClickListener(new DlgSettingsOkListener());	
		
		Button btnCancel = (Button)findViewById(R.id.settingsBtnCancel);
		btnCancel.setOnClickListener(new DlgSettingsCancelListener());
		
		// A Dialog is cancelable by default, so the back key ends here without saving.
		setOnCancelListener(new DlgSettingsOnCancelListener());
	}
	
	private void saveSettings()
	{
		// calculate changes
	    CheckBox chboxSound = (CheckBox)findViewById(R.id.settingsChboxSound);
		boolean enabled = chboxSound.isChecked();
		// Each branch runs only on a real change; sound on before and still checked skips both
		// SoundManager and GameConfig.
		if (!enabled && mOrgSoundEnabled)
		{
			// actual is disable org was enable -> disable sound
			SoundManager.setEnabledSound(enabled);
			GameConfig.getInstance().setSoundEnabled(enabled);
		}
		else if (enabled && !mOrgSoundEnabled)
		{
			// actual is enable org was disable -> enable sound
			SoundManager.setEnabledSound(enabled);
			GameConfig.getInstance().setSoundEnabled(enabled);
		}
		
	    CheckBox chboxMusic = (CheckBox)findViewById(R.id.settingsChboxMusic);
		enabled = chboxMusic.isChecked();
		if (!enabled && mOrgMusicEnabled)
		{
			// actual is disable org was enable -> disable music
			Resources.stopMusic();
			SoundManager.setEnabledMusic(enabled);
			GameConfig.getInstance().setMusicEnabled(enabled);
		}
		else if (enabled && !mOrgMusicEnabled)
		{
			// actual is enable org was disable -> enable music
			SoundManager.setEnabledMusic(enabled);
			Resources.playMusic(1, true);
			GameConfig.getInstance().setMusicEnabled(enabled);
		}
		
	}
	
	private class DlgSettingsOkListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Core.hideDlg();
			
			// save the settings
			saveSettings();
			
			Resources.playSound(3, 0);
			DlgSettings.this.dismiss();
		}
	}
	
	private class DlgSettingsCancelListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Core.hideDlg();
			Resources.playSound(3, 0);
			DlgSettings.this.dismiss();
		}
	}
	
	private class DlgSettingsOnCancelListener implements OnCancelListener
	{
		@Override
		public void onCancel(DialogInterface dialog)
		{
			Core.hideDlg();
		}
	}

}
