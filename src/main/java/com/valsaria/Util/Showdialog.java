/*
 * Shows a modal dialog built from the dialog layout and keeps it in static fields, so closedialog
 * and setText act on the most recently shown dialog.
 */
package com.valsaria.Util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valsaria.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class Showdialog {

	public static AlertDialog alertDialog;
	public static MaterialAlertDialogBuilder materialAlertDialogBuilder;
	public static TextView text;

	private Showdialog () {}

	/**
	 * Each call replaces the stored dialog and text view; setCancelable(false) blocks back and
	 * outside taps, so it closes only through btna, closedialog, or code the callback runs.
	 */
	public static void Showdialog(Context context, String view_txt, String btnb_txt, boolean btnaEnabled, btnclick btnclick){
		View view = LayoutInflater.from(context).inflate(R.layout.dialog, null, false);
		TextView btna = view.findViewById(R.id.btna);
		TextView btnb = view.findViewById(R.id.btnb);
		text = view.findViewById(R.id.text);
		materialAlertDialogBuilder =new MaterialAlertDialogBuilder(context);
		materialAlertDialogBuilder.setView(view);
		materialAlertDialogBuilder.setCancelable(false);
		alertDialog = materialAlertDialogBuilder.create();
		text.setText(view_txt);
		btnb.setText(btnb_txt);
		btna.setOnClickListener(v->{
			alertDialog.dismiss();
		});
		btnb.setOnClickListener(v->{
			// btnb does not dismiss the dialog itself; the callback decides, for example by
			// calling closedialog.
			btnclick.btnclick();
		});
		if (!btnaEnabled) {
			btna.setVisibility(View.GONE);
		}
		alertDialog.show();
	}

	public static void closedialog() {
		if (alertDialog.isShowing()) alertDialog.dismiss();
	}

	public static void setText (String txt) {
		text.setText(txt);
	}

	public static interface btnclick {
		void btnclick();
	}


}
