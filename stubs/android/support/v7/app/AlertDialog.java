/* Stand-in for the support library's AlertDialog: its Builder, with the called members under their
 * short names, building the framework's AlertDialog. */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog {

    public static class Builder {

        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder(Context context, int themeResId) {
            builder = new android.app.AlertDialog.Builder(context, themeResId);
        }

        public Builder a(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        public Builder b(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        public Builder b(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder b(View view) {
            builder.setView(view);
            return this;
        }

        public Builder a(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public Builder b(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        public android.app.AlertDialog c() {
            return builder.show();
        }

        public android.app.AlertDialog b() {
            return builder.create();
        }
    }
}
