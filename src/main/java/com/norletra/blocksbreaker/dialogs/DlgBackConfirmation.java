/*
 * Asks the player to confirm leaving either the app or the current game, as chosen by the state
 * passed to the constructor. That state picks the question text in onCreate. It also picks which
 * message the Yes listener sends through Core before the dialog closes. No only plays a sound and
 * closes, so no message is sent.
 */
package com.norletra.blocksbreaker.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norletra.blocksbreaker.GameConfig;
import com.norletra.blocksbreaker.R;
import com.norletra.blocksbreaker.Resources;
import com.norletra.core.Core;

public class DlgBackConfirmation extends Dialog
{
	
	/**
	 * Only compared against STATE_EXIT_APP, so any value other than 0 behaves as STATE_EXIT_GAME.
	 */
	protected int mState;
	
	static public int STATE_EXIT_APP = 0;
	static public int STATE_EXIT_GAME = 1;
	
	public DlgBackConfirmation(Context context, int state) 
	{
		super(context);
		mState = state;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_back_confirmation);
		
		// The layout must be set before these lookups, or findViewById finds no views to attach
		// listeners to.
		Button btnYes = (Button)findViewById(R.id.confirmBtnYes);
		btnYes.setOnClickListener(new DlgBackConfirmationYesListener());
		
		Button btnNo = (Button)findViewById(R.id.confirmBtnNo);
		btnNo.setOnClickListener(new DlgBackConfirmationNoListener());
		
		TextView text = (TextView)findViewById(R.id.confirmationQuestion);
		text.setText((mState == STATE_EXIT_APP)?Core.getString(R.string.IDS_EXIT_APP):Core.getString(R.string.IDS_EXIT_GAME));
	}
	
	private class DlgBackConfirmationYesListener implements android.view.View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{		
			// 108: exit application, 109: exit game
			Core.sendMessage((mState == STATE_EXIT_APP)?GameConfig.DEF_MSG_DLG_CONFIRMATION_EXIT_APP:GameConfig.DEF_MSG_DLG_CONFIRMATION_EXIT_GAME, null);
			
			Resources.playSound(3, 0);
			DlgBackConfirmation.this.dismiss();
		}
	}
	
	private class DlgBackConfirmationNoListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Resources.playSound(3, 0);
			DlgBackConfirmation.this.dismiss();
		}
	}

}
