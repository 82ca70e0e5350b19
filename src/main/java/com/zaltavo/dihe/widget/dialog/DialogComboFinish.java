/*
 * Shows, on construction, an opened-gift dialog that follows a successful claim. Its texts come
 * from string resources, and the caller can override them. The close icon is always hidden. With a
 * type other than -1, tapping confirm and any dismissal finish the host activity; with -1, only
 * the dialog closes. DialogCombo creates it with its own type after the stored login data is
 * replaced.
 */
package com.zaltavo.dihe.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavo.dihe.R;
import com.zaltavo.dihe.dao.DbHelper;

import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.utils.StringUtils;

public class DialogComboFinish {
    private Activity context;
    private KJDB kjdb;
    private String title;
    private String confirmTxt;
    private String content;
    /**
     * Stays -1 unless a constructor that takes a type is used; DialogCombo passes its own type
     * here.
     */
    private int type = -1;
    public final static int LOGIN = 1;
    public final static int REGISTER = 2;

    public DialogComboFinish(Activity context) {
        this.context = context;
        kjdb = DbHelper.getKJdb(context);
        init();
    }

    public DialogComboFinish(Activity context, int type) {
        this.context = context;
        kjdb = DbHelper.getKJdb(context);
        this.type = type;
        init();
    }


    public DialogComboFinish(Activity context, String title, String content, String confirmTxt) {
        this.context = context;
        this.title = title;
        this.confirmTxt = confirmTxt;
        this.content = content;
        kjdb = DbHelper.getKJdb(context);
        init();
    }


    public DialogComboFinish(Activity context, String title, String content, String confirmTxt, int type) {
        this.context = context;
        this.title = title;
        this.confirmTxt = confirmTxt;
        this.content = content;
        kjdb = DbHelper.getKJdb(context);
        this.type = type;
        init();
    }

    private void init() {
        View viewRoot = LayoutInflater.from(context).inflate(R.layout.view_combo, null);
        TextView tvTitle = (TextView) viewRoot.findViewById(R.id.view_combo_tv_title);
        TextView tvContent = (TextView) viewRoot.findViewById(R.id.view_combo_tv_content);
        TextView tvConfirm = (TextView) viewRoot.findViewById(R.id.view_combo_tv_confirm);
        ImageView imageView = (ImageView) viewRoot.findViewById(R.id.view_combo_ic_colse);
        ImageView imgGift = (ImageView) viewRoot.findViewById(R.id.view_combo_ic_gift);
        imgGift.setImageResource(R.mipmap.ic_combo_gift_open);
        imageView.setVisibility(View.GONE);
        // Resource texts are set first and are replaced below only by non-empty arguments, so null
        // or empty arguments keep the defaults.
        tvTitle.setText(R.string.combo_finish_title);
        tvContent.setText(R.string.combo_finish_content);
        tvConfirm.setText(R.string.combo_finish_commit);
        if (!StringUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            if (type != -1) {
                switch (type) {
                    case -1:
                        break;
                    case 1:
                        break;
                    case 2:
                        break;

                }
            }
        }

        if (!StringUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        if (!StringUtils.isEmpty(confirmTxt)) {
            tvConfirm.setText(confirmTxt);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.common_dialog);
        builder.setView(viewRoot);
        final AlertDialog dialog = builder.create();
        dialog.show();
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a type, the host activity is finished as well as the dialog; with -1, only
                // the dialog closes.
                if (type != -1) {
                    context.finish();
                }
                dialog.dismiss();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (type != -1) {
                    context.finish();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Also runs for back-key and outside-touch closes, so a typed dialog ends its
                // activity however it is closed.
                if (type != -1) {
                    context.finish();
                }
            }
        });
    }
}
