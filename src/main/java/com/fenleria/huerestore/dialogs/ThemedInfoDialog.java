/*
 * Shows a modal info dialog with a title, a message, an OK button and an optional cancel button,
 * all configured through an arguments Bundle that newInstance builds and onCreateView reads back.
 * Callers attach click callbacks with setOkListener and setCancelListener, and each button click
 * dismisses the dialog before forwarding the clicked view to the matching listener, if one is set.
 * The view fields are bound with ButterKnife in onCreateView, so they are usable only after that
 * call. Listeners are plain fields and are not put into the arguments Bundle.
 */
package com.fenleria.huerestore.dialogs;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenleria.huerestore.R;

public class ThemedInfoDialog extends DialogFragment {

    /**
     * Called by onClickOk after dismissal; when it is null, OK only dismisses the dialog.
     */
    public View.OnClickListener okListener;
    public View.OnClickListener cancelListener;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tv_message)
    TextView mMessage;
    @BindView(R.id.btn_ok)
    Button mOkButton;
    @BindView(R.id.btn_no)
    Button mCancelButton;
    /**
     * Copied from the "show_cancel_button" argument in onCreateView; the cancel button stays GONE
     * unless this is true.
     */
    boolean showCancelButton;

    /*
    * Method for creating an instance of ThemedInfoDialog
     */
    public static ThemedInfoDialog newInstance(String title, String message, String positiveButtonText,
                                               String negativeButtonText, boolean showCancelButton) {
        // Settings go into the arguments Bundle rather than constructor fields, so the framework
        // can restore them when it recreates the fragment.
        Bundle args = createArguments(title, message, positiveButtonText, negativeButtonText, showCancelButton);

        ThemedInfoDialog fragment = new ThemedInfoDialog();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The keys written here must match the ones read in onCreateView. Null or empty button texts
     * are stored as given and later fall back to the system OK/Cancel labels.
     */
    protected static Bundle createArguments(String title, String message, String positiveButtonText,
                                            String negativeButtonText, boolean showCancelButton) {
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("title", title);
        args.putString("positive_button_text", positiveButtonText);
        args.putString("negative_button_text", negativeButtonText);
        args.putBoolean("show_cancel_button", showCancelButton);

        return args;
    }

    /*Methods for accepting callbacks*/
    public void setOkListener(View.OnClickListener listener) {
        okListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key can still cancel the dialog, and that path calls neither listener. Touches
        // outside the dialog are disabled separately in onCreateView.
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_themed_dialog, container, false);

        // Binding must come before any use of mTitle, mMessage, mOkButton or mCancelButton, which
        // are null until then.
        ButterKnife.bind(this, view);

        getDialog().setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the inflated layout visible, without the
        // default dialog background behind it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // This is null if the fragment was not created through newInstance or setArguments, and
        // the next lines would then fail.
        Bundle args = getArguments();

        mMessage.setText(args.getString("message"));
        mTitle.setText(args.getString("title"));

        /*Handle showing cancel button*/
        mCancelButton.setVisibility(View.GONE);
        // The button is hidden first and shown only for a true flag.
        showCancelButton = args.getBoolean("show_cancel_button");

        if (showCancelButton) {
            mCancelButton.setVisibility(View.VISIBLE);
        }

        /*Handle text for buttons*/
        if(TextUtils.isEmpty(args.getString("positive_button_text"))) {
            mOkButton.setText(getString(android.R.string.ok));
        }else {
            mOkButton.setText(args.getString("positive_button_text"));
        }

        if(TextUtils.isEmpty(args.getString("negative_button_text"))) {
            mCancelButton.setText(getString(android.R.string.cancel));
        }else {
            mCancelButton.setText(args.getString("negative_button_text"));
        }

        return view;
    }

    @OnClick(R.id.btn_no)
    public void onClickCancel(View v) {
        // Dismissal is requested before the listener runs, so the callback sees the dialog already
        // closing.
        dismiss();
        if (cancelListener != null) {
            cancelListener.onClick(v);
        }

    }

    @OnClick(R.id.btn_ok)
    void onClickOk(View v) {
        dismiss();
        if (okListener != null) {
            okListener.onClick(v);
        }

    }
}
