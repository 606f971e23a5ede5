/*
 * Builds a themed popup from a fixed layout: the nested Builder collects a title, a message, up to
 * three text buttons, cancel and confirm icon buttons, a do-not-show-again checkbox and a
 * cancelable flag, and create turns them into a dialog. create inflates the layout, shows or hides
 * each part according to what was set, and attaches click handlers that forward to the caller's
 * DialogInterface.OnClickListener with a button constant. The checkbox writes its state back into
 * the builder, so the caller reads it through the same Builder after the user acts.
 */
package com.dravitro.famspo.dollyrun.airpang.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravitro.famspo.dollyrun.airpang.R;

/**
 * The constructor is package-private, so code outside this package gets instances only through
 * Builder.create.
 */
public class CustomAlertDialog extends Dialog {
    CustomAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Every option starts off: no buttons, no message, no checkbox, not cancelable. Setters only
     * store values and return this for chaining; no view is touched until create.
     */
    public static class Builder {
        private Context context;
        private boolean cancelable = false;

        private boolean hasCancelButton = false;
        private boolean hasConfirmButton = false;
        private boolean hasDoNotShowAgainCheckBox = false;

        /**
         * Only the checkbox listener installed by create changes this, so it stays false unless
         * useDoNotShowAgainCheckBox(true) was set and the user ticked the box; unticking sets it
         * back to false.
         */
        private boolean isCheckedDoNotShowAgainCheckBox = false;

        /**
         * Null means unset: create shows the app name for a null title, hides the message area for
         * a null message, and hides a text button whose text is null.
         */
        private String title = null;
        private String message = null;
        private String TopButtonText = null;
        private String MiddleButtonText = null;
        private String BottomButtonText = null;

        private DialogInterface.OnClickListener CancelButtonClickListener = null;
        private DialogInterface.OnClickListener ConfirmButtonClickListener = null;
        private DialogInterface.OnClickListener TopButtonClickListener = null;
        private DialogInterface.OnClickListener MiddleButtonClickListener = null;
        private DialogInterface.OnClickListener BottomButtonClickListener = null;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The resource-id overloads resolve the text through the builder's context at call time
         * and keep only the resulting String.
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A null listener still shows the button with its text; create just attaches no click
         * handler, so tapping it does nothing.
         */
        public Builder setTopButton(int TopButtonText, DialogInterface.OnClickListener listener) {
            this.TopButtonText = (String) context.getText(TopButtonText);
            this.TopButtonClickListener = listener;
            return this;
        }

        public Builder setTopButton(String TopButtonText, DialogInterface.OnClickListener listener) {
            this.TopButtonText = TopButtonText;
            this.TopButtonClickListener = listener;
            return this;
        }

        public Builder setMiddleButton(int MiddleButtonText, DialogInterface.OnClickListener listener) {
            this.MiddleButtonText = (String) context.getText(MiddleButtonText);
            this.MiddleButtonClickListener = listener;
            return this;
        }

        public Builder setMiddleButton(String MiddleButtonText, DialogInterface.OnClickListener listener) {
            this.MiddleButtonText = MiddleButtonText;
            this.MiddleButtonClickListener = listener;
            return this;
        }

        public Builder setBottomButton(int BottomButtonText, DialogInterface.OnClickListener listener) {
            this.BottomButtonText = (String) context.getText(BottomButtonText);
            this.BottomButtonClickListener = listener;
            return this;
        }

        public Builder setBottomButton(String BottomButtonText, DialogInterface.OnClickListener listener) {
            this.BottomButtonText = BottomButtonText;
            this.BottomButtonClickListener = listener;
            return this;
        }

        /**
         * Storing a listener does not make the cancel icon appear; useCancelButton(true) is also
         * required, and without it the listener is never attached.
         */
        public Builder setCancelButton(DialogInterface.OnClickListener listener) {
            this.CancelButtonClickListener = listener;
            return this;
        }

        public Builder useCancelButton(boolean b) {
            this.hasCancelButton = b;
            return this;
        }

        public boolean isCheckedDoNotShowAgainCheckBox() {
            return isCheckedDoNotShowAgainCheckBox;
        }

        public Builder useDoNotShowAgainCheckBox(boolean b) {
            this.hasDoNotShowAgainCheckBox = b;
            return this;
        }

        /**
         * As with cancel, the confirm icon needs useConfirmButton(true) as well as a listener.
         */
        public Builder setConfirmButton(DialogInterface.OnClickListener listener) {
            this.ConfirmButtonClickListener = listener;
            return this;
        }

        public Builder useConfirmButton(boolean b) {
            this.hasConfirmButton = b;
            return this;
        }

        public Builder setCancelable(boolean b) {
            this.cancelable = b;
            return this;
        }

        /**
         * Each call inflates a new layout and a new dialog. The handlers read the builder's
         * listener fields when clicked rather than when created, so replacing a non-null listener
         * on the builder later changes what an already built dialog calls.
         */
        public CustomAlertDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomAlertDialog dialog = new CustomAlertDialog(context, R.style.custom_alert_dialog);
            View layout = inflater.inflate(R.layout.dialog_custom_alert, null);

            // Content is added at full width and wrapped height, inside the custom_alert_dialog
            // theme.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            RelativeLayout RL_title = (RelativeLayout) layout.findViewById(R.id.rl_title_popup);
            RelativeLayout RL_bottom = (RelativeLayout) layout.findViewById(R.id.rl_bottom_popup);
            LinearLayout LL_message = (LinearLayout) layout.findViewById(R.id.ll_message_popup);

