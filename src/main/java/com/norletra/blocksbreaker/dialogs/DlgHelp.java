/*
 * Shows a help screen whose body is two localized strings followed by fixed credit lines, plus a
 * fixed footer, both laid out as multi-line text. Closing by the OK button or by cancelling with
 * the back key calls Core.hideDlg exactly once, because dismiss alone does not fire the cancel
 * listener.
 */
package com.norletra.blocksbreaker.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norletra.blocksbreaker.R;
import com.norletra.blocksbreaker.Resources;
import com.norletra.core.Core;

public class DlgHelp extends Dialog
{
	
	private String mHelpText;
	private String mHelpFooter;
	
	public DlgHelp(Context context) 
	{
		super(context);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_help);
		
		// initialize help text
		initHelpText();
		
		Button btnOk = (Button)findViewById(R.id.helpBtnOk);
		btnOk.setOnClickListener(new DlgHelpOkListener());

		// set help text
		TextView txtMain = (TextView)findViewById(R.id.helpTxtMain);
		txtMain.setHorizontallyScrolling(false);
		txtMain.setSingleLine(false);
		// mHelpText is only filled by initHelpText earlier in onCreate, so that call must stay
		// before this line.
		txtMain.setText(mHelpText);
		
		// set footer text
		mHelpFooter = "Copyrights (C) 2012-2014 by\nAcme Games";
		TextView txtFooter = (TextView)findViewById(R.id.helpTxtFooter);
		txtFooter.setHorizontallyScrolling(false);
		txtFooter.setSingleLine(false);
		txtFooter.setText(mHelpFooter);
		
		setOnCancelListener(new DlgHelpCancelListener());
		// Lets the back key cancel the dialog, which routes through DlgHelpCancelListener to
		// hideDlg.
		setCancelable(true);
	}
	
	private void initHelpText()
	{
		// Reset to empty first so the concatenations below rebuild the text from scratch each time
		// onCreate runs.
		mHelpText = "";
		mHelpText += Core.getString(R.string.IDS_HELP_1);
		mHelpText += "\n\n";
		
		mHelpText += Core.getString(R.string.IDS_HELP_2);
		mHelpText += "\n\n";
		
		mHelpText += "Graphics&Coding:";
		mHelpText += "\n";
		mHelpText += "  Acme Games";
		mHelpText += "\n\n";
		mHelpText += "Music:";
		mHelpText += "\n";
		mHelpText += "  John Doe";
		mHelpText += "\n";
	}
	
	private class DlgHelpOkListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Core.hideDlg();
			Resources.playSound(3, 0);
			DlgHelp.this.dismiss();
		}
	}
	
	private class DlgHelpCancelListener implements OnCancelListener
	{
		@Override
		public void onCancel(DialogInterface dialog)
		{
			Core.hideDlg();
		}
	}
	
}
