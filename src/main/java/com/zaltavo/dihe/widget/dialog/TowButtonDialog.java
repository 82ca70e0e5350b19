/*
 * Builds and shows a two-button AlertDialog in the MyAlertDialogStyle theme as soon as it is
 * constructed, with the given title and message. The left label goes on the negative button, which
 * calls onCancel, and the right label on the positive button, which calls onEnsure. With a null
 * listener the buttons only close the dialog. After showing, the negative button's text takes the
 * color_black_ff999999 colour.
 */
package com.zaltavo.dihe.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.zaltavo.dihe.R;

public class TowButtonDialog {
    Context mContext;
    String mTitle;
    String mContent;
    String mLeft;
    String mRight;
    onClickListener mListener;
    public TowButtonDialog(Context context , String tittle , String content,String left,String right, onClickListener listener){
        mContext = context;
        mTitle = tittle;
        mContent = content;
        mLeft = left;
        mRight = right;
        mListener = listener;
        // Showing happens in the constructor, so creating an instance is all a caller does; the
        // dialog object itself is not kept.
        showDialog();
    }

    private void showDialog() {
        AlertDialog.Builder build = new AlertDialog.Builder(mContext,R.style.MyAlertDialogStyle );
        AlertDialog dialog = build.create();
        dialog.setTitle(mTitle);
        dialog.setMessage(mContent);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mLeft, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(mListener!=null){
                    mListener.onCancel();
                }
            }
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, mRight, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(mListener!=null){
                    mListener.onEnsure();
                }

            }
        });

        dialog.show();
        // getButton returns a button only after show has created the dialog's views, so the
        // recolouring must follow show().
        Button btnNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnNegative.setTextColor(mContext.getResources().getColor(R.color.color_black_ff999999));

    }
    /**
     * Neither method runs when the dialog is closed by back or an outside tap, since only the
     * button listeners are set.
     */
    public interface onClickListener{
        void onEnsure();
        void onCancel();
    }
}