            TextView TV_title = (TextView) layout.findViewById(R.id.tv_title_popup);
            TextView TV_message = (TextView) layout.findViewById(R.id.tv_message_popup);

            CheckBox CB_do_not_show_again = (CheckBox) layout.findViewById(R.id.cb_do_not_show_again_popup);

            ImageButton IB_del = (ImageButton) layout.findViewById(R.id.btn_cancel_popup);
            ImageButton IB_ok = (ImageButton) layout.findViewById(R.id.btn_confirm_popup);

            Button BTN_top = (Button) layout.findViewById(R.id.btn_top_popup);

            Button BTN_middle = (Button) layout.findViewById(R.id.btn_middle_popup);

            Button BTN_bottom = (Button) layout.findViewById(R.id.btn_bottom_popup);

            if (TV_title != null && title != null) {
                TV_title.setText(title);
            } else {
				/* Application name is default value if title is null. */
                TV_title.setText(R.string.app_name);
            }

            // The title strip's background depends on the message: with a message the message row
            // is shown and the title uses popup__frame_top; with none, the row is hidden and the
            // title switches to popup__frame_top_lined.
            if (TV_message != null && message != null) {
                TV_message.setText(message);
                TV_message.setVisibility(View.VISIBLE);
                LL_message.setVisibility(View.VISIBLE);
                if (RL_title != null) RL_title.setBackgroundResource(R.drawable.popup__frame_top);
            } else {
                if (TV_message != null) {
                    TV_message.setVisibility(View.GONE);
                    LL_message.setVisibility(View.GONE);
                }
                if (RL_title != null) RL_title.setBackgroundResource(R.drawable.popup__frame_top_lined);
            }

            // When the checkbox is hidden its listener is never set, so
            // isCheckedDoNotShowAgainCheckBox keeps its last value, false on a fresh builder.
            if (hasDoNotShowAgainCheckBox && CB_do_not_show_again != null) {
                CB_do_not_show_again.setVisibility(View.VISIBLE);
                CB_do_not_show_again.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        isCheckedDoNotShowAgainCheckBox = isChecked;
                    }
                });
            } else if (CB_do_not_show_again != null) {
                CB_do_not_show_again.setVisibility(View.GONE);
            }

            // The click only calls the listener with BUTTON_NEGATIVE; it does not dismiss the
            // dialog, so the listener must do that if the popup should close.
            if (hasCancelButton && IB_del != null) {
                IB_del.setVisibility(View.VISIBLE);
                if (CancelButtonClickListener != null) {
                    IB_del.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            CancelButtonClickListener
                                    .onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else if (IB_del != null) {
                IB_del.setVisibility(View.GONE);
            }

            // Three cases: when useConfirmButton(true) was set and the icon exists, both the
            // bottom strip and the confirm icon show; otherwise, if bottom-button text is set, the
            // bottom strip and icon are hidden; otherwise only the icon is hidden and the strip
            // keeps its layout visibility. For example, useConfirmButton(false) plus
            // setBottomButton("OK", l) takes the second branch.
            if (hasConfirmButton && IB_ok != null) {
                RL_bottom.setVisibility(View.VISIBLE);
                IB_ok.setVisibility(View.VISIBLE);
                if (ConfirmButtonClickListener != null) {
                    IB_ok.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            ConfirmButtonClickListener
                                    .onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else if (BottomButtonText != null && BTN_bottom != null) {
                RL_bottom.setVisibility(View.GONE);
                IB_ok.setVisibility(View.GONE);
            } else if (IB_ok != null) {
                IB_ok.setVisibility(View.GONE);
            }

            // The top button reports BUTTON_NEUTRAL, while the middle, bottom and confirm buttons
            // all report BUTTON_POSITIVE, so one listener shared by those three cannot tell them
            // apart by its which argument.
            if (TopButtonText != null && BTN_top != null) {
                BTN_top.setText(TopButtonText);
                BTN_top.setVisibility(View.VISIBLE);
                if (TopButtonClickListener != null) {
                    BTN_top.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            TopButtonClickListener
                                    .onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                        }
                    });
                }
            } else if (BTN_top != null) {
                BTN_top.setVisibility(View.GONE);
            }

            // Like the top button, a visible middle or bottom button does not close the dialog on
            // its own; its listener decides.
            if (MiddleButtonText != null && BTN_middle != null) {
                BTN_middle.setText(MiddleButtonText);
                BTN_middle.setVisibility(View.VISIBLE);
                if (MiddleButtonClickListener != null) {
                    BTN_middle.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            MiddleButtonClickListener
                                    .onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else if (BTN_middle != null) {
                BTN_middle.setVisibility(View.GONE);
            }

            if (BottomButtonText != null && BTN_bottom != null) {
                BTN_bottom.setText(BottomButtonText);
                BTN_bottom.setVisibility(View.VISIBLE);
                if (BottomButtonClickListener != null) {
                    BTN_bottom.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            BottomButtonClickListener
                                    .onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else if (BTN_bottom != null) {
                BTN_bottom.setVisibility(View.GONE);
            }

            // With cancelable false, the back press is consumed here; with cancelable true it is
            // passed on, and the default handling cancels the dialog.
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Only a first back press (repeat count 0) on a non-cancelable dialog is
                    // consumed; other keys and repeated back events return false and go to default
                    // handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0 && !cancelable) {
                        return true;
                    }
                    return false;
                }
            });

            // Both settings follow the same flag, so a cancelable dialog can also be dismissed by
            // touching outside it, and a non-cancelable one by neither.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);

            // The dialog is returned without being shown; the caller must call show().
            return dialog;
        }
    }
}
