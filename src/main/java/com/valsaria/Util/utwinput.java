/*
 * Shows a single input dialog with a title, a hinted text field, and confirm and cancel buttons,
 * keeping the inflated view and dialog in static fields. Callers read or prefill the field through
 * getedittext and setedittext between show and close, for example inside the oncreate callback,
 * which runs right after the dialog is shown.
 */
package com.valsaria.Util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valsaria.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class utwinput {

    public static MaterialAlertDialogBuilder materialAlertDialogBuilder;
    public static View vw;

    public static AlertDialog alertDialog;

    public static void utwinput(Context context, String text_view, String edittext_tint, String title_btn, btnclick btnclick, oncreate oncreate) {
        vw = LayoutInflater.from(context).inflate(R.layout.utwinput,null,false);
        TextView cancel = vw.findViewById(R.id.cancel);
        TextInputLayout txtinput = vw.findViewById(R.id.txtinput);
        TextView title = vw.findViewById(R.id.txttitle);
        TextView btn = vw.findViewById(R.id.btn);
        materialAlertDialogBuilder = new MaterialAlertDialogBuilder(context)
                    .setCancelable(false)
                    .setView(vw);
        alertDialog = materialAlertDialogBuilder.create();
        btn.setText(title_btn);
        title.setText(text_view);
        // The confirm callback runs before dismissal, so it can still read the field with
        // getedittext; afterwards the static references are cleared.
        btn.setOnClickListener(v -> {
            btnclick.click();
            alertDialog.dismiss();
            alertDialog = null;
            materialAlertDialogBuilder = null;
            vw = null;
        });
        cancel.setOnClickListener(v -> {
            alertDialog.dismiss();
            alertDialog = null;
            materialAlertDialogBuilder = null;
            vw = null;
        });
        txtinput.setHint(edittext_tint);
        alertDialog.show();
        oncreate.oncreates();
    }

    /**
     * Requires an open dialog, since vw is null once either button has closed it; the text is
     * returned as a String, with a null Editable becoming "null".
     */
    public static String getedittext() {
        return String.valueOf(((TextInputEditText) vw.findViewById(R.id.edittext)).getText());
    }
    public static void setedittext(String txt) {
        ((TextInputEditText) vw.findViewById(R.id.edittext)).setText(txt);


    }


    public interface btnclick {
        public void click();
    }

    public interface oncreate {
        public void oncreates();
    }

}
